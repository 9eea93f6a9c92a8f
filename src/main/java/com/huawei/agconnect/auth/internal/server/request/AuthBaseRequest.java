/*
 * Common base for the auth requests: it tags each request with a fixed SDK service name and
 * version, and holds the app, product and cp identifiers. These identifiers stay null until
 * initBase or a setter fills them. initBase takes the app and product ids from the superclass
 * header values and reads cp_id from the instance options.
 */
package com.huawei.agconnect.auth.internal.server.request;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.common.api.BaseRequest;
import com.huawei.agconnect.https.annotation.Header;
import com.huawei.agconnect.https.annotation.Query;

public abstract class AuthBaseRequest extends BaseRequest {
    static final String SERVER_URL = "http://localhost/agc/apigw/oauth2/third/v1";
    @Header("app_id")
    private String appId;
    private String cpId;
    @Query("productId")
    private String productId;

    public AuthBaseRequest() {
        this.setSdkServiceName("agconnect-auth");
        this.setSdkVersion("1.7.3.300");
    }

    public AuthBaseRequest(AGConnectInstance instance) {
        super(instance);
        this.setSdkServiceName("agconnect-auth");
        this.setSdkVersion("1.7.3.300");
    }

    public String getAppId() {
        return this.appId;
    }

    public String getCpId() {
        return this.cpId;
    }

    public String getProductId() {
        return this.productId;
    }

    /**
     * Overwrites appId and productId even if setAppId or setProductId ran earlier; cpId has no
     * setter, so this is its only source.
     */
    public void initBase(AGConnectInstance instance) {
        super.initBase(instance);
        this.appId = this.getHeaderAppId();
        this.productId = this.getHeaderProductId();
        this.cpId = instance.getOptions().getString("/client/cp_id");
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
