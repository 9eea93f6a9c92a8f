/*
 * Anonymous sign-in request that keeps every body field of SignInBaseRequest and only supplies its
 * own @Url endpoint constant.
 */
package com.huawei.agconnect.auth.internal.server.request;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.https.annotation.Url;

public class AnonymousSignInRequest extends SignInBaseRequest {
    @Url
    private static final String URL = "http://localhost/agc/apigw/oauth2/third/v1/user-signin-anonymous";

    public AnonymousSignInRequest(AGConnectInstance instance) {
        super(instance);
    }
}
