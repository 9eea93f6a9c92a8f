/*
 * Shows the signed-in user's profile page. Cached name, code, phone, email, department and rank
 * are written into views that ButterKnife binds in onCreateView, followed by the installed version
 * name. Taps on the bound rows all arrive at onViewClicked, which opens confirmation dialogs for
 * switching account or logging out, opens the about page, or asks before clearing caches. EventBus
 * registration lasts from onCreate to onDestroy, so sticky HeadPojo events reach onGetStickyEvent
 * on the main thread. tryToLoginCas checks a digest over values read from paraMap before sending
 * stored credentials, and login_casNotice shows the server's answer.
 */
package com.fenlenix.pms.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.xiaojin20135.basemodule.image.inter.ZhihuImagePicker;
import com.example.xiaojin20135.basemodule.retrofit.bean.ResponseBean;
import com.qingmei2.rximagepicker.core.RxImagePicker;
import com.fenlenix.pms.R;
import com.fenlenix.pms.activity.AboutActivity;
import com.fenlenix.pms.activity.LoginActivity;
import com.fenlenix.pms.util.CommonUtil;
import com.fenlenix.pms.util.DeleteFileUtil;
import com.fenlenix.pms.util.GlideCacheUtil;
import com.fenlenix.pms.util.MyCache;
import com.fenlenix.pms.util.SpUtils;
import com.fenlenix.pms.util.StringUtil;
import com.fenlenix.pms.util.TopConstantUtil;
import com.fenlenix.pms.util.js.HeadPojo;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class MineFragment extends BaseLazyNetFragment {
    private static final int REQUEST_SCAN_CODE = 1;
    private Drawable drawable;
    private Uri uritempFile;
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private List<File> list = new ArrayList<>();

    Unbinder unbinder;
    TextView tv_version;
    TextView username;
    TextView usercode;
    TextView user_phone;
    TextView user_email;
    TextView personnel_dept;
    TextView work_dept;
    TextView stafflevel;

    CardView homtop;

    ImageView fragmentImg;

    /**
     * Holds sessionId, timestamp, random, url and verify for tryToLoginCas. It is a raw Map, so
     * every value is read through CommonUtil.isDataNull rather than cast directly.
     */
    Map paraMap = new HashMap();

    ZhihuImagePicker zhihuImagePicker;
    TextView mineVersion;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void DestoryViewAndThing() {
    }

    @Override
    protected void initEvents(View view) {
    }

    @Override
    protected void initViewsAndEvents(View view) {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void initView(View view) {
    }

    /**
     * Needs the ButterKnife fields to be bound already, so onCreateView calls it only after bind.
     * It is a no-argument overload, separate from the empty initViewsAndEvents(View) override
     * above.
     */
    protected void initViewsAndEvents() {
        // 初始化控件
        username.setText(MyCache.getInstance().getString(TopConstantUtil.NAME));
        usercode.setText(MyCache.getInstance().getString(TopConstantUtil.CODE));
        user_phone.setText("联系电话：" + MyCache.getInstance().getString(TopConstantUtil.MOBILE));
        user_email.setText("员工邮箱：" + MyCache.getInstance().getString(TopConstantUtil.EMAIL));
        work_dept.setText("所在部门：" + MyCache.getInstance().getString(TopConstantUtil.DISPDEPTID));
        stafflevel.setText("职级：" + MyCache.getInstance().getString(TopConstantUtil.STAFFLEVEL));

        // 初始化版本号
        try {
            PackageManager pm = getActivity().getPackageManager();
            // Flag 0 asks for no extra package details. If the lookup throws
            // NameNotFoundException, the stack trace is printed and the version label keeps
            // whatever text the layout gave it.
            PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
            String version = pi.versionName;
            tv_version.setText("版本号:" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Builds a ZhihuImagePicker through RxImagePicker, and the field is rebuilt each time the
        // view is created.
        zhihuImagePicker = RxImagePicker.INSTANCE.create(ZhihuImagePicker.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's returned view is discarded, because this method inflates fragment_mine
        // itself and returns that view instead.
        super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife绑定
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding fills the TextView, CardView and ImageView fields and wires the clickable rows
        // to onViewClicked. initViewsAndEvents must come after this line, or every field it
        // touches is still null.
        unbinder = ButterKnife.bind(this, view);
        initViewsAndEvents();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // registration from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public void SetImg(String imgPath) {
    }

    /**
     * Because it is sticky, a HeadPojo posted before this fragment registered is still delivered
     * right after register, then again on every later post. MAIN keeps the call on the UI thread
     * so SetImg may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetStickyEvent(HeadPojo headPojo) {
        SetImg(headPojo.getHead());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners. The binder throws if it is unbound twice, so
        // this must run exactly once for each onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered in onCreate, so it stays registered while the view is recreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 together with RESULT_OK closes the host activity. Other codes,
        // including REQUEST_SCAN_CODE, and cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            getActivity().finish();
        }
    }

    /**
     * Sends the cached login name and password only when paraMap's verify value equals the
     * StringUtil.hex_md5 digest of url, sessionId, timestamp and random joined in that order. Both
     * sides are lowercased, so letter case never causes a mismatch.
     */
    private void tryToLoginCas() {
        // 获取name，pwd
        Map params = new HashMap();
        String loginName = MyCache.getInstance().getString("loginName").trim();
        String password = MyCache.getInstance().getString("password").trim();
        // 验证数据
        String sessionId = CommonUtil.isDataNull(paraMap, "sessionId");
        // If the timestamp arrives as text in exponent form, such as 1.6E12,
        // BigDecimal.toPlainString turns it into 1600000000000, so the digest and the request both
        // see plain digits.
        String timestamp = new BigDecimal(CommonUtil.isDataNull(paraMap, "timestamp")).toPlainString();
        // Removes a float-style suffix, so 48213.0 becomes 48213 before it is hashed and sent.
        String random = CommonUtil.isDataNull(paraMap, "random").replace(".0", "");
        String url = CommonUtil.isDataNull(paraMap, "url");
        // 校验前数据
        String verify = CommonUtil.isDataNull(paraMap, "verify").toLowerCase();
        // 计算校验
        String yesVerify = StringUtil.hex_md5(url + sessionId + timestamp + random).toLowerCase();
        if (!verify.equals(yesVerify)) {
            showAlertDialog(getActivity(), "校验失败！");
        } else {
            // 封装要请求的数据
            params.put("sessionId", sessionId);
            params.put("timestamp", timestamp);
            params.put("random", random);
            params.put("loginName", loginName);
            params.put("pwd", password);
            // The url loses its .action text, so a/notice.action becomes a/notice. The string
            // login_casNotice matches the name of the response handler method below.
            tryToGetData(url.replace(".action", ""), "login_casNotice", params);
        }
    }

    /**
     * Shows nothing when the action result reports failure. Otherwise isSuccess in the data map
     * chooses between a fixed success message and the server's own message text.
     */
    public void login_casNotice(ResponseBean responseBean) {
        if (responseBean.getActionResult().getSuccess()) {
            Map map = responseBean.getDataMap();
            Boolean isSuccess = (Boolean) map.get("isSuccess");
            if (isSuccess) {
                showAlertDialog(getActivity(), "登录成功");
            } else {
                showAlertDialog(getActivity(), map.get("message").toString());
            }
        }
    }

    /**
     * On OK, clears in order the WebView cache interceptor, the tops folder on external storage,
     * stored settings other than user info, and Glide's image cache, then shows a toast. Cancel
     * only closes the dialog.
     */
    public void clearCatch() {
        new AlertDialog.Builder(getActivity()).setMessage("您确定要清除缓存吗？").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 清除缓存
                WebViewCacheInterceptorInst.getInstance().clearCache();
                // 清除/tops目录
                DeleteFileUtil.deleteDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tops");
                //清除用户信息以外的配置
                SpUtils.clearAllExcludeUserInfo();
                // 清除图片缓存
                GlideCacheUtil.getInstance().clearImageAllCache(getActivity());
                Toast.makeText(getActivity(), "清理完成", Toast.LENGTH_SHORT).show();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Dispatches on the clicked view's id. An id without a matching case passes through the switch
     * with no action.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 切换账号
            case R.id.click_exit:

                //提示框
                android.app.AlertDialog.Builder exitDialog = new android.app.AlertDialog.Builder(getActivity(), R.style.BDAlertDialog);
                exitDialog.setMessage("确定要退出吗？");
                // Not cancelable, so only the two buttons can close the dialog.
                exitDialog.setCancelable(false);
                exitDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Clearing these three keys before opening LoginActivity is what separates
                        // switching account from the plain logout below, which leaves them in
                        // place.
                        SpUtils.remove("roleModules");
                        SpUtils.remove("autoLogin");
                        SpUtils.remove("loginName");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // finish() drops the host activity, so pressing Back on the login screen
                        // does not return here.
                        intent.putExtra("fromPage", "setting");
                        startActivity(intent);
                        getActivity().finish();

                    }
                });
                // A null listener only dismisses the dialog.
                exitDialog.setNegativeButton(R.string.cancle, null);
                exitDialog.show();
                break;
            // 退出登录
            case R.id.click_quite:

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setMessage("确定要退出吗？");
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("fromPage", "setting");
                        startActivity(intent);
                        getActivity().finish();
                    }

                });
                builder.setNegativeButton(R.string.cancle, null);
                builder.show();
                break;

            // 跳转到关于界面
            case R.id.ll_about:
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                Bundle bundle = new Bundle();
                // The about page receives fromPage as a Bundle extra with the value about, while
                // the login paths put the extra directly on the Intent.
                bundle.putString("fromPage", "about");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            //清除缓存
            case R.id.click_clear_catch:
                clearCatch();
                break;
        }
    }
}
