/*
 * Holds the signed-in user for one app instance and keeps it in step with shared preferences and
 * TokenNotifier. The constructor loads the user stored under CurrentUser_ plus the instance
 * identifier and calls init on it. setCurrentUser writes or removes that entry through UserStore.
 * updateCurrentUser also pushes the user's access token, or null, to TokenNotifier.
 */
package com.huawei.agconnect.auth.internal.session;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.auth.internal.user.AGConnectDefaultUser;
import com.huawei.agconnect.common.api.AgcCrypto;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;
import com.huawei.agconnect.datastore.annotation.SharedPreference;
import com.huawei.agconnect.datastore.core.SharedPrefUtil;

public class UserManager {
    private final AGConnectInstance instance;
    private final String identifier;
    @SharedPreference(
            crypto = AgcCrypto.class,
            fileName = "com.huawei.agconnect.auth",
            isDynamic = true,
            key = "CurrentUser"
    )
    AGConnectDefaultUser currentUser;

    public UserManager(AGConnectInstance instance) {
        this.instance = instance;
        this.identifier = instance.getOptions().getIdentifier();
        this.currentUser = (AGConnectDefaultUser)SharedPrefUtil.getInstance().get("com.huawei.agconnect.auth", "CurrentUser_" + this.identifier, AGConnectDefaultUser.class, null, AgcCrypto.class);
        if (this.currentUser != null) {
            this.currentUser.init(instance);
        }

        // The default instance moves a user saved under the legacy key to its own key.
        if (instance == AGConnectInstance.getInstance("DEFAULT_INSTANCE") && this.currentUser == null) {
            AGConnectDefaultUser legacyUser = (AGConnectDefaultUser)SharedPrefUtil.getInstance().get("com.huawei.agconnect.auth", "CurrentUser", AGConnectDefaultUser.class, null, AgcCrypto.class);
            if (legacyUser != null) {
                // This saves the legacy user under the per-instance key and calls init on it
                // before the old key is removed.
                this.setCurrentUser(legacyUser);
                SharedPrefUtil.getInstance().remove("com.huawei.agconnect.auth", "CurrentUser");
            }
        }

    }

    public AGConnectDefaultUser getCurrentUser() {
        return this.currentUser;
    }

    public void setCurrentUser(AGConnectDefaultUser user) {
        this.currentUser = user;
        // A null user skips init and deletes the stored entry instead.
        if (user == null) {
            UserStore.getInstance().removeUser(this.identifier);
        } else {
            UserStore.getInstance().saveUser(this, this.identifier);
            this.currentUser.init(this.instance);
        }

    }

    public void updateCurrentUser(AGConnectDefaultUser user, TokenSnapshot.State state) {
        this.setCurrentUser(user);
        String token = null;
        if (user != null) {
            token = user.getAccessToken();
        }

        TokenNotifier.getInstance().updateToken(state, token);
    }
}
