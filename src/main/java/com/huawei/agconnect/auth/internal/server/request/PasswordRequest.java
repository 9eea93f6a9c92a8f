/*
 * Password-change request body: a new password, a provider code and a verification code, each
 * under its @Field name, all filled through setters after the no-argument constructor.
 */
package com.huawei.agconnect.auth.internal.server.request;

import com.huawei.agconnect.https.annotation.Field;
import com.huawei.agconnect.https.annotation.Url;

public class PasswordRequest extends AuthBaseRequest {
    @Url
    private static final String URL = "http://localhost/agc/apigw/oauth2/third/v1/user-password";
    @Field("newPassword")
    private String newPassword;
    /**
     * Plain int, so it stays 0 if setProvider is never called.
     */
    @Field("provider")
    private int provider;
    @Field("verifyCode")
    private String verifyCode;

    public PasswordRequest() {
    }

    public String getNewPassword() {
        return this.newPassword;
    }

    public int getProvider() {
        return this.provider;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
