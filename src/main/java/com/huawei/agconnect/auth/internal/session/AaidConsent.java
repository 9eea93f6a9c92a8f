/*
 * Process-wide switch for whether the AAID may be collected, stored through SharedPrefUtil with
 * DefaultCrypto. The singleton reads the stored flag once, when the class initializes, and
 * defaults to true. setEnabled updates both the in-memory flag and the stored value.
 */
package com.huawei.agconnect.auth.internal.session;

import com.huawei.agconnect.datastore.annotation.DefaultCrypto;
import com.huawei.agconnect.datastore.core.SharedPrefUtil;

public class AaidConsent {
    private static final AaidConsent INSTANCE = new AaidConsent();
    private boolean enabled;

    private AaidConsent() {
        this.enabled = (Boolean)SharedPrefUtil.getInstance().get("com.huawei.agc.auth.collect", "aaid", Boolean.class, true, DefaultCrypto.class);
    }

    public static AaidConsent getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        SharedPrefUtil.getInstance().put("com.huawei.agc.auth.collect", "aaid", Boolean.class, this.enabled, DefaultCrypto.class);
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
