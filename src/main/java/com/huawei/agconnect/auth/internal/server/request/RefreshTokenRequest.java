/*
 * Request carrying a refresh token, sent alongside a useJwt field.
 */
package com.huawei.agconnect.auth.internal.server.request;

import com.huawei.agconnect.https.annotation.Field;
import com.huawei.agconnect.https.annotation.Url;

public class RefreshTokenRequest extends AuthBaseRequest {
    @Url
    private static final String URL = "http://localhost/agc/apigw/oauth2/third/v1/user-auth/refresh-token";
    @Field("refreshToken")
    private String refreshToken;
    /**
     * Has no setter, so every instance sends 1, the same value SignInBaseRequest uses.
     */
    @Field("useJwt")
    private int useJwt = 1;

    public RefreshTokenRequest() {
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
