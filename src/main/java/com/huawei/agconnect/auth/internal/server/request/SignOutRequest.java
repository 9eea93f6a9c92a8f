/*
 * Sign-out request body holding an access token and a refresh token, both set after construction.
 * The access token's Java field is bodyAccessToken, but its @Field name is accessToken.
 */
package com.huawei.agconnect.auth.internal.server.request;

import com.huawei.agconnect.https.annotation.Field;
import com.huawei.agconnect.https.annotation.Url;

public class SignOutRequest extends AuthBaseRequest {
    @Url
    private static final String URL = "http://localhost/agc/apigw/oauth2/third/v1/user-signout";
    @Field("accessToken")
    private String bodyAccessToken;
    @Field("refreshToken")
    private String refreshToken;

    public SignOutRequest() {
    }

    public String getBodyAccessToken() {
        return this.bodyAccessToken;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setBodyAccessToken(String bodyAccessToken) {
        this.bodyAccessToken = bodyAccessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
