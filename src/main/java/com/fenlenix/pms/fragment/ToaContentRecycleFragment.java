/*
 * Shows a paged, pull-to-refresh list of messages from the server, with search by content, a
 * read/unread filter, a detail dialog, a multi-select delete mode and a mark-all-read action.
 * Every reload goes through loadFirstData or loadMoreData into loadContent, which sends the paging
 * and filter fields. showMessages receives the page, tags each row map with isCheck "0", shows it,
 * then asks for the unread count, which getUnreadCount broadcasts locally. Selection state lives
 * in each row's isCheck entry together with the isShow and isChange flags, which the row
 * checkboxes, the select-all box and the confirm and cancel buttons read and write.
 */
package com.fenlenix.pms.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xiaojin20135.basemodule.activity.BaseActivity;
import com.example.xiaojin20135.basemodule.fragment.recycle.PullToRefreshFragment;
import com.example.xiaojin20135.basemodule.retrofit.bean.ResponseBean;
import com.fenlenix.pms.R;
import com.fenlenix.pms.RetroUtil;
import com.fenlenix.pms.activity.H5WebViewActivity;
import com.fenlenix.pms.util.CommonUtil;
import com.fenlenix.pms.util.MessageUtils;
import com.fenlenix.pms.util.MessageUtilsKt;
import com.fenlenix.pms.util.view.BitMapUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 消息列表
 */
public class ToaContentRecycleFragment extends PullToRefreshFragment {

    @BindView(R.id.plan_search_view)
    SearchView plan_search_view;

    @BindView(R.id.message_ll)
    LinearLayout message_ll;

    @BindView(R.id.message_question_click)
    ImageView message_question_click;

    @BindView(R.id.multi_ll)
    LinearLayout multiLl;

    @BindView(R.id.message_check_all)
    CheckBox isCheckAll;

    @BindView(R.id.search_all)
    RadioButton searchAll;

    @BindView(R.id.search_yd)
    RadioButton searchYd;
    @BindView(R.id.search_wd)
    RadioButton searchWd;

    /**
     * Row map of the last item tapped outside selection mode, set in itemClick. gotoWebView and
     * the detail dialog's button read its id and sourceid after itemClick has run.
     */
    private Map map;

    @BindView(R.id.ll_card_subsidy)
    LinearLayout ll_card_subsidy;

    @BindView(R.id.card_morning_money)
    TextView card_morning_money;

    @BindView(R.id.card_money)
    TextView card_money;

    @BindView(R.id.eat_subsidy)
    LinearLayout eat_subsidy;

    @BindView(R.id.daily_subsidy)
    LinearLayout daily_subsidy;

    @BindView(R.id.search_tv)
    TextView search_tv;

    @BindView(R.id.search_show)
    LinearLayout search_show;

    @BindView(R.id.base_rv_list)
    SwipeMenuRecyclerView baseRvList;

    @BindView(R.id.search_paixu)
    RadioGroup searchPaixu;

    @BindView(R.id.search_paixu_rl)
    RelativeLayout searchPaixuRl;

    @BindView(R.id.base_swipe_refresh_lay)
    SwipeRefreshLayout baseSwipeRefreshLay;

    Unbinder unbinder;

    /**
     * Read from the fragment arguments in onCreateView.
     */
    private String codeName = "";

    private String subCodeName = "";
    /**
     * Set to the list endpoint each time loadContent runs.
     */
    private String methodName = "";

    private String qry_content = "";  //消息查询内容

    public static ToaContentRecycleFragment newInstance(BaseActivity activity) {
        ToaContentRecycleFragment fragment = new ToaContentRecycleFragment();
        fragment.setBaseActivity(activity);

        return fragment;
    }

    private String allowtype = "";

    private String qry_startDate = "";   //查询条件（开始时间）
    private String qry_endDate = "";   //查询条件（结束时间）


    private String currentDate = "";

    private Map tradeDayMap = new HashMap();

    String qry_passengercode = "";
    String qry_passengername = "";
    String qry_airlinecompany = "";
    String qry_minprice = "";
    String qry_maxprice = "";
    private String qry_name = "";
    private String qry_code = "";
    private String qry_teamleadercode = "";
    private String qry_teamleadername = "";
    private String qry_productmanagercode = ""; //产品经理编号
    private String qry_productmanagername = ""; //产品经理名称

    private String qry_username = "";
    private String qry_usercode = "";
    private String qry_teamname = "";
    private String qry_teamcode = "";
    private String qry_linename = "";
    private String qry_linecode = "";
    private String qry_docdate1 = "";
    private String qry_docdate2 = "";
    private String qry_docno = "";
    private String qry_requirement = "";
    private String qry_deptcode = "";
    private String qry_deptname = "";
    private String qry_inwhcode = "";
    private String qry_state = "";  //消息状态 空/全部，0/未读，9/已读
    /**
     * True while multi-select mode is on. Long-press turns it on; cancel and a successful delete
     * turn it off. MyHolder uses it to show the checkboxes, and itemClick uses it to ignore taps.
     */
    private boolean isShow = false;
    private String mobileForm = "";
    private String mobileDataAction = "";
    // 为 false 时取消全选不会清除各条的勾选
    private boolean isChange = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must not be null, or the next line throws a NullPointerException.
        Bundle bd = getArguments();
        codeName = bd.getString("codeName");
        subCodeName = bd.getString("subCodeName");
        bd.getString("month");

        // Page size sent as pageSize in loadContent. It is set before super.onCreateView runs.
        this.rows = 30;
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.toa_fragment_content_recycle, container, false);

        bindView(view);

        initView(view);

        initEvents(view);

        loadFirstData();

        unbinder = ButterKnife.bind(this, view);

        // 长摁监听事件
        rvAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                isShow = true;

                multiLl.setVisibility(View.VISIBLE);

                isCheckAll.setVisibility(View.VISIBLE);

                rvAdapter.notifyDataSetChanged();

                return false;
            }
        });

        // 选择所有
        isCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no rows there is nothing to tick, so the box changes state without touching
                // any data.
                if (rvAdapter.getData() == null || rvAdapter.getData().size() == 0) {
                    return;
                }

                if (isChecked) {  //为真执行全选操作
                    for (Map map : rvAdapter.getData()) {
                        map.put("isCheck", "1");
                    }
                } else {  // 为假
                    // isChange is false when a row checkbox unticked this box. Example: three rows
                    // are ticked and row 2 is unticked. Without this guard rows 1 and 3 would be
                    // reset to "0" as well.
                    if (isChange) {
                        for (Map map : rvAdapter.getData()) {
                            map.put("isCheck", "0");
                        }
                    }
                }
                // The maps changed but the checkboxes did not, so the rows are redrawn to match.
                rvAdapter.notifyDataSetChanged();
            }
        });

        return view;
    }


    @OnClick({R.id.message_check_cancle, R.id.message_check_ok, R.id.message_question_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 消息左上角问号 -------- 提示信息
            case R.id.message_question_click:
                new AlertDialog.Builder(getActivity(), R.style.BDAlertDialog)
                        .setMessage("长按列表可以删除消息")
                        .setPositiveButton("知道了", null)
                        .show();
                break;
            // 多选删除--------取消按钮
            case R.id.message_check_cancle:
                // Leaving selection mode resets every row to "0", so earlier ticks do not carry
                // over into the next long-press.
                isShow = false;
                for (Map map : rvAdapter.getData()) {
                    map.put("isCheck", "0");
                }
                rvAdapter.notifyDataSetChanged();
                multiLl.setVisibility(View.GONE);
                isCheckAll.setVisibility(View.GONE);
                break;
            // 多选删除--------确定按钮
            case R.id.message_check_ok:
                // Built with a leading comma, for example ",12,15". deleteMessage removes that
                // first character before sending.
                String ids = "";
                for (Map map : rvAdapter.getData()) {
                    // Each row from showMessages carries isCheck, so get never returns null here.
                    if (map.get("isCheck").equals("1")) {
                        // BigDecimal.toPlainString writes the id without exponent notation, for
                        // example 1.2E+3 becomes "1200". A non-numeric id throws
                        // NumberFormatException.
                        BigDecimal id = new BigDecimal(CommonUtil.isDataNull(map, "id"));
                        ids = ids + "," + id.toPlainString();
                    }
                }
                // No row is ticked, so an alert is shown and no request is sent.
                if (ids.equals("")) {
                    showAlertDialog(getActivity(), "请选择至少一条消息");
                    break;
                } else {
                    // 确认删除
                    deleteMessage(ids);
                }
                break;
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        initSearch();

    }

    public void initSearch() {
        // 设置search图标
        Drawable drawable = getResources().getDrawable(R.drawable.search_icon);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first, here 40
        // by 40 pixels. Without bounds the icon would not be drawn.
        drawable.setBounds(0, 0, 40, 40);
        search_tv.setCompoundDrawables(drawable, null, null, null);

        // 设置search下横线颜色
        if (plan_search_view != null) {
            try {     //--拿到搜索框对象
                // Reads SearchView's private mSearchPlate field by reflection to clear the
                // underline background. If the field is missing or blocked, the exception is
                // printed and the search view keeps its default look.
                Class<?> argClass = plan_search_view.getClass();
                Field ownField = argClass.getDeclaredField("mSearchPlate");    //指定该类的下划线是被 mSearchPlate这个属性控制的
                ownField.setAccessible(true);                         //然后我们取消这个属性被访问时的访问检查

                View mView = (View) ownField.get(plan_search_view);
                mView.setBackgroundColor(Color.TRANSPARENT);                        //给他的背景设置为 透明色

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // 设置监听器
        plan_search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String paramStr) {

                // Submitting stores the text and reloads from page 1 through setMessageQuery.
                // Clearing focus hides the soft keyboard.
                setMessageQuery(paramStr);
                plan_search_view.clearFocus();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String paramStr) {
                // Every keystroke, including clearing the text, stores the query and reloads from
                // page 1. The list therefore follows the typed text without a submit.
                qry_content = paramStr;

                page = 1;
                loadFirstData();

                return false;
            }
        });

        plan_search_view.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                // Closing the search view swaps it back for the search_show trigger.
                search_show.setVisibility(View.VISIBLE);
                plan_search_view.setVisibility(View.GONE);

                if (qry_content.equals("")) {
                    qry_content = "";
                    // 获取消息
                    loadFirstData();
                }
                return false;
            }
        });

        search_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search view already expanded, with setIconified(false), and hides the
                // trigger that opened it.
                plan_search_view.setIconifiedByDefault(true);

                plan_search_view.setVisibility(View.VISIBLE);
                plan_search_view.setIconified(false);
                search_show.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initEvents(View view) {
        super.initEvents(view);

    }

    @Override
    protected void initItemLayout() {
        setLayoutResId(R.layout.toa_recycle_item_factory_message);
        setListType(0, true, true, true);

        // The read-state filter bar is shown only for this list.
        searchPaixuRl.setVisibility(View.VISIBLE);

        searchPaixu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the radio choice to qry_state: "" for all, "0" for unread, "9" for read.
                // The list is reloaded from page 1 with that filter.
                switch (checkedId) {
                    case R.id.search_all:
                        qry_state = "";
                        loadFirstData();
                        break;
                    case R.id.search_wd:
                        qry_state = "0";
                        loadFirstData();
                        break;
                    case R.id.search_yd:
                        qry_state = "9";
                        loadFirstData();
                        break;
                }
            }
        });
    }

    // 设置背景并保留原有的上下左右间距
    private void setBackgroundAndResetPadding(View view, @DrawableRes int drawable) {
        // Saves padding as bottom, top, right, left, because setBackgroundResource can replace
        // padding with the drawable's own. setPadding takes left, top, right, bottom, hence the
        // index order 3, 1, 2, 0.
        int[] ll_padding = {view.getPaddingBottom(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingLeft()};
        view.setBackgroundResource(drawable);
        view.setPadding(ll_padding[3], ll_padding[1], ll_padding[2], ll_padding[0]);
    }

    @Override
    protected void MyHolder(BaseViewHolder helper, Object item) {

        Map data = (Map) item;

        CheckBox checkBox = helper.getView(R.id.select_checkbox);

        // View holders are recycled. Removing the previous row's listener before setChecked stops
        // that listener from writing isCheck into another row's map.
        checkBox.setOnCheckedChangeListener(null);

        if (isShow) {  // isShow=true 显示复选框
            checkBox.setVisibility(View.VISIBLE);

            // 点击事件
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isDataNull(data, "isCheck").equals("0")) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            });

            if (CommonUtil.isDataNull(data, "isCheck").equals("0")) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }

        } else {
            // Outside selection mode the row's own click listener is removed, so taps reach
            // itemClick through the adapter.
            helper.itemView.setOnClickListener(null);

            checkBox.setChecked(false);

            checkBox.setVisibility(View.GONE);

        }

        // 设置监听器
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    data.put("isCheck", "1");
                } else {
                    // Unticking the select-all box here would normally clear every row. isChange
                    // is lowered for that single call so only this row changes.
                    isChange = false; //全选按钮取消勾选方面的改变
                    isCheckAll.setChecked(false); //取消全选按钮
                    isChange = true;
                    data.put("isCheck", "0");
                }


                // The scan below needs rows. It returns at the first row still "0", so select-all
                // is ticked only when every row is ticked.
                if (rvAdapter.getData() == null || rvAdapter.getData().size() == 0) {
                    return;
                }

                if (isChecked) {
                    for (Map map : rvAdapter.getData()) {
                        if (CommonUtil.isDataNull(map, "isCheck").equals("0")) {
                            return;
                        }
                    }
                    isCheckAll.setChecked(true);
                }

            }
        });

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getView(R.id.message_relative).getLayoutParams();
        // Message block width is 72% of the display width, truncated to an int. For example, 1080
        // pixels gives 777.
        params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.72);
        helper.getView(R.id.message_relative).setLayoutParams(params);
        helper.setText(R.id.message_title, CommonUtil.isDataNull(data, "subject"));

        // Rows with ishtm equal to 1 show a placeholder instead of their content. Other rows strip
        // the literal "<br>", "</br>" and "&nbsp;" tokens before display.
        if (CommonUtil.str2Doubule(data, "ishtm") == 1.0) {
            helper.setText(R.id.message_contents, "请点击查看详情");
        } else {
            helper.setText(R.id.message_contents, CommonUtil.isDataNull(data, "content").replace("<br>", "").replace("</br>", "").replace("&nbsp;", ""));
        }
        helper.setText(R.id.message_date, CommonUtil.isTody(data, "createon"));

        BigDecimal id = new BigDecimal(data.get("id").toString());

        // A state of 0 is unread and shows the unread marker. Any other state hides it.
        if (CommonUtil.getIntValue(data, "state") == 0) {
            helper.setVisible(R.id.message_state, true);
        } else {
            helper.setVisible(R.id.message_state, false);
        }

    }

    private void itemHeader(BaseViewHolder holder, Map item, String content) {
    }

    @Override
    protected void loadFirstData() { // 第一次加载数据
        super.loadFirstData();
        // Page is reset to 1 so showMessages clears the old rows before showing the new ones.
        this.page = 1;
        loadContent();
    }

    @Override
    protected void itemClick(int position) {
        // Taps are ignored in selection mode, where the row click listeners toggle checkboxes
        // instead.
        if (!isShow) {

            map = rvAdapter.getItem(position);
            // Objects.requireNonNull throws if the row has no id or sourceid, so the dialog never
            // receives a missing value.
            BigDecimal id = new BigDecimal(Objects.requireNonNull(map.get("id")).toString());
            BigDecimal sourceId = new BigDecimal(Objects.requireNonNull(map.get("sourceid")).toString());
            String paramValue = CommonUtil.isDataNull(map, "paramvalue");
            boolean canShow = MessageUtilsKt.canShow(map);

            showMSGDialog(CommonUtil.isDataNull(map, "subject"), CommonUtil.isDataNull(map, "content"), CommonUtil.getIntValue(map, "state"), id.toPlainString(), sourceId.toPlainString(), CommonUtil.isDataNull(map, "sourcetype"), paramValue, canShow);
        }
    }

    private void setRead(String id) {
        Map map = new HashMap();
        map.put("id", id);

        // The callback name passed here matches the public handler readSuccess below, which
        // reloads the list on success.
        getData(RetroUtil.toaUrl + RetroUtil.toaMobileMessageApp_loadJson, "readSuccess", map);
    }

    public void readSuccess(ResponseBean bean) {
        if (bean.getErrorCode().equals("success")) {
            loadFirstData();
        }
    }

    private void gotoWebView(String path, boolean canShow) {
        Bundle bundle = new Bundle();
        // Builds the page URL from the map field's id and sourceid, plus the approval flag as
        // "true" or "false".
        bundle.putString("url", path + "?id=" + CommonUtil.getBigDecimalNull(map, "id") + "&sourceId=" + CommonUtil.getBigDecimalNull(map, "sourceid") + "&needApprove=" + canShow);
        canGo(H5WebViewActivity.class, bundle);
    }


    public void showMSGDialog(String title, String desc, int state, String id, String sourceid, String sourcetype, String paramValue, boolean canShow) {
        View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.message_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(outerView)
                .setCancelable(true)
                .show();
        Map mapM = (Map) JSON.parse(paramValue);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is fixed at 380dp wide and wraps its content height. The transparent window
        // background lets the layout's own background show.
        window.setLayout(BitMapUtils.dip2px(380, getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView messageTitle = (TextView) outerView.findViewById(R.id.message_title);
        TextView messageTxt = (TextView) outerView.findViewById(R.id.message_txt);
        RelativeLayout messageClose = (RelativeLayout) outerView.findViewById(R.id.close);
        Button messageKnownBtn = (Button) outerView.findViewById(R.id.message_known_btn);
        Button messageApprove_progress_Btn = (Button) outerView.findViewById(R.id.message_approve_progress_btn);

        messageKnownBtn.setVisibility(View.VISIBLE);
        // The detail button is shown only when MessageUtilsKt.canShow allowed it for the tapped
        // row.
        if (canShow) {
            messageApprove_progress_Btn.setVisibility(View.VISIBLE);
        } else {
            messageApprove_progress_Btn.setVisibility(View.GONE);
        }

        messageApprove_progress_Btn.setText("查看详情");
        messageApprove_progress_Btn.setOnClickListener(view -> {
            // Opening details also marks an unread message as read. readSuccess then refreshes the
            // list.
            if (state == 0) {
                setRead(id);
            }

            // Only these two source types open a detail page, and only when sourceid is non-empty.
            // The URL takes sourceid from the map field, which itemClick set for this same row.
            if (sourcetype.equals("PMS_WORK_BILL-CboApprovalNodeIns") && !sourceid.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("url", RetroUtil.INSPECT + RetroUtil.WorkBillApprovalDetail + "?id=" + CommonUtil.getBigDecimalNull(map, "sourceid") + "&sourceId=0&needApprove=false");
                canGo(H5WebViewActivity.class, bundle);
            }

            if (sourcetype.equals("PMS_OPERATE_BILL-CboApprovalNodeIns") && !sourceid.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("url", RetroUtil.INSPECT + RetroUtil.OperateBillApprovalDetail + "?id=" + CommonUtil.getBigDecimalNull(map, "sourceid") + "&sourceId=0&needApprove=false");
                canGo(H5WebViewActivity.class, bundle);
            }

            // The dialog closes after the tap, whether or not a page was opened.
            dialog.dismiss();
        });

        messageKnownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks an unread message as read before closing. A message that is already read
                // is just dismissed.
                if (state == 0) {
                    setRead(id);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });

        messageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        messageTitle.setText(title);
        // Message content is rendered as HTML, so markup in it is shown formatted rather than as
        // text.
        messageTxt.setText(Html.fromHtml(desc));
    }

    @Override
    public void onPause() {
        // Hides any progress indicator still showing when the fragment leaves the foreground.
        dismissProgress();
        super.onPause();
    }

    /**
     * Request code checked in onActivityResult. A matching RESULT_OK reloads the list from page 1.
     */
    private static int REQUESTCODE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {
            loadFirstData();
        }
    }


    //------------------------------下拉上拉 加载数据----------------------------------
    @Override
    protected void loadMoreData() {
        // Moves to the next page without clearing rows. showMessages only clears when page is 1.
        page++;
        loadContent();
    }

    private void loadContent() {
        Map map = new HashMap();

        // ##公共参数
        map.put("currentPage", page + "");// 当前页
        map.put("sord", "desc"); // 倒序
        map.put("pageSize", rows + "");//  行数
        // An empty qry_state asks for all messages, "0" for unread and "9" for read.
        map.put("qry_state", qry_state); // 查询消息状态  空是查询所有消息
        map.put("sidx", "state asc ,createon");//查询条件  （已阅读/未阅读，时间）
        map.put("qry_content", qry_content);  //  查询消息内容

        methodName = RetroUtil.toaMobileMessageApp_list;

        getData(RetroUtil.toaUrl + methodName, "showMessages", map);
    }

    public void toaMobileBoardroomApply_list(ResponseBean bean) {
        if (bean.getErrorCode().equals("success")) {
            if (page == 1) {
                setEmpty();
            }
            List<Map> ptList = (List) bean.getResult().get("dataList");
            for (Map data : ptList) {
                data.put("isCheck", "0");

                data.put("mobileForm", "MobileMeetRoomApply");
                data.put("sourceid", CommonUtil.isBigDecimalNull(data, "id"));
                data.put("sourcetype", "MeetRoomApply");

                data.put("mobileDataAction", "meet/roomApply/loadMobilePageInfo");

            }

            if (page == 1) {
                isCheckAll.setChecked(false);
            } else {
                if (ptList.size() != 0) {
                    isChange = false;
                    isCheckAll.setChecked(false);
                    isChange = true;
                }
            }

            showList(ptList);
        } else {
            Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessages(ResponseBean bean) {
        try {
            // The handler name "showMessages" is passed in loadContent. Only a "success" error
            // code updates the list.
            if (bean.getErrorCode().equals("success")) {
                if (page == 1) {
                    // The first page replaces the list. Later pages are appended by showList.
                    setEmpty();
                }
                List<Map> ptList = (List) bean.getResult().get("dataList");
                for (Map data : ptList) {
                    // Every incoming row starts unticked. The selection code relies on each row
                    // map having this key.
                    data.put("isCheck", "0");
                }
                if (page == 1) {
                    isCheckAll.setChecked(false);
                } else {
                    if (ptList.size() != 0) {
                        // New unticked rows mean not all rows are ticked any more. Select-all is
                        // unticked with isChange lowered, so rows already ticked keep their state.
                        isChange = false;
                        isCheckAll.setChecked(false);
                        isChange = true;
                    }
                }
                showList(ptList);

                // 查询未读消息数
                Map map = new HashMap();
                // Counts only unread messages ("0") for the badge broadcast in getUnreadCount.
                map.put("qry_state","0");
                getData(RetroUtil.toaUrl + RetroUtil.msgNum, "getUnreadCount", map);
            }

        } catch (Exception e) {
        }
    }

    //未读消息数返回回调
    public void getUnreadCount(ResponseBean bean) {
        if (!bean.getErrorCode().equals("success")) {
            return;
        }
        // Reads count from the result map and sends it with the MESSAGE code under the updateData
        // action. Only receivers registered with LocalBroadcastManager in this app process get it.
        int numView = CommonUtil.getIntValue(bean.getResult(), "count");
        // 广播未读消息数
        Bundle bundle = new Bundle();
        bundle.putString("code", MessageUtils.MESSAGE.name());
        bundle.putInt("count", numView);
        Intent intent = new Intent();
        intent.setAction("fenlenix.topprosys.updateData");
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    public void setMessageQuery(String qry_content) {
        // Replaces the content filter and reloads from page 1.
        this.qry_content = qry_content;

        loadFirstData();
    }

    public void refresh() {
        loadFirstData();
    }

    public Boolean isExist(Map chargeMap, String str) {
        // Returns true only when the map is non-null, has the key and holds a non-null value whose
        // text is non-empty. For example, {"a": ""} gives false for "a".
        return chargeMap != null && chargeMap.containsKey(str) && chargeMap.get(str) != null && !TextUtils.isEmpty(chargeMap.get(str).toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView after the base class has torn down its own.
        unbinder.unbind();
    }

    public void changeAllMessageState() { //将所有未读改为已读
        new AlertDialog.Builder(getActivity(), R.style.BDAlertDialog)
                .setTitle("确定将全部消息置为已读？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 将消息全部置为已读
                        tryToGetData(RetroUtil.toaUrl + RetroUtil.toaMobileMessageApp_update, "toaMobileMessageApp_update", new HashMap());
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }

    // 将消息全部置为已读回调
    public void toaMobileMessageApp_update(ResponseBean bean) {
        if(bean.getErrorCode().equals("success")){
            loadFirstData();//刷新列表
        }
    }

    public void deleteMessage(String id) {
        new AlertDialog.Builder(getActivity())
                .setTitle("确定删除这条消息吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map param = new HashMap();
                        // 去掉开头的逗号
                        param.put("ids",id.substring(1,id.length()));
                        postData(RetroUtil.toaUrl + RetroUtil.toaMobileMessageApp_delete, "toaMobileMessageApp_delete", param);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // 删除消息回调
    public void toaMobileMessageApp_delete(ResponseBean bean) {
        if(bean.getErrorCode().equals("success")){
            // On success the fragment leaves selection mode, hides its controls and reloads the
            // list from page 1.
            isShow = false;
            multiLl.setVisibility(View.GONE);
            isCheckAll.setVisibility(View.GONE);
            loadFirstData();//刷新列表
        }
    }

}
