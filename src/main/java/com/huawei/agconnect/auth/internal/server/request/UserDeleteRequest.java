/*
 * User-deletion request with no body fields of its own; it only supplies its @Url endpoint
 * constant.
 */
package com.huawei.agconnect.auth.internal.server.request;

import com.huawei.agconnect.https.annotation.Url;

public class UserDeleteRequest extends AuthBaseRequest {
    @Url
    private static final String URL = "http://localhost/agc/apigw/oauth2/third/v1/user-delete";

    public UserDeleteRequest() {
    }
}
