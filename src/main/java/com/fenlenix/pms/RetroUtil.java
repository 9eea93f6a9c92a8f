/*
 * Holds the server URL bases and the relative endpoint paths that are appended to them. The URL
 * fields are static initialisers that derive from BASEURL in declaration order, so each is fixed
 * when the class loads; assigning BASEURL later changes none of them.
 */
package com.fenlenix.pms;

/**
 * The server's addresses. All come from one setting, the system property "pms.server"
 * (default http://127.0.0.1:8089/, the stub server of stubs/server), read once when the class loads.
 */
public class RetroUtil {
    /**
     * server adds a trailing slash when it is missing, so toaUrl is always that value followed by
     * "toa/".
     */
    public static String BASEURL = server();
    /**
     * Equal to BASEURL at load; the login paths below are appended to it.
     */
    public static String BASElOGINURL = BASEURL;
    public static String toaUrl = BASEURL + "toa/";
    public static String UPDATE_URL = BASEURL + "app/version";
    // 网页：INSPECT + 页面路径
    public static String INSPECT = BASEURL + "inspect/";

    // BASElOGINURL + 接口
    public static final String gateway_Login = "gateway/login";
    /**
     * Also relative to BASElOGINURL.
     */
    public static final String toaMobileLogin_updateClientid = "toaMobileLogin/updateClientid";

    // toaUrl + 接口
    public static final String myApprovalNum = "myApprovalNum";
    /**
     * Relative to toaUrl; msgNum below shares the same toaMobileMessageApp prefix.
     */
    public static final String toaMobileMessageApp_list = "toaMobileMessageApp/list";
    public static final String msgNum = "toaMobileMessageApp/msgNum";
    public static final String toaMobileMessageApp_loadJson = "toaMobileMessageApp/loadJson";
    public static final String toaMobileMessageApp_update = "toaMobileMessageApp/update";
    public static final String toaMobileMessageApp_delete = "toaMobileMessageApp/delete";

    public static final String apc = "apc";
    public static final String inspectionList = "inspectionList";
    public static final String mineList = "mineList";
    public static final String historyList = "historyList";
    public static final String nfcTest = "nfcTest";
    public static final String deviceInfo = "deviceInfo";
    public static final String reportForm = "reportForm";
    public static final String powerOutagesOrder = "powerOutagesOrder";
    public static final String accessRegistration = "accessRegistration";
    public static final String faultManagement = "faultManagement";
    public static final String thingBind = "thingBind";
    public static final String thingUnbind = "thingUnbind";
    public static final String thingInfo = "thingInfo";
    public static final String WorkBillApprovalDetail = "workBillApprovalDetail";
    public static final String OperateBillApprovalDetail = "operateBillApprovalDetail";

    private static String server() {
        // The default is used only when the property is unset; an empty value is kept as given and
        // becomes "/".
        String url = System.getProperty("pms.server", "http://127.0.0.1:8089/");
        return url.endsWith("/") ? url : url + "/";
    }
}
