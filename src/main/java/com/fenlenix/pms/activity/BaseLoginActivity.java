package com.fenlenix.pms.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.xiaojin20135.basemodule.activity.BaseActivity;
import com.fenlenix.pms.R;
import com.fenlenix.pms.util.CommonUtil;
import com.fenlenix.pms.util.MyCache;
import com.fenlenix.pms.util.SpUtils;
import com.fenlenix.pms.util.TopConstantUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 登录界面：用户名、密码、自动登录、登录按钮。
 * 登录请求发往 setLoginUrl 给的地址，结果交给子类的 loginSuccess(ResponseBean)，出错交给 requestError。
 */
public abstract class BaseLoginActivity extends BaseActivity {

    protected String loginName = "";
    protected String password = "";

    private String loginUrl = "";
    private String nameParam = "loginname";
    private String passwordParam = "password";
    // 每次登录都带上的参数
    private Map<String, String> loginParaMap = new HashMap<>();

    private EditText loginNameEt;
    private EditText loginPasswordEt;
    private CheckBox loginAutoCb;
    private View loginProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.base_login_activity;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        loginNameEt = findViewById(R.id.login_name_et);
        loginPasswordEt = findViewById(R.id.login_password_et);
        loginAutoCb = findViewById(R.id.login_auto_cb);
        loginProgress = findViewById(R.id.login_progress_ll);
        loginNameEt.setText(SpUtils.get("loginName", ""));
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    protected void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    /**
     * @param nameParam     用户名的请求参数名
     * @param passwordParam 密码的请求参数名
     */
    protected void init(String nameParam, String passwordParam) {
        this.nameParam = nameParam;
        this.passwordParam = passwordParam;
    }

    protected void addParaMap(String key, String value) {
        loginParaMap.put(key, value);
    }

    /**
     * 用保存的用户名和密码登录
     */
    protected void autoLoginAccount() {
        loginNameEt.setText(SpUtils.get("loginName", ""));
        loginPasswordEt.setText(SpUtils.get("encryptPassword", ""));
        loginAutoCb.setChecked(true);
        login();
    }

    private void login() {
        loginName = loginNameEt.getText().toString().trim();
        password = loginPasswordEt.getText().toString();
        if (loginName.isEmpty()) {
            showToast(this, "请输入用户名");
            return;
        }
        if (password.isEmpty()) {
            showToast(this, "请输入密码");
            return;
        }
        Map<String, String> params = new HashMap<>(loginParaMap);
        params.put(nameParam, loginName);
        params.put(passwordParam, password);
        loginProgress.setVisibility(View.VISIBLE);
        tryToGetData(loginUrl, "loginSuccess", params);
    }

    public void dismissProgressLogin() {
        loginProgress.setVisibility(View.GONE);
    }

    /**
     * 登录成功后保存用户信息；勾选自动登录时另存密码
     */
    protected void saveLoginInfo(Map userInfo) {
        String[] keys = {TopConstantUtil.WORKDEPTID, TopConstantUtil.DISPWORKDEPTID, TopConstantUtil.DISPDEPTID,
                TopConstantUtil.DISPWORKDEPTCODE, TopConstantUtil.CODE, TopConstantUtil.NAME, TopConstantUtil.GENDER,
                TopConstantUtil.MOBILE, TopConstantUtil.EMAIL, TopConstantUtil.STAFFLEVEL};
        for (String key : keys) {
            MyCache.getInstance().put(key, CommonUtil.isDataNull(userInfo, key));
        }
        String userId = userInfo == null ? "" : CommonUtil.getIntStringValue(userInfo, TopConstantUtil.ID);
        MyCache.getInstance().put(TopConstantUtil.ID, userId);

        SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
        editor.putString("loginName", loginName);
        editor.putString("userId", userId);
        editor.putString("role", CommonUtil.isDataNull(userInfo, "role"));
        editor.putString("uuid", getDeviceUuid());
        editor.commit();

        SpUtils.save("loginName", loginName);
        if (loginAutoCb.isChecked()) {
            SpUtils.save("encryptPassword", password);
            SpUtils.save("autoLogin", true);
        } else {
            SpUtils.remove("encryptPassword");
            SpUtils.save("autoLogin", false);
        }
    }

    /**
     * 由 ANDROID_ID 和机型信息得出的设备号，同一台设备不变
     */
    protected String getDeviceUuid() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = androidId + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(device.getBytes()).toString();
    }
}
