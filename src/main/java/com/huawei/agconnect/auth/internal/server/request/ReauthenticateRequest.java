/*
 * Reauthentication request that reuses the sign-in body fields of SignInBaseRequest and only
 * supplies its own @Url endpoint constant.
 */
package com.huawei.agconnect.auth.internal.server.request;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.https.annotation.Url;

public class ReauthenticateRequest extends SignInBaseRequest {
    @Url
    private static final String URL = "http://localhost/agc/apigw/oauth2/third/v1/user-reauthenticate";

    public ReauthenticateRequest(AGConnectInstance instance) {
        super(instance);
    }
}
