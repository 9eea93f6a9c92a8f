/*
 * Request body for a new email or phone number, with a verification code for the new value and a
 * language tag, each under its @Field name. All four fields stay null until their setters run, and
 * nothing here checks that exactly one of newEmail and newPhone is filled.
 */
package com.huawei.agconnect.auth.internal.server.request;

import com.huawei.agconnect.https.annotation.Field;
import com.huawei.agconnect.https.annotation.Url;

public class PhoneEmailRequest extends AuthBaseRequest {
    @Url
    private static final String URL = "http://localhost/agc/apigw/oauth2/third/v1/user-phone-email";
    @Field("lang")
    private String lang;
    @Field("newEmail")
    private String newEmail;
    @Field("newPhone")
    private String newPhone;
    @Field("newVerifyCode")
    private String newVerifyCode;

    public PhoneEmailRequest() {
    }

    public String getLang() {
        return this.lang;
    }

    public String getNewEmail() {
        return this.newEmail;
    }

    public String getNewPhone() {
        return this.newPhone;
    }

    public String getNewVerifyCode() {
        return this.newVerifyCode;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setNewVerifyCode(String newVerifyCode) {
        this.newVerifyCode = newVerifyCode;
    }
}
