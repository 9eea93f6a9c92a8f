/*
 * Setters for token-carrying request bodies, implemented by SignInBaseRequest.
 */
package com.huawei.agconnect.auth.internal.server.request;

public interface TokenBody {
    void setExtraData(String extraData);

    void setProvider(int provider);

    void setToken(String token);
}
