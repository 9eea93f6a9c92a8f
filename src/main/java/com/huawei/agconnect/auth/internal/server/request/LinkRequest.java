/*
 * Link request that reuses the sign-in body fields of SignInBaseRequest and differs only in its
 * @Url endpoint constant.
 */
package com.huawei.agconnect.auth.internal.server.request;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.https.annotation.Url;

public class LinkRequest extends SignInBaseRequest {
    @Url
    private static final String URL = "http://localhost/agc/apigw/oauth2/third/v1/user-link";

    public LinkRequest(AGConnectInstance instance) {
        super(instance);
    }
}
