/*
 * Builds the home screen: once the layout is inflated and its views bound, onCreateView sets up
 * the refresh layout, the page pager and the auto-looping image banner. It then points each
 * shortcut view at a web page activity, giving it a URL and an NFC flag, adds a badge to the apc
 * icon, and fills the management slots from stored role settings. Three thing-info entries ask for
 * camera permission first, then open a scan activity; the result returns through onActivityResult
 * and is passed on with its request code. onResume refreshes the badge count and restarts the
 * banner loop, which onPause stops.
 */
package com.fenlenix.pms.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.xiaojin20135.basemodule.activity.BaseActivity;
import com.example.xiaojin20135.basemodule.fragment.base.BaseFragment;
import com.example.xiaojin20135.basemodule.retrofit.bean.ResponseBean;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenlenix.pms.R;
import com.fenlenix.pms.RetroUtil;
import com.fenlenix.pms.activity.HatScanActivity;
import com.fenlenix.pms.activity.WebViewLocationAndNfcActivity;
import com.fenlenix.pms.adapter.MyAdapter;
import com.fenlenix.pms.adapter.NetViewHolder;
import com.fenlenix.pms.util.CommonUtil;
import com.fenlenix.pms.util.HatUtilKt;
import com.fenlenix.pms.util.MyCache;
import com.fenlenix.pms.util.SpUtils;
import com.fenlenix.pms.util.TopConstantUtil;
import com.fenlenix.pms.util.view.BitMapUtils;
import com.youth.banner.Banner;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.holder.HolderCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * The view fields without modifiers are filled by HomeFragment_ViewBinding when ButterKnife.bind
 * runs in onCreateView, and are nulled again by unbind in onDestroyView.
 */
public class HomeFragment extends BaseFragment {
    Unbinder unbinder;
    /**
     * The single local asset that bannerVp shows in a loop; initView hands this array to the
     * banner as its data.
     */
    String[] images = new String[]{
            "file:///android_asset/liuyang.png"
    };

    /**
     * Pages for homeViewpager; the page listener uses this list's size as the modulus when it maps
     * a selected page to an indicator dot.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Indicator dots indexed like fragmentList, so the page listener expects one dot per page.
     */
    private List<ImageView> indicatorImages = new ArrayList<>();
    private MyAdapter adapter;

    Banner banner;
    ImageView apc;
    ImageView ivInspectTasks;
    ImageView ivMyTasks;
    ImageView ivHistoryTasks;
    ImageView ivNfcTest;
    ImageView ivReportForm;
    ImageView ivDeviceInfo;
    ImageView ivThingInfoDetail;
    View llThingInfoApply;
    View llThingInfoUserApply;
    View llThingInfoReturn;
    View llThingInfoUserReturn;
    LinearLayout powerOutages;
    LinearLayout access;
    LinearLayout fault;

    /**
     * Page selected before the current one, kept so its dot can be switched back to the unselected
     * drawable.
     */
    private int lastPosition = 0;
    private int lastPosition1 = 0;
    private int total = 8;
    private int spanCount = 4;
    private List<Map<String, Object>> datas;
    ViewPager homeViewpager;
    LinearLayout indicator;
    private int mIndicatorSelectedResId = R.drawable.select_circle;
    private int mIndicatorUnselectedResId = R.drawable.unselect_gray_circle;
    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout.LayoutParams layoutParams1;
    private BaseActivity baseActivity;


    SmartRefreshLayout refreshLayout;


    BannerViewPager<String, NetViewHolder> bannerVp;

    /**
     * 公告list及公告轮播指示器
     */
    private List<Map> list = new ArrayList<>();
    private Map paraMap = new HashMap();


    /**
     * Set to true by requestError whenever a request fails.
     */
    public boolean isGongGaoFinish;

    /**
     * Filled from the stored roleModules value in initView, with an empty string when none is
     * stored.
     */
    private String modules;


    /**
     * 根据不同角色显示不同权限
     */
    private List<Map<String, Object>> managementList = new ArrayList<>();//清单列表

    private List<LinearLayout> managementViewList = new ArrayList<>();//页面布局列表


    /**
     * Stores the host activity before any lifecycle call, because scanning, badges, toasts and
     * navigation all use baseActivity rather than getActivity.
     */
    public static HomeFragment getInstance(BaseActivity baseActivity) {
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setBaseActivity(baseActivity);
        return homeFragment;
    }

    public void setDatas(List<Map<String, Object>> datas) {
        this.datas = datas;
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: ButterKnife.bind must run before initView, initEvents, initBadge and
        // setPermissions, since all of them use the bound fields; unbinder is kept so
        // onDestroyView can release them.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initView();
        initEvents(view);
        initBadge();
        setPermissions();

        return view;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initEvents(View view) {
        // Each call links one view to a page path, built from RetroUtil.INSPECT plus the page
        // suffix, and says whether that page opens with NFC support.
        setImageViewButton(apc, RetroUtil.INSPECT + RetroUtil.apc, false);
        setImageViewButton(ivInspectTasks, RetroUtil.INSPECT + RetroUtil.inspectionList, true);
        setImageViewButton(ivMyTasks, RetroUtil.INSPECT + RetroUtil.mineList, true);
        setImageViewButton(ivHistoryTasks, RetroUtil.INSPECT + RetroUtil.historyList, true);
        setImageViewButton(ivNfcTest, RetroUtil.INSPECT + RetroUtil.nfcTest, true);
        setImageViewButton(ivDeviceInfo, RetroUtil.INSPECT + RetroUtil.deviceInfo, true);
        setImageViewButton(ivReportForm, RetroUtil.INSPECT + RetroUtil.reportForm, false);

        // powerOutages, access and fault get default targets here; setPermissions runs later and
        // replaces them on each slot that an enabled module fills.
        setImageViewButton(powerOutages, RetroUtil.INSPECT + RetroUtil.powerOutagesOrder, false);
        setImageViewButton(access, RetroUtil.INSPECT + RetroUtil.accessRegistration, true);
        setImageViewButton(fault, RetroUtil.INSPECT + RetroUtil.faultManagement, false);

        setImageViewButton(llThingInfoUserApply, RetroUtil.INSPECT + RetroUtil.thingBind, false);
        setImageViewButton(llThingInfoUserReturn, RetroUtil.INSPECT + RetroUtil.thingUnbind, false);
        // Request codes 401, 402 and 403 go to the scan activity and come back in
        // onActivityResult, where goHat receives them to tell which entry started the scan.
        llThingInfoApply.setOnClickListener(v -> scan(401));
        llThingInfoReturn.setOnClickListener(v -> scan(402));
        ivThingInfoDetail.setOnClickListener(v -> {
            scan(403);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent there is nothing to read, so the method returns without any
        // message.
        if (data == null) {
            return;
        }

        // Reads the scan result stored under SCAN_RESULT; if it is absent the user gets the
        // unrecognised-scan toast and goHat is not called.
        HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
        if (hmsScan == null) {
            Toast.makeText(baseActivity, R.string.scan_unrecognized, Toast.LENGTH_SHORT).show();
            return;
        }

        String message = hmsScan.getOriginalValue();

        // requestCode is passed on unchanged, along with the raw scanned text from
        // getOriginalValue.
        HatUtilKt.goHat(baseActivity, requestCode, message);
    }

    /**
     * Builds a one-item camera permission request; the scan activity is started only from
     * onFinish, while onClose, onDeny and onGuarantee do nothing.
     */
    private void scan(int requestCode) {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头", R.drawable.permission_ic_camera));
        HiPermission.create(baseActivity)
                .permissions(permissionItems)
                .title("开启APP运行所需权限")
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                        // The options are created with view type 1, and their mode and view type
                        // go to the scan activity as extras along with the request code.
                        HmsScanAnalyzerOptions option = new HmsScanAnalyzerOptions.Creator().setViewType(1).create();
                        Intent intent = new Intent(baseActivity, HatScanActivity.class);
                        intent.putExtra("ScanFormatValue", option.mode);
                        intent.putExtra("ScanViewValue", option.viewType);
                        intent.putExtra("requestCode", requestCode);
                        // Started from the fragment rather than the activity, so the result
                        // arrives in this fragment's onActivityResult.
                        startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                    }
                });
    }

    /**
     * setOnClickListener replaces any earlier listener on the view, which is how setPermissions
     * overrides the defaults from initEvents. A click bundles url and withNfc and opens the web
     * page activity through canGo; any exception is only printed, so a failed launch leaves the
     * screen unchanged.
     */
    private void setImageViewButton(View imageView, String url, boolean withNfc) {
        imageView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putBoolean("withNfc", withNfc);
            try {
                canGo(WebViewLocationAndNfcActivity.class, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Turns off pull-to-refresh while keeping over-scroll and nested scrolling; the refresh
     * listener closes any refresh after 500 ms.
     */
    public void initView() {
        modules = SpUtils.get("roleModules", "");
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(500);
            }
        });

        adapter = new MyAdapter(getChildFragmentManager(), fragmentList);
        homeViewpager.setAdapter(adapter);

        homeViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {//i表示选中的页面
                // With 3 pages, moving from page 0 to page 2 clears dot (0+3)%3 = 0 and selects
                // dot (2+3)%3 = 2; adding the size before the modulus keeps the index
                // non-negative.
                indicatorImages.get((lastPosition + fragmentList.size()) % fragmentList.size()).setImageResource(mIndicatorUnselectedResId);
                indicatorImages.get((i + fragmentList.size()) % fragmentList.size()).setImageResource(mIndicatorSelectedResId);
                lastPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // The interval comes from the stored bannerPagerDelayTime and defaults to 5000 ms; the
        // indicator width is 16 dp converted to pixels for this screen. create must come last,
        // after all the settings, because it receives the image list.
        bannerVp.setInterval(SpUtils.getInt("bannerPagerDelayTime",5000))
                .setCanLoop(true)
                .setIndicatorSlideMode(2)
                .setIndicatorStyle(4)
                .setAutoPlay(true)
                .setIndicatorWidth(BitMapUtils.dip2px(16, getActivity()))
                .setIndicatorColor(Color.parseColor("#666666"), Color.parseColor("#058bd6"))
                .setIndicatorGravity(0)
                .setScrollDuration(1000)
                .setHolderCreator(new HolderCreator<NetViewHolder>() {
                    @Override
                    public NetViewHolder createViewHolder() {
                        return new NetViewHolder();
                    }
                })
                .create(Arrays.asList(images));
    }

    Badge apcBadge;

    /**
     * Attaches a badge to the top end corner of the apc icon, offset 5 and 3 dp, with 12 dp text
     * and no shadow; the loop applies the same styling to every badge placed in the list.
     */
    private void initBadge() {
        apcBadge = new QBadgeView(baseActivity).bindTarget(apc);
        List<Badge> badges = new ArrayList<>();
        badges.add(apcBadge);
        for (Badge badge : badges) {
            badge.setBadgeGravity(Gravity.END | Gravity.TOP);
            badge.setBadgeTextSize(12, true);
            badge.setGravityOffset(5, 3, true);
            badge.setShowShadow(false);
        }
    }

    /**
     * 获取待办事宜
     */
    private void updateBadge() {
        // Sends fixed query flags plus the user code from MyCache; getData receives the handler
        // name as the string setBadgeCount, so a rename of that method must change this string
        // too.
        HashMap params = new HashMap();
        params.put("qry_state", "1");
        params.put("qry_approvalaction", "1");
        params.put("ismobile", "1");
        params.put("usercode", MyCache.getInstance().getString(TopConstantUtil.CODE));
        getData(RetroUtil.toaUrl + RetroUtil.myApprovalNum, "setBadgeCount", params);
    }

    public void setBadgeCount(ResponseBean responseBean) {
        // Leaves the badge unchanged unless errorCode is success and the result holds a dataList.
        if (!responseBean.getErrorCode().equals("success"))
            return;
        List<Map> countList = (List<Map>) responseBean.getResult().get("dataList");
        if (countList == null)
            return;
        List<String> countCodes = Arrays.asList(
                "PMS_WORK_BILL",
                "PMS_OPERATE_BILL",
                "PMS_WORK_REPORT_DOC",
                "PMS_POWER_FAILURE_APPLY",
                "PMS_THING_REQUISITION",
                "PMS_THING_REVERT",
                "PMS_ADMISSION_REGISTRATION"
        );
        // Counts only entries whose trimmed code is one of the seven listed; for example,
        // PMS_WORK_BILL with 2, PMS_THING_REVERT with 1 and an unlisted code with 5 give a badge
        // of 3. A total of 0 is still set.
        int count = 0;
        for (Map map : countList) {
            if (countCodes.contains(CommonUtil.getTrimString(map, "code"))) {
                count += CommonUtil.getIntValue(map, "count");
            }
        }
        apcBadge.setBadgeNumber(count);
    }

    /**
     * Only the stored value 2 turns a feature on. The helmet setting defaults to 1 and the three
     * management settings to 0, so with nothing stored the helmet scan entries are hidden and no
     * slot is filled.
     */
    private void setPermissions() {

        // The order of these layouts fixes which slot each enabled module is shown in below; a
        // view created again starts from empty lists.
        managementViewList.clear();
        managementList.clear();
        managementViewList.add(powerOutages);
        managementViewList.add(access);
        managementViewList.add(fault);

        int visibility = View.GONE;

        // Both thing-info scan entries are hidden unless safetyHelmetManage is 2; any other value
        // sets them to GONE.
        String safetyHelmetManage = SpUtils.get("safetyHelmetManage", "1");
        if ("2".equals(safetyHelmetManage)) {
            visibility = View.VISIBLE;
        }
        llThingInfoApply.setVisibility(visibility);
        llThingInfoReturn.setVisibility(visibility);

        String powerFailureManage = SpUtils.get("powerFailureManage", "0");
        if ("2".equals(powerFailureManage)) {
            // Each map carries the keys the slot loop reads: name, icon (a drawable id that is
            // later parsed back from its string form), url and withNfc.
            Map<String, Object> map = new HashMap<String, Object>() {{
                put("name", "停电申请单");
                put("icon", R.drawable.power_failure);
                put("url", RetroUtil.INSPECT + RetroUtil.powerOutagesOrder);
                put("withNfc", false);
            }};
            managementList.add(map);
        }
        String admittanceManage = SpUtils.get("admittanceManage", "0");
        if ("2".equals(admittanceManage)) {
            Map<String, Object> map = new HashMap<String, Object>() {{
                put("name", "准入管理");
                put("icon", R.drawable.access_registration);
                put("url", RetroUtil.INSPECT + RetroUtil.accessRegistration);
                put("withNfc", true);
            }};
            managementList.add(map);
        }
        String faultManage = SpUtils.get("faultManage", "0");
        if ("2".equals(faultManage)) {
            Map<String, Object> map = new HashMap<String, Object>() {{
                put("name", "故障管理");
                put("icon", R.drawable.fault);
                put("url", RetroUtil.INSPECT + RetroUtil.faultManagement);
                put("withNfc", false);
            }};
            managementList.add(map);
        }

        // Visible slots are filled in order, so the first enabled module takes powerOutages, the
        // second access, the third fault, whatever their own type; each slot gets that module's
        // icon, name and page.
        if (managementList.size() == 0) return;
        for (int i = 0; i < managementList.size(); i++) {
            // At most three maps can be added, one for each of the three slots, so get(i) stays in
            // range. Each slot must have an ImageView as child 0 and a TextView as child 1.
            LinearLayout linearLayout = managementViewList.get(i);
            Map<String, Object> item = managementList.get(i);
            ((ImageView) linearLayout.getChildAt(0)).setImageResource(Integer.parseInt(item.get("icon").toString()));
            ((TextView) linearLayout.getChildAt(1)).setText(item.get("name").toString());
            setImageViewButton(linearLayout, item.get("url").toString(), (Boolean) item.get("withNfc"));
            linearLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause after onDestroyView has unbound the fields.
        if (bannerVp != null) {
            bannerVp.stopLoop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge count is requested again every time the fragment resumes, so it reflects
        // approvals handled on other screens.
        updateBadge();
        if (bannerVp != null) {
            bannerVp.startLoop();
        }
    }

    @Override
    public void requestError(String error) {
        // Sets isGongGaoFinish on any request failure, including a failed badge request, and then
        // lets the base class handle the error.
        isGongGaoFinish = true;
        super.requestError(error);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null until the next onCreateView binds them again.
        unbinder.unbind();
    }

    @Override
    protected void canGo(Class<?> target, Bundle bundle) {
        Intent intent = new Intent(baseActivity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
