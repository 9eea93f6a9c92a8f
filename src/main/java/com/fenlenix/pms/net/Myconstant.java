/*
 * Holds shared constants: module keys, state and type codes, paging parameter names,
 * SharedPreferences keys, request codes, intervals, and three storage paths. Most are compile-time
 * String or int constants that callers read by name. mSDCardPath, recordPath and mPackagePath are
 * not compile-time constants; the static initializer builds them from the external storage
 * directory and from MyApp.instance().getFilesDir() the first time one of them is read, so
 * MyApp.instance() must return a usable object by then.
 */
package com.fenlenix.pms.net;

import android.os.Environment;

import com.fenlenix.pms.MyApp;

public class Myconstant {
  public static final int NETWORK_TIMEOUT = 30;

  public static final String SdProject = "SdProject";//项目信息
  public static final String SdProjectInfo = "SdProjectInfo";//立项信息
  public static final String SdProjectPlan = "SdProjectPlan";
  public static final String SdProjectMilepost = "SdProjectMilepost";//里程碑
  public static final String SdProjectTask = "SdProjectTask";//任务
  public static final String SdProjectAppointment = "SdProjectAppointment";//评估
  public static final String SdProjectSupervise = "SdProjectSupervise";//监督
  /**
   * The value is "SdProjectHistory", not the constant's name; code that matches incoming keys must
   * compare against this value.
   */
  public static final String SdProjectChange = "SdProjectHistory";//变更历史

  public static final String FileApplyCboApprovalNodeIns = "FileApply-CboApprovalNodeIns";
  /**
   * Same text as FileApplyCboApprovalNodeIns with a "bpa-" prefix, so the two keys never match
   * each other.
   */
  public static final String BpaFileApply = "bpa-FileApply-CboApprovalNodeIns";
  public static final String BpaFileInfoManage = "bpa-FileInfoManage";

  public static final String FlowReceptionApply = "FlowReceptionApply";//接待申请

  /**
   * Unlike BpaFileInfoManage's "bpa-FileInfoManage", this value has no prefix.
   */
  public static final String CdmcFileInfoManage = "FileInfoManage";

  public static final String MpmProjectInfo = "MpmProjectInfo";//立项信息
  public static final String MpmProjectPlan = "MpmProjectPlan";//项目计划
  public static final String MpmProjectMilepost = "MpmProjectMilepost";//项目里程碑
  public static final String MpmProjectTask = "MpmProjectTask";//项目任务
  public static final String MpmProjectBidScore = "MpmProjectBidScore";//项目评分
  public static final String MpmProjectAppointment = "MpmProjectAppointment";//评估申请
  public static final String MpmProjectSupervise = "MpmProjectSupervise";//项目督察
  public static final String MpmProjectChange = "MpmProjectChange";//项目变更
  public static final String EPIDEMICCLEAR = "EPIDEMICCLEAR";
  public static final String TOAPASSENGERTICKET = "ToaPassengerTicket";
  public static final String WORKSCHEDULE = "workSchedule";

  public static final String ItrTechnicalService = "ItrTechnicalService";//服务结项管理

  public static final String LtcLeadBackbone = "LtcLeadBackbone";
  /**
   * The value ends in "3", so it differs from the constant's name.
   */
  public static final String ReloadModifyTimeUser = "ReloadModifyTimeUser3";

  //meet
  public static final String MeetManage = "MeetManageSummaryRemind";//汇总提醒
  public static final String MeetSupplement_RemindRecord = "Supplement_RemindRecord";//补录提醒
  public static final String MeetManage_RemindRecord = "MeetManage_RemindRecord";//会议提醒
  public static final String LtcChanceBackbone = "LtcChanceBackbone";// 商机
  public static final String ItrTask = "ItrTask";//技术支持计划
  public static final String ItrTaskCboApproval = "ItrTask-CboApprovalNodeIns";//技术支持计划审批
  public static final String ItrGeneralProblem = "ItrGeneralProblem";//产品缺陷
  public static final String ItrGeneralProblemCboApproval = "ItrGeneralProblem-CboApprovalNodeIns";


  public static final String McrCustomerRelationPlan = "McrCustomerRelationPlan";
  //服务计划分页
  public static final String McrCustomerRelationTarget = "McrCustomerRelationTarget";//服务计划分页
  public static final String CpCustomerCompany = "CpCustomerCompany";//客户信息
  public static final String CpCustomerPerson = "CpCustomerPerson";//联系人详情信息
  /**
   * These "0", "1", "2" values also appear in READ, COLLECT, SING and the state codes, so a bare
   * value does not show which set it belongs to.
   */
  public static final String PermissionNone = "0";
  public static final String PermissionPart = "1";
  public static final String PermissionALL = "2";
  public static final String READ = "0";
  public static final String COLLECT = "1";
  public static final String SING = "2";

  public static final String HEADIMG = "HEADIMG";

  /**
   * Values overlap across sets: openState and billOpenState are both "0", approveState and
   * billBackState both "2", flow and closeState both "8". A check must use the constant for its
   * own set, because equal strings cannot tell the meanings apart.
   */
  public static final String openState = "0";
  public static final String approvingState = "1";//审批中
  /**
   * 401, 402 and 403 are distinct, so a result can be matched to the request that started it by
   * code alone.
   */
  public static final int REQUEST_SCAN_APPLY_CODE = 401;
  public static final int REQUEST_SCAN_RETURN_CODE = 402;
  public static final int REQUEST_SCAN_DETAIL_CODE = 403;
  public static final String DisapproveState = "3";//撤回
  public static final String submitState = "4";
  public static final String flow = "8";//处理流程
  public static final String approveState = "2";//已审批
  public static final String closeState = "8";//已结束
  public static final String billOpenState = "0";//开单新建
  public static final String billapprovingState = "1";//审批中
  public static final String billEndState = "9";//结束
  public static final String billBackState = "2";//退回

  /**
   * page, rows, currentPage and pageSize each hold their own name as the value.
   */
  public static final String page = "page";

  public static final String rows = "rows";

  public static final String currentPage = "currentPage";

  public static final String pageSize = "pageSize";

  /**
   * OK is the text "200", so it matches a status held as a String; an int status must be converted
   * before comparing.
   */
  public static final String OK = "200";

  /**
   * Type codes run from "-1" (dodumentHistory) to "7" (aggrement), and each value is distinct
   * within this group.
   */
  public static final String news = "3";
  public static final String notice = "2";
  public static final String dodument = "0";//制度
  public static final String dodumentHistory = "-1";//历史版本
  public static final String knowledge = "1";
  public static final String train = "4";
  public static final String strategy = "5";
  public static final String aggrement = "7";
  public static final String StrugglerPaper = "6";

  /**
   * Built once at class initialization and ends with "/tops/", so a file name can be appended
   * directly.
   */
  public static final String mSDCardPath = Environment.getExternalStorageDirectory().toString() + "/tops/";

  /**
   * 1000 * 60 * 10 = 600,000, which is ten minutes if read as milliseconds. It is computed in int
   * and then widened to long.
   */
  public static final long TIMEINTERVAL = 1000 * 60 * 10;
  public static final String NOPROGRESS = "NOPROGRESS";
  public static final String PROGRESS = "PROGRESS";
  /**
   * Unlike the String type codes above, bookLibrary is an int.
   */
  public static final int bookLibrary = 9;
  /**
   * Ends with a slash, and calls MyApp.instance() during class initialization.
   */
  public static final String recordPath =  MyApp.instance().getFilesDir().getAbsolutePath()+"/ConferenceRecord/";
  public static final String DOWNLOADAPK = "downloadurl"; // APP下载地址 SharedPreferences
  public static final String IGNORE_VERSION = "ignore_version"; // 忽略版本 SharedPreferences

  //首次退出提示
  public static final String ISSHOWTIP = "isShowTip";// SharedPreferences


  //网络请求成功时缓存新的版本信息，我的页面订阅可以查看
  public static final String ISSHOWTIPFILEVERSION = "ISSHOWTIPFILEVERSION";//SharedPreferences
  public static final String ISSHOWTIPCALENDARNOTICE = "ISSHOWTIPCALENDARNOTICE";//日程通知（提醒）
  //投标是否显示
  public static final String ISSHOWPRICE = "ISSHOWPRICE";//SharedPreferences

  //启动页显示账号隐私弹窗 key
  public static final String PERSONAL_INFO_TIP = "personal_info_tip";
  //网络数据动态字段
  public static final String menuSort = "menuSort";
  public static final String mainTabList = "mainTabList";
  public static final String modifyTimeDep = "depTime";//数据字典
  public static final String modifyTimeUser = "userTime";//用户信息

  public static final String workReportManage = "workReportManage";//工作
  public static final String safetyHelmetManage = "safetyHelmetManage";//安全帽
  public static final String powerFailureManage = "powerFailureManage";//停电
  public static final String inspectManage = "inspectManage";//巡检
  public static final String admittanceManage = "admittanceManage";//进场


  public static final String faultManage = "faultManage";//故障处理
  public static final String approvalCenter = "approvalCenter";//审批中心
  public static final String chanceBackTab = "chanceBackTab";//商机首页tab
  public static final String leadBackBoneTab = "leadBackBoneTab";//线索首页tab
  /**
   * A numeric code stored as the string "10", among otherwise named keys.
   */
  public static final String projectBoard = "10";//项目看板

  public static final String Performance_Detail = "EhrPerformanceInterview";//绩效访谈
  public static final String CHECKMOBILEDIALOG = "CHECKMOBILEDIALOG";//在手机按下返回键时是否显示提示框
  public static final String SETINGCHECKMOBILEDIALOG = "SETINGCHECKMOBILEDIALOG";//是否设置过在手机按下返回键时是否显示提示框
  public static final String CHECKONMOBILE = "CHECKONMOBILE";//在手机开启时是否提示上午上班
  public static final String CHECKUPDATETIME = "CHECKUPDATETIME";//检测更新的时间

  //会议室传递的参数
  public static final String MEETID = "MEETID";
  public static final String CALENDERTIP = "CALENDERTIP";

  /**
   * Unlike mSDCardPath, this path has no trailing slash, so a "/" is needed before appending a
   * file name.
   */
  public static final String mPackagePath = MyApp.instance().getFilesDir().getAbsolutePath() + "/tops";
  //腾讯浏览服务(TBS)的key
  public static final String TBS_LICENSE_KEY = "YOUR_TBS_LICENSE_KEY";


  /**
   * 1000 * 60 * 60 * 24 = 86,400,000. It is computed in int, which stays below 2,147,483,647, and
   * then widened to long.
   */
  public static final long TIP_TIME_INTERVAL = 1000 * 60 * 60 * 24; // 一天

  public static final String CHECK_UPDATE_TIP_TIME = "check_update_tip_time"; // 强制升级时提示时间 SharedPreferences

}
