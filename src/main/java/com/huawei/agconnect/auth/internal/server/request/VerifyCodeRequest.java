/*
 * Verification-code request body that names an email or phone, an action code, a language tag and
 * an optional send interval, each under its @Field name and filled through setters.
 */
package com.huawei.agconnect.auth.internal.server.request;

import com.huawei.agconnect.https.annotation.Field;
import com.huawei.agconnect.https.annotation.Url;

public class VerifyCodeRequest extends AuthBaseRequest {
    @Url
    private static final String URL = "http://localhost/agc/apigw/oauth2/third/v1/verify-code";
    /**
     * A plain int, so it stays 0 until setAction runs.
     */
    @Field("action")
    private int action;
    @Field("email")
    private String email;
    @Field("lang")
    private String lang;
    @Field("phone")
    private String phone;
    /**
     * Boxed, so unlike action it can be left null instead of defaulting to 0.
     */
    @Field("sendInterval")
    private Integer sendInterval;

    public VerifyCodeRequest() {
    }

    public int getAction() {
        return this.action;
    }

    public String getEmail() {
        return this.email;
    }

    public String getLang() {
        return this.lang;
    }

    public String getPhone() {
        return this.phone;
    }

    public Integer getSendInterval() {
        return this.sendInterval;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSendInterval(Integer sendInterval) {
        this.sendInterval = sendInterval;
    }
}
