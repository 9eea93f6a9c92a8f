/*
 * Response body that Gson fills: a status code and message at the top, two free-form maps, and an
 * optional nested action result with its own success flag and message. There are only getters, so
 * the values come from deserialisation.
 */
package com.example.xiaojin20135.basemodule.retrofit.bean;

import java.util.Map;

/**
 * 说明：服务器返回的数据，errorCode 为 "success" 时表示成功
 */

public class ResponseBean {
    private String errorCode;
    private String message;
    private Map result;
    private Map dataMap;
    /**
     * May be null; errorMessage reads its message only when the top-level message is null or
     * empty.
     */
    private ActionResult actionResult;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Map getResult() {
        return result;
    }

    public Map getDataMap() {
        return dataMap;
    }

    public ActionResult getActionResult() {
        return actionResult;
    }

    public static class ActionResult {
        private boolean success;
        private String message;

        public boolean getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
