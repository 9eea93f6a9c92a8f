/*
 * Drives the login screen: onCreate fills the login request parameters and may start an automatic
 * login, loginSuccess stores the returned tokens, credentials and button permissions, then canGo
 * opens MainActivity and closes this screen. A failed request only hides the progress view, and an
 * error code shows the server's message. The back key is consumed here, and a second press within
 * two seconds of the first finishes every tracked activity through exits.
 */
package com.fenlenix.pms.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.example.xiaojin20135.basemodule.activity.BaseApplication;
import com.example.xiaojin20135.basemodule.retrofit.bean.ResponseBean;
import com.hjq.permissions.XXPermissions;
import com.fenlenix.pms.RetroUtil;
import com.fenlenix.pms.util.BookSpUtils;
import com.fenlenix.pms.util.CommonUtil;
import com.fenlenix.pms.util.MyCache;
import com.fenlenix.pms.util.SpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 登录
 */

public class LoginActivity extends BaseLoginActivity {

	/**
	 * Six runtime permissions; the local variable of the same name in setPermissions is a separate
	 * map and does not read this array.
	 */
	private String[] permissions = {Manifest.permission.CAMERA,
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.ACCESS_FINE_LOCATION,
									Manifest.permission.READ_PHONE_STATE,
									Manifest.permission.RECEIVE_SMS,
									Manifest.permission.REQUEST_INSTALL_PACKAGES, };

	protected Map paraMap = new HashMap();

	private Context mContext;
	private SharedPreferences sharedPreferences;
	private Map tokenInfo;
	private Map dataMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowProgressDialog = false;
		mContext = this;
		// Same private "userInfo" file that MainActivity.loadData reads, so keys written here such
		// as refresh_token and showUseStates are visible there.
		sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);

		setLoginUrl(RetroUtil.BASElOGINURL + RetroUtil.gateway_Login);
		init("loginname", "password");
		addParaMap("ismobile", "1");
		addParaMap("needToken", "1");
		addParaMap("uuid", getDeviceUuid());
		addParaMap("mobileversion", android.os.Build.VERSION.RELEASE);
		// Manufacturer and model are joined by an underscore, e.g. manufacturer A and model B are
		// sent as "A_B".
		addParaMap("mobilemodel", Build.MANUFACTURER + "_" + Build.MODEL);
		try {
			// versionCode is sent as a decimal string; if the package lookup fails the key is
			// still sent with an empty value, so appversion is always present.
			int appversion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			addParaMap("appversion", appversion + "");
		} catch (PackageManager.NameNotFoundException e) {
			addParaMap("appversion", "");
		}
		// Defaults to false, so auto login runs only when the flag was stored as true; it comes
		// after every addParaMap call so the automatic request carries all parameters.
		boolean autoLogin = SpUtils.get("autoLogin", false);
		if (autoLogin) {
			autoLoginAccount();
		}
	}

	/**
	 * The context argument is ignored; the settings page is opened for this activity.
	 */
	public void gotoPermissionSettings(Context context) {
		XXPermissions.gotoPermissionSettings(LoginActivity.this);
	}

	@Override
	public void requestError(ResponseBean responseBean) {
		super.requestError(responseBean);
		// Hides the progress view so a failed request leaves the form usable again.
		dismissProgressLogin();
	}

	/**
	 * Only errorCode "success" proceeds; a success without an authenticationToken map still ends
	 * in the busy toast.
	 */
	public void loginSuccess(ResponseBean responseBean) {
		if (responseBean.getErrorCode().equals("success")) {
			this.dataMap = (Map) responseBean.getResult().get("userInfo");
			this.tokenInfo = (Map) responseBean.getResult().get("authenticationToken");

			SharedPreferences.Editor editor = sharedPreferences.edit();

			if (tokenInfo != null) {
				editor.putString("refresh_token", tokenInfo.get("refresh_token").toString());
				editor.putString("showUseStates", "0");
				// commit writes synchronously, so the refresh token is saved before the screen
				// changes.
				editor.commit();
				// Token abc is stored as "Bearer abc", in two separate stores.
				SpUtils.putString("Authorization", "Bearer " + CommonUtil.isDataNull(tokenInfo, "token"));
				BookSpUtils.putString("MEETAuthorization", "Bearer " + CommonUtil.isDataNull(tokenInfo, "token"));
				// MainActivity.tryToLoginCas reads these two values back from the same cache.
				MyCache.getInstance().put("loginName", loginName);
				MyCache.getInstance().put("password", password);

				setPermissions(responseBean);
				canGo();
			} else {
				showToast(LoginActivity.this, "系统忙，请稍后再试");
			}
		} else {
			Toast.makeText(BaseApplication.getActivity(), responseBean.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * fromLogin must be saved before MainActivity starts because its onCreate reads it; finish
	 * takes the login screen off the back stack.
	 */
	public void canGo() {
		dismissProgressLogin();
		saveLoginInfo(dataMap);
		SpUtils.save("fromLogin", true);
		canGo(MainActivity.class);
		finish();
	}

	/**
	 * Copies every buttonPermission entry into SpUtils under its own key, trimmed; a missing map
	 * stores nothing and leaves earlier values in place.
	 */
	private void setPermissions(ResponseBean responseBean) {
		Map<String, String> permissions = (Map<String, String>) responseBean.getResult().get("buttonPermission");
		if (permissions == null) {
			return;
		}
		Set<String> set = permissions.keySet();
		for (String key : set) {
			SpUtils.putString(key, CommonUtil.getTrimString(permissions, key));
		}
	}

	/**
	 * True only during the two seconds after a first back press.
	 */
	private boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		//判断是否点击了返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s show the hint twice, because
			// the delayed reset cleared the flag in between.
			if (isExit) {
				exits();
			} else {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				isExit = true;
				//利用handler延迟发送更改状态信息
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			}
			// Returning true consumes the back key, so the superclass handling of it does not run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	/**
	 * Static, so activities must be reachable without an instance; it finishes each activity in it
	 * and does nothing when it is null or empty.
	 */
	public static void exits() {
		if (activities != null && activities.size() > 0) {

			for (Activity activity : activities) {
				activity.finish();
			}
			return;
		}
	}

	@Override
	public void onBackPressed() {
		// Only hides the progress view; it does not finish the activity.
		dismissProgressLogin();
	}
}
