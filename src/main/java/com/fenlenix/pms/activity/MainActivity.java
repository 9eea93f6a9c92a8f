/*
 * Hosts the main screen: three tabs (home, messages, me) backed by fragments in a view pager, with
 * the toolbar title and a "read all" action kept in step with the selected page. onCreate builds
 * the tabs and subscribes to EventBus and to local broadcasts that set the message badge count,
 * and onDestroy undoes both registrations. loadData pulls the login state that LoginActivity wrote
 * into the "userInfo" preferences and the shared cache. Other methods store mobile parameters sent
 * by the server, start a camera scan after a permission prompt, check an MD5-signed sign-in
 * notice, and handle a double back press that finishes every tracked activity.
 */
package com.fenlenix.pms.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.example.xiaojin20135.basemodule.retrofit.bean.ResponseBean;
import com.example.xiaojin20135.basemodule.view.others.BaseToast;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.fenlenix.pms.R;
import com.fenlenix.pms.adapter.TabEntity;
import com.fenlenix.pms.base.IUpdateMenu;
import com.fenlenix.pms.base.NewBaseActivity;
import com.fenlenix.pms.fragment.HomeFragment;
import com.fenlenix.pms.fragment.MineFragment;
import com.fenlenix.pms.fragment.MyMainMenuItemFragment;
import com.fenlenix.pms.fragment.ToaContentRecycleFragment;
import com.fenlenix.pms.net.Md5SecurityUtils;
import com.fenlenix.pms.util.CommonUtil;
import com.fenlenix.pms.util.MessageUtils;
import com.fenlenix.pms.util.MyCache;
import com.fenlenix.pms.util.SpUtils;
import com.fenlenix.pms.util.StringUtil;
import com.fenlenix.pms.util.TopConstantUtil;
import com.fenlenix.pms.util.view.HorizontalCanScrollViewPager;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends NewBaseActivity implements IUpdateMenu {

	@BindView(R.id.culture)
	Button culture;

	@BindView(R.id.home)
	Button home;

	@BindView(R.id.message)
	Button message;
	/**
	 * Drawn over the home and message buttons; messageBadge is updated by
	 * mRefreshBroadcastReceiver.
	 */
	Badge homeBadge;
	Badge messageBadge;
	/**
	 * Read by tryToLoginCas for sessionId, timestamp, random, url and verify.
	 */
	Map paraMap = new HashMap();
	private double ggcount = 0;
	List<Map<String, Object>> datas = null;
	private Map<String, Map<String, Object>> childMap = new HashMap<String, Map<String, Object>>();
	private List<Map> newCreateProductList = new ArrayList<>();
	private List<Map> newModifiedProductList = new ArrayList<>();
	private String role = "";
	private String loginName = "";
	private String uuid = "";
	private String indexApp = "";
	private String userId = "";
	private String userCode = "";
	/**
	 * Request code passed to ScanUtil.startScan when the camera scan is launched.
	 */
	private static final int REQUEST_SCAN_CODE = 300;

	private Map dataMap;
	private ProgressDialog progressDialog;
	private TextView tv_setting, title;
	private ImageView icon_scan;
	private HomeFragment homeFragment;

	/**
	 * initView creates this directory if it does not exist yet.
	 */
	String mSDCardPath = Environment.getExternalStorageDirectory() + "/tops/";
	private File file;
	private Handler handler;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	/**
	 * Leaves out the super call, so no view or fragment state is saved; after recreation onCreate
	 * builds a fresh set of fragments in makeMenus.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set to true by LoginActivity.canGo just before it opens this screen; defaults to false,
		// so XgPush is initialised only after that path.
		boolean fromLogin = SpUtils.get("fromLogin", false);
		if (fromLogin) {
			XgPush.getInstance().init(this);
		}
		isShowProgressDialog = false;
		// EventBus throws when a subscriber registers twice, so the check guards the call;
		// onDestroy unregisters.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		// makeMenus uses the bound homeVp and homeTab, so it must run after super.onCreate has
		// bound the views.
		makeMenus();
		layoutProgress.setVisibility(View.GONE);

		// Both actions are registered, but the receiver below acts only on updateData.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("fenlenix.topprosys.updateData");
		intentFilter.addAction("fenlenix.topprosys.updateRefreshCountData");
		LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshBroadcastReceiver, intentFilter);
	}
	/**
	 * Walks the mobileParam list and stores the entries it knows; e.g. code mobile_rolltime with
	 * paramvalue "5" stores bannerDelayTime 5, while "0", "-3" or an empty value store nothing and
	 * "abc" is only logged. A null result, data map or empty list returns without writing.
	 */
	public void onBannerDelayTimeRequestCallback(ResponseBean result) {
		if (result == null || result.getDataMap() == null) {
			return;
		}
		List<Map> mobileParamList = (List<Map>) result.getDataMap().get("mobileParam");
		if (mobileParamList == null || mobileParamList.size() <= 0) {
			return;
		}
		for (Map param : mobileParamList) {
			// The casts assume string values; a null code is tolerated because every comparison
			// calls equals on the constant.
			String code = (String) param.get("code");
			String paramvalue = (String) param.get("paramvalue");
			String name = (String) param.get("name");
			if ("mobile_rolltime".equals(code) && !TextUtils.isEmpty(paramvalue)) {
				try {
					int i = Integer.parseInt(paramvalue);
					if (i > 0) {
						SpUtils.putInt("bannerDelayTime", i);
						Log.e("bannerDelayTime", i + "");
					}
				} catch (NumberFormatException numberFormatException) {
					Log.e("bannerDelayTime", "onBannerDelayTimeRequestCallback numberFormatException");
				}
			}
			if ("mobile_pagerolltime".equals(code) && !TextUtils.isEmpty(paramvalue)) {
				try {
					int i = Integer.parseInt(paramvalue);
					if (i > 0) {
						SpUtils.putInt("bannerPagerDelayTime", i);
						Log.e("bannerPagerDelayTime", i + "");
					}
				} catch (NumberFormatException numberFormatException) {
					Log.e("bannerDelayTime", "onBannerDelayTimeRequestCallback numberFormatException");
				}
			}
			// The value and the name of the mobile_cdmc_ssc_parentid entry are checked separately,
			// so either can be stored without the other.
			if ("mobile_cdmc_ssc_parentid".equals(code) && !TextUtils.isEmpty(paramvalue)) {
				SpUtils.putString("mobileCdmcSscParentid", paramvalue);
			}
			if ("mobile_cdmc_ssc_parentid".equals(code) && !TextUtils.isEmpty(name)) {
				SpUtils.putString("mobileCdmcSscParentname", name);
			}
		}
	}

	@Override
	protected void loadData() {
		// Reads the "userInfo" file that LoginActivity writes; absent keys become empty strings.
		sharedPreferencesUserInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
		role = sharedPreferencesUserInfo.getString("role", "");
		loginName = sharedPreferencesUserInfo.getString("loginName", "");
		uuid = sharedPreferencesUserInfo.getString("uuid", "");
		indexApp = sharedPreferencesUserInfo.getString("showUseStates", "");
		userId = sharedPreferencesUserInfo.getString("userId", "");

		// Taken from the in-memory cache, not from preferences.
		userCode = MyCache.getInstance().getString(TopConstantUtil.CODE);
	}

	private void onGetAllPermisstion() {
		indexApp = sharedPreferencesUserInfo.getString("showUseStates", "");
	}

	public SharedPreferences sharedPreferencesUserInfo;

	@BindView(R.id.layout_progress)
	RelativeLayout layoutProgress;
	private MyMainMenuItemFragment menuItemFragment;
	private ToaContentRecycleFragment toaContentRecycleFragment;

	/**
	 * Shows the camera permission prompt; the scan starts only from onFinish, while closing or
	 * denying does nothing.
	 */
	public void scan() {
		List<PermissionItem> permissions = new ArrayList<>();
		permissions.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头", R.drawable.permission_ic_camera));

		HiPermission.create(MainActivity.this)
				.permissions(permissions)
				.title("开启APP运行所需权限")
				.checkMutiPermission(new PermissionCallback() {
					@Override
					public void onClose() {
					}

					@Override
					public void onFinish() {
						ScanUtil.startScan(MainActivity.this, REQUEST_SCAN_CODE, new HmsScanAnalyzerOptions.Creator()
								.setViewType(1)
								.create());
					}

					@Override
					public void onDeny(String permission, int position) {
					}

					@Override
					public void onGuarantee(String permission, int position) {
					}
				});
	}

	@Override
	protected void initView() {

		Toolbar toolbar = findViewById(R.id.toolbar);

		title = (TextView) findViewById(R.id.title);
		tv_setting = (TextView) toolbar.findViewById(R.id.tv_setting);
		icon_scan = (ImageView) toolbar.findViewById(R.id.icon_scan);
		// Every page listener below also sets this to GONE, so the scan icon stays hidden on all
		// tabs.
		icon_scan.setVisibility(View.GONE);
		icon_scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scan();
			}
		});
		// The "read all" action, shown only while the messages tab at position 1 is selected.
		tv_setting.setText("全读");
		tv_setting.setVisibility(View.GONE);
		title.setText("首页");
		// mkdirs also creates missing parent directories.
		file = new File(mSDCardPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Badges sit at the top end of each button, with different horizontal offsets.
		homeBadge = new QBadgeView(this).bindTarget(home);
		homeBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
		homeBadge.setGravityOffset(22, 0, true);

		messageBadge = new QBadgeView(this).bindTarget(message);
		messageBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
		messageBadge.setGravityOffset(75, 0, true);

	}

	@Override
	protected void initEvents() {
		tv_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks all messages only once the messages fragment is attached.
				if (toaContentRecycleFragment.isAdded()) {
					toaContentRecycleFragment.changeAllMessageState();
				}
			}
		});
	}

	@Override
	public void loadError(Throwable error) {
		super.loadError(error);
	}

	@Override
	public void requestError(ResponseBean result) {
		super.requestError(result);
	}

	@Override
	public void requestError(String message) {
		// String errors show a toast instead of going to the superclass.
		BaseToast.showNOrmalToast(this, message);
	}

	/**
	 * Sets the window's own alpha and enables dimming behind it; e.g. 0.5f makes the window half
	 * transparent, 1f fully opaque.
	 */
	private void darkenBackground(Float bgcolor) {

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = bgcolor;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(params);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on the first start.
		initUpdate();
	}

	@Override
	public void onBackPressed() {
		// The first press shows a hint and opens a two-second window; a second press within it
		// calls exits. Presses at 0 s and 1 s exit; presses at 0 s and 3 s show the hint twice.
		if (!isBackPressed) {
			isBackPressed = true;
			Toast.makeText(this, R.string.back_pressed_tip, Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isBackPressed = false;
				}
			}, 2000); //2秒内连续点击两次，执行事件
		} else {
			exits();
		}
	}

	/**
	 * Finishes each activity in activities; does nothing when the list is null or empty.
	 */
	public void exits() {
		if (activities != null && activities.size() > 0) {

			for (Activity activity : activities) {
				activity.finish();
			}
			return;
		}
	}

	private boolean isBackPressed = false;

	/**
	 * mTitles, mIconSelectIds and mIconUnselectIds are parallel arrays read with the same index in
	 * makeMenus, so all three need the same length and the same order as the fragments.
	 */
	private String[] mTitles = {"首页", "消息", "我"};

	private ArrayList<Fragment> mFragments = new ArrayList<>();
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

	@BindView(R.id.home_tab)
	CommonTabLayout homeTab;

	@BindView(R.id.home_vp)
	public HorizontalCanScrollViewPager homeVp;
	private int[] mIconUnselectIds = {
			R.mipmap.tab_home_unselect,
			R.mipmap.tab_message_unselect,
			R.mipmap.tab_mine_unselect

	};
	private int[] mIconSelectIds = {
			R.mipmap.tab_home_select,
			R.mipmap.tab_message_select,
			R.mipmap.tab_mine_select
	};

	/**
	 * Wires tab and pager both ways: a tab tap moves the pager without animation, and a page
	 * change sets the title and selects the tab, so swipes and taps end in the same UI state.
	 */
	private void setupHomeTabs() {
		homeTab.setTabData(mTabEntities);

		homeTab.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				homeVp.setCurrentItem(position, false);

				if (position == 0) {
					icon_scan.setVisibility(View.GONE);
				} else {
					icon_scan.setVisibility(View.GONE);
				}

				if (position == 1) {
					tv_setting.setVisibility(View.VISIBLE);
				} else {
					tv_setting.setVisibility(View.GONE);
				}

			}

			@Override
			public void onTabReselect(int position) {

				if (position == 0) {
					icon_scan.setVisibility(View.GONE);
				} else {
					icon_scan.setVisibility(View.GONE);
				}

				if (position == 1) {
					tv_setting.setVisibility(View.VISIBLE);
				} else {
					tv_setting.setVisibility(View.GONE);
				}
			}
		});
		homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					title.setText("首页");
					break;
				case 1:
					title.setText("消息");
					break;
				case 2:
					title.setText("我");
					break;
				default:
					break;
				}
				if (position == 0) {
					icon_scan.setVisibility(View.GONE);
				} else {
					icon_scan.setVisibility(View.GONE);
				}
				if (position == 1) {
					tv_setting.setVisibility(View.VISIBLE);
				} else {
					tv_setting.setVisibility(View.GONE);
				}
				homeTab.setCurrentTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// A limit of 3 covers the two pages that can be off screen, so no page is destroyed while
		// switching.
		homeVp.setOffscreenPageLimit(3);
		//默认显示第一页
		homeVp.setCurrentItem(0);
	}

	@Override
	public void updateMenuCount() {
	}

	/**
	 * Builds one tab entry and one fragment per title: index 0 home, 1 messages with its codeName
	 * arguments, 2 the mine page. The adapter is set only after the lists are full because
	 * getCount reads mFragments.size().
	 */
	private void makeMenus() {
		for (int i = 0; i < mTitles.length; i++) {
			mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
			if (i == 0) {
				homeFragment = HomeFragment.getInstance(this);
				mFragments.add(homeFragment);
			} else if (i == 1) {
				// Kept in a field because the read-all click in initEvents calls it.
				toaContentRecycleFragment = ToaContentRecycleFragment.newInstance(this);
				Bundle bundle = new Bundle();
				bundle.putString("codeName", "indexFactoryMessage");
				bundle.putString("subCodeName", "indexFactoryMessage");
				toaContentRecycleFragment.setArguments(bundle);
				mFragments.add(toaContentRecycleFragment);
			} else {
				MineFragment mineFragment = new MineFragment();
				mFragments.add(mineFragment);
			}

		}
		homeVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		setupHomeTabs();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		//判断是否点击了返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the onCreate registrations; a receiver left registered would keep this activity
		// referenced after it is destroyed.
		EventBus.getDefault().unregister(this);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshBroadcastReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Serves the prebuilt fragments from mFragments, with titles from mTitles at the same index.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}

	/**
	 * Checks a sign-in notice before answering it: the expected signature is the MD5 hex of url +
	 * sessionId + timestamp + random, compared with verify ignoring case; on a mismatch a dialog
	 * is shown and nothing is sent.
	 */
	private void tryToLoginCas() {
		Map<String, String> paraMap = new HashMap<>();
		String Url = "";
		String loginName = MyCache.getInstance().getString("loginName").trim();
		String pwd = MyCache.getInstance().getString("password").trim();

		String sessionId = CommonUtil.isDataNull(this.paraMap, "sessionId");
		String timestamp = CommonUtil.isDataNull(this.paraMap, "timestamp");
		// Expands scientific notation, e.g. "1.5E3" becomes "1500", so the hashed string holds
		// plain digits.
		BigDecimal d = new BigDecimal(timestamp);
		timestamp = d.toPlainString();
		String random = CommonUtil.isDataNull(this.paraMap, "random");

		// A number read as a decimal, e.g. "4821.0", becomes "4821".
		random = random.replace(".0", "");
		String backUrl = CommonUtil.isDataNull(this.paraMap, "url");
		String verify = CommonUtil.isDataNull(this.paraMap, "verify");
		String verify_backUrl = backUrl + sessionId + timestamp + random;
		verify_backUrl = StringUtil.hex_md5(verify_backUrl);
		if (!verify.toLowerCase().equals(verify_backUrl.toLowerCase())) {
			showAlertDialog(MainActivity.this, "校验失败！");
			return;
		} else {
			paraMap.put("sessionId", sessionId);
			paraMap.put("timestamp", timestamp);
			paraMap.put("random", random);
			paraMap.put("loginName", loginName);
			// The password is sent as an MD5 digest of the trimmed cached value, not as plain
			// text.
			paraMap.put("pwd", Md5SecurityUtils.md5Java(pwd));
			// The request URL is url with ".action" removed; the second argument is the name of
			// login_casNotice below, which handles the response.
			Url = backUrl.replace(".action", "");
			tryToGetData(Url, "login_casNotice", paraMap);

			return;
		}
	}

	public void login_casNotice(ResponseBean result) {
		// Does nothing unless the action result reports success; isSuccess must be a Boolean in
		// the data map.
		if (result.getActionResult().getSuccess() == true) {
			Map dataMap = result.getDataMap();
			boolean isSuccess = (boolean) dataMap.get("isSuccess");
			if (isSuccess == true) {
				showAlertDialog(MainActivity.this, "登录成功");
			} else {
				showAlertDialog(MainActivity.this, dataMap.get("message").toString());
			}

			return;
		}
	}

	/**
	 * Handles only updateData intents that carry extras; the count, 0 when absent, goes to
	 * messageBadge when code equals the name of MessageUtils.MESSAGE.
	 */
	private final BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("fenlenix.topprosys.updateData".equals(action)) {
				Bundle extras = intent.getExtras();
				if (extras == null) {
					return;
				}
				int count = extras.getInt("count");
				String code = extras.getString("code");
				if (MessageUtils.MESSAGE.name().equals(code))
					messageBadge.setBadgeNumber(count);
			}
		}
	};
}
