/*
 * Shared body for the sign-in style requests. Provider, token and extra data arrive through the
 * TokenBody setters, autoCreateUser has its own setter, and useJwt is fixed at 1. The constructor
 * captures channelId from the instance's ChannelService, when one is registered, and aaId from the
 * instance ID when consent allows. Both are taken once, at construction, so a later consent change
 * does not touch requests that already exist.
 */
package com.huawei.agconnect.auth.internal.server.request;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.auth.internal.session.AaidConsent;
import com.huawei.agconnect.common.api.AGCInstanceID;
import com.huawei.agconnect.core.service.ChannelService;
import com.huawei.agconnect.https.annotation.Field;

public class SignInBaseRequest extends AuthBaseRequest implements TokenBody {
    @Field("extraData")
    private String extraData;
    @Field("provider")
    private int provider;
    @Field("token")
    private String token;
    /**
     * Stays 0 until setAutoCreateUser is called.
     */
    @Field("autoCreateUser")
    private int autoCreateUser;
    @Field("useJwt")
    private int useJwt = 1;
    @Field("channelId")
    private String channelId;
    @Field("aaId")
    private String aaId;

    public SignInBaseRequest(AGConnectInstance instance) {
        super(instance);
        // If no ChannelService is registered, channelId stays null and construction still
        // succeeds.
        ChannelService channelService = (ChannelService) instance.getService(ChannelService.class);
        if (channelService != null) {
            this.channelId = channelService.getCurrentChannelId();
        }

        // The AAID is only sent when its collection is enabled.
        if (AaidConsent.getInstance().isEnabled()) {
            this.aaId = AGCInstanceID.getInstance(instance.getContext()).getId();
        }

    }

    public void setAutoCreateUser(int autoCreateUser) {
        this.autoCreateUser = autoCreateUser;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
