/*
 * Password-reset request holding an account, a new password, a verification code and a provider
 * code. Unlike the other bodies, it takes all four values in its constructor, and setters can
 * replace them afterwards.
 */
package com.huawei.agconnect.auth.internal.server.request;

import com.huawei.agconnect.https.annotation.Field;
import com.huawei.agconnect.https.annotation.Url;

public class ResetPasswordRequest extends AuthBaseRequest {
    @Url
    private static final String URL = "http://localhost/agc/apigw/oauth2/third/v1/reset-password";
    @Field("account")
    private String account;
    @Field("password")
    private String password;
    @Field("verifyCode")
    private String verifyCode;
    @Field("provider")
    private int provider;

    /**
     * The parameter order is account, verifyCode, password, provider, which differs from the field
     * order, so callers must pass the code second and the password third.
     */
    public ResetPasswordRequest(String account, String verifyCode, String password, int provider) {
        this.account = account;
        this.password = password;
        this.verifyCode = verifyCode;
        this.provider = provider;
    }

    public String getAccount() {
        return this.account;
    }

    public String getPassword() {
        return this.password;
    }

    public int getProvider() {
        return this.provider;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
