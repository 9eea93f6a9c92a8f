/*
 * Response model for a token string and its validPeriod, each mapped from the @Result key of the
 * same name, with a no-argument constructor and setters for filling it.
 */
package com.huawei.agconnect.auth.internal.server.response;

import com.huawei.agconnect.https.annotation.Result;

public class TokenResponse {
    @Result("token")
    private String token;
    @Result("validPeriod")
    private long validPeriod;

    public TokenResponse() {
    }

    public String getToken() {
        return this.token;
    }

    public long getValidPeriod() {
        return this.validPeriod;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setValidPeriod(long validPeriod) {
        this.validPeriod = validPeriod;
    }
}
