/*
 * Shows one local file whose path arrives as an intent extra. Paths containing an image extension
 * go to a zoomable SubsamplingScaleImageView, while any other path goes to SuperFileView, which
 * calls back into this activity and renders only a pdf suffix. Other intent extras set the
 * first-launch landscape lock and whether the tiled text watermark is hidden. The menu toggles
 * orientation or hands the path to OpenFiles. SuperFileView is released once, either in onPause
 * while finishing or in onDestroy, and the static show overloads build the launching intent.
 */
package com.fenlenix.pms.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.example.xiaojin20135.basemodule.activity.ToolBarActivity;
import com.example.xiaojin20135.basemodule.files.OpenFiles;
import com.example.xiaojin20135.basemodule.view.endlessscroll.ScrollingBackgroundView;
import com.fenlenix.pms.R;
import com.fenlenix.pms.util.MyCache;
import com.fenlenix.pms.util.TLog;
import com.fenlenix.pms.util.ToastUtils;
import com.fenlenix.pms.util.TopConstantUtil;
import com.fenlenix.pms.util.tbs.SuperFileView;

import java.io.File;

import me.jessyan.autosize.internal.CustomAdapt;

public class FileDisplayActivity extends ToolBarActivity implements CustomAdapt {
    private String TAG = "FileDisplayActivity";
    @BindView(R.id.myimg)
    SubsamplingScaleImageView myimg;
    /**
     * Looked up by hand in onCreate rather than bound, and set to null by destroyFileView, so any
     * later use must check for null.
     */
    SuperFileView mSuperFileView;
    /**
     * Holds the same value as path, but only for non-image files; getFilePathAndShowFile reads it
     * back through getFilePath.
     */
    String filePath;
    private String path;
    @BindView(R.id.file_deail_rl)
    RelativeLayout file_deail_rl;
    /**
     * True on a fresh launch. On recreation it is read from saved state, where onSaveInstanceState
     * always writes false, so landscape is forced only on the first creation.
     */
    private boolean isFirst = true;
    /**
     * Guards destroyFileView so the view is released once even though both onPause and onDestroy
     * call it.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            this.isFirst = savedInstanceState.getBoolean("isHeng");//重建时不再强制横屏
        setTitleText("文件详情");

        // Must be assigned before init, which registers the listener on this view and shows it.
        mSuperFileView = (SuperFileView) findViewById(R.id.mSuperFileView);
        init();
    }
    public void init() {
        Intent mIntent = getIntent();
        // Read with getSerializableExtra because every show overload stores it with
        // putSerializable.
        path = (String) mIntent.getSerializableExtra("path");
        if (!TextUtils.isEmpty(path)) {
            // The check uses contains, not endsWith, so a path such as "a.png.pdf" is sent to the
            // image viewer, not the pdf view.
            if (path.toLowerCase().contains(".jpg") || path.toLowerCase().contains(".jpeg") || path.toLowerCase().contains(".png")) {
                myimg.setVisibility(View.VISIBLE);
                myimg.setImage(ImageSource.uri(Uri.fromFile(new File(path))));
            } else {
                TLog.d(TAG, "文件path:" + path);
                setFilePath(path);
                // Registered before show(), so the view can ask this activity for the path when it
                // is ready to render.
                mSuperFileView.setOnGetFilePathListener(new SuperFileView.OnGetFilePathListener() {
                    @Override
                    public void onGetFilePath(SuperFileView superFileView) {
                        getFilePathAndShowFile(superFileView);
                    }
                });
                mSuperFileView.setVisibility(View.VISIBLE);
                mSuperFileView.show();
            }
        } else {
            TLog.e("文件路径无效！");
        }

        // After a rotation, isFirst is false, so the orientation the user toggled from the menu is
        // kept and not forced back to landscape.
        if (mIntent.getExtras().getBoolean("isHeng") && isFirst)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏

        // Hides the whole container, so the watermark added below is built but never seen.
        if (mIntent.getExtras().getBoolean("noWarter"))//是否不要水印
            file_deail_rl.setVisibility(View.GONE);

        // Orientations other than landscape and portrait leave the window flags untouched.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            full(true);
        // Clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            full(false);

        // Builds the watermark: the bitmap, with the cached CODE string drawn onto it, is shrunk
        // to 0.7, shown at 0.4 alpha and stretched to fill the container.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.warter_print);
        ScrollingBackgroundView scrollingBackgroundView = new ScrollingBackgroundView(this);
        //设置布局宽高
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollingBackgroundView.setImageScale(0.7f);// 图片变小
        Drawable drawable = scrollingBackgroundView.drawTextToBitmap(this, MyCache.getInstance().getString(TopConstantUtil.CODE), bitmap);
        scrollingBackgroundView.setDrawable(drawable);
        //设置透明度
        scrollingBackgroundView.setAlpha(0.4f);
        scrollingBackgroundView.setLayoutParams(params);
        file_deail_rl.addView(scrollingBackgroundView);
    }

    /**
     * With true it only reads the display metrics into a local; with false it clears the
     * fullscreen flag from the window attributes and the no-limits flag.
     */
    private void full(boolean enable) {
        if (enable) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_display;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {//屏幕旋转时保存状态
        // Always false, so a recreated activity never forces landscape again, whatever the intent
        // extra says.
        outState.putBoolean("isHeng", false);
        super.onSaveInstanceState(outState);
    }

    /**
     * 仅支持显示pdf文件
     *
     * @param superFileView
     */
    private void getFilePathAndShowFile(final SuperFileView superFileView) {
        // Anything whose last-dot suffix is not "pdf", in any case, only gets a toast.
        if ("pdf".equalsIgnoreCase(getFileType(getFilePath()))) {
            // For example, "report.PDF" yields the type "PDF", which passes equalsIgnoreCase and
            // is passed on unchanged as the file type.
            superFileView.displayFile(this, getFilePath(), getFileType(getFilePath()), superFileView);
        } else
            ToastUtils.showNOrmalToast(getApplicationContext(), "暂不支持打开该类型文件");
    }

    @Override
    public boolean isBaseOnWidth() {
        // Used by AutoSize: portrait scales against width and landscape against height, both
        // against a 420 dp design size.
        int mCurrentOrientation = this.getResources().getConfiguration().orientation;
        return mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT;//当竖屏时，以width适配，横屏时以height适配
    }

    @Override
    public float getSizeInDp() {
        return 420;// 设计图尺寸
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TLog.d("FileDisplayActivity-->onDestroy");
        destroyFileView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases early while finishing. The later call from onDestroy then returns at the
        // isDestroyed check.
        if (this.isFinishing())
            destroyFileView();//结束时提前释放
    }

    private void destroyFileView() {
        // If mSuperFileView is already null, the flag stays false and nothing happens.
        if (isDestroyed)return;//防止重复销毁
        if (mSuperFileView != null) {
            // Child views are removed and display is stopped before the reference is cleared,
            // because after that no handle remains to stop it.
            mSuperFileView.removeAllViews();
            mSuperFileView.onStopDisplay();
            mSuperFileView = null;
            isDestroyed = true;
        }
    }

    /**
     * Puts no isHeng or noWarter extras, so getBoolean yields false for both: no landscape lock,
     * and the watermark is shown.
     */
    public static void show(Context mContext, String path) {
        Intent itent = new Intent(mContext, FileDisplayActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("path", path);
        itent.putExtras(bundle);
        mContext.startActivity(itent);
    }

    /**
     * 默认显示水印
     *
     * @param mContext
     * @param path
     * @param isHeng
     */
    public static void show(Context mContext, String path, boolean isHeng) {
        Intent itent = new Intent(mContext, FileDisplayActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("path", path);
        bundle.putBoolean("isHeng", isHeng);
        itent.putExtras(bundle);
        mContext.startActivity(itent);
    }

    public static void show(Context mContext, String path, boolean isHeng, boolean noWatermark) {
        Intent itent = new Intent(mContext, FileDisplayActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("path", path);
        bundle.putBoolean("isHeng", isHeng);
        bundle.putBoolean("noWarter", noWatermark);
        itent.putExtras(bundle);
        mContext.startActivity(itent);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private String getFilePath() {
        return filePath;
    }

    private File getCacheDir(String dirPath) {
        // The argument is overwritten, so the result is always the "007" folder under the external
        // storage root.
        dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/007/";
        return new File(dirPath);
    }

    // 获取文件类型
    private String getFileType(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            TLog.d(TAG, "paramString---->null");
            return "";
        }
        TLog.d(TAG, "paramString:" + fileName);
        // The last dot anywhere in the path counts, so "/a.b/file" gives "b/file", "x.tar.gz"
        // gives "gz", and a path with no dot gives "".
        int i = fileName.lastIndexOf('.');
        if (i <= -1) {
            TLog.d(TAG, "i <= -1");
            return "";
        }
        fileName = fileName.substring(i + 1);
        TLog.d(TAG, "paramString.substring(i + 1)------>" + fileName);
        return fileName;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common_menu_title, menu);
        // Item 0 toggles orientation, item 1 is hidden, and a third item, if present, is shown
        // only when landscape is requested.
        menu.getItem(0).setIcon(R.mipmap.screen_orientation);
        menu.getItem(1).setIcon(R.mipmap.other_play);
        menu.getItem(1).setVisible(false);
        if (menu.size() > 2 && this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            menu.getItem(2).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles only between explicit landscape and portrait; any other requested orientation is
        // left as it is. Every other item opens the file in an external app.
        if (item.getItemId() == R.id.menu_item_common_title) {
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
            else if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
        } else
            OpenFiles.openFile(this, path);//第三方软件打开
        return super.onOptionsItemSelected(item);
    }
}
