/*
 * Shows a local PDF file, whose path and options arrive as intent extras, inside a toolbar screen.
 * onCreate binds the views, then init loads the file into the PDF view, registers this activity as
 * the listener for page changes and errors, and applies landscape, watermark and fullscreen
 * options. The menu button switches between portrait and landscape, and the page counter and error
 * panel are updated from the viewer callbacks. Screen scaling follows the device orientation
 * through the AutoSize interface.
 */
package com.fenlenix.pms.util;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.xiaojin20135.basemodule.activity.ToolBarActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.fenlenix.pms.R;

import java.io.File;

import me.jessyan.autosize.internal.CustomAdapt;

public class PdfViewActivity extends ToolBarActivity implements CustomAdapt, OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, OnErrorListener {
    private String          TAG     = "PdfViewActivity";
    /**
     * Cleared on restore, so the landscape request from the extras is made only the first time the
     * activity is created.
     */
    private boolean         isFirst = true;
    // 由 PdfViewActivity_ViewBinding 绑定
    PDFView           pdf_view;
    RelativeLayout    file_deail_rl;
    FrameLayout      frame_pdf;
    TextView          tv_page;
    LinearLayout      ll_error;
    @Override protected int getLayoutId() {
        return R.layout.activity_pdf_view_pager;
    }

    @Override protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved key always holds false (see onSaveInstanceState), so any restored instance
            // skips the forced landscape in init.
            isFirst = savedInstanceState.getBoolean("isHeng");
        }
        // Must run before init, because init reads pdf_view, file_deail_rl and the other fields
        // that the binding fills in.
        ButterKnife.bind(this);
        setTitleText("文件详情");
        init();
    }

    @Override protected void initEvents() {

    }

    @Override protected void loadData() {

    }

    public void init() {
        // The "filePath" extra is required: if it is missing, filePath is null and the File
        // constructor throws NullPointerException.
        String filePath = getIntent().getStringExtra("filePath");
        File file = new File(filePath);
        // Pages scroll vertically, each page is fitted to the view, and pages are separated by 1
        // unit of spacing. This activity receives the page-change and error callbacks;
        // loadComplete is implemented but is not registered here.
        pdf_view.fromFile(file).defaultPage(0).swipeHorizontal(false).enableAntialiasing(true).fitEachPage(true).spacing(1).onPageChange(this).onPageError(this).onError(this).load();

        pdf_view.useBestQuality(true);
        // Extras cannot be null at this point, because filePath was already read from them.
        if (getIntent().getExtras().getBoolean("isHeng") && isFirst) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (getIntent().getExtras().getBoolean("noWarter")) {
            file_deail_rl.setVisibility(View.GONE);
        }
        // Fullscreen depends on the requested orientation. If it is neither landscape nor portrait
        // (for example unspecified), neither branch runs and the window flags stay as they are.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            full(true);
        }
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            full(false);
        }
    }

    /**
     * fullscreen = false ：非全屏 ； fullscreen = true :全屏
     */
    private void full(boolean fullscreen) {
        // Setting FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS hides the status bar and lets the
        // layout extend past the screen insets. The other branch clears both flags again.
        if (fullscreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    @Override protected void onSaveInstanceState(Bundle outState) {
        // Always writes false, whatever isFirst holds, so that onCreate can tell a restore from a
        // first launch.
        outState.putBoolean("isHeng", false);
        super.onSaveInstanceState(outState);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common_menu_title, menu);//menu标题
        // The inflated menu must contain at least two items, or getItem throws. A third item, if
        // present, is shown only while landscape is requested.
        menu.getItem(0).setIcon(R.mipmap.screen_orientation);
        menu.getItem(1).setIcon(R.mipmap.other_play);
        menu.getItem(1).setVisible(false);
        if (menu.size() > 2 && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            menu.getItem(2).setVisible(true);
        }

        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_common_title) {
            // Toggles only between the two explicit orientations. If the requested orientation is
            // anything else, a tap changes nothing.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                //切为竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                //切为横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override public boolean isBaseOnWidth() {
        // AutoSize scales by screen width in portrait and by height otherwise, taking 420 dp as
        // the design size on that side.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override public float getSizeInDp() {
        return 420;
    }

    /**
     * Packs the three extras that init reads, so a caller needs an existing activity instance to
     * open another viewer.
     */
    public void openPDFView(String fileUrl, boolean isHeng, boolean noWarter) {
        Intent intent = new Intent(this, PdfViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("filePath", fileUrl);
        bundle.putBoolean("isHeng", isHeng);
        bundle.putBoolean("noWarter", noWarter);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (pdf_view != null) {
            pdf_view.recycle();
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {//翻页监听
        // The page number arrives zero-based, so page 0 of 12 is shown as "1/12". A count of 0
        // hides the label.
        if (pageCount > 0) {
            tv_page.setVisibility(View.VISIBLE);
            tv_page.setText((page + 1) + "/" + pageCount);
        } else {
            tv_page.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageError(int page, Throwable t) {
        // A failure on a single page is only reported to Bugly; the error panel stays hidden.
        Throwable e = new Throwable("PDF文件浏览失败", t);
        CrashReport.postCatchedException(e);
    }

    @Override public void onError(Throwable t) {
        // A failure to load the whole document shows the error panel and is also reported.
        ll_error.setVisibility(View.VISIBLE);
        Throwable e = new Throwable("PDF文件浏览失败", t);
        CrashReport.postCatchedException(e);
    }
}
