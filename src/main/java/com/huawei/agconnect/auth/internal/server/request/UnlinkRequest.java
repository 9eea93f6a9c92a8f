/*
 * Unlink request that names the provider as a query value, kept internally as a string.
 */
package com.huawei.agconnect.auth.internal.server.request;

import com.huawei.agconnect.https.annotation.Query;
import com.huawei.agconnect.https.annotation.Url;

public class UnlinkRequest extends AuthBaseRequest {
    @Url
    private static final String URL = "http://localhost/agc/apigw/oauth2/third/v1/user-unlink";
    @Query("provider")
    private String provider;

    public UnlinkRequest() {
    }

    /**
     * Parses the stored string; if none was set, parseInt(null) throws NumberFormatException and
     * the result is 0. For example, setProvider(12) stores "12" and this returns 12.
     */
    public int getProvider() {
        int result;
        try {
            result = Integer.parseInt(this.provider);
        } catch (NumberFormatException e) {
            result = 0;
        }

        return result;
    }

    public void setProvider(int provider) {
        this.provider = String.valueOf(provider);
    }
}
