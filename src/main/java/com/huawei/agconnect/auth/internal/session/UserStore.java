/*
 * Lazily created singleton that writes and deletes the current-user preference entries. Each entry
 * is keyed as CurrentUser_ plus an instance identifier and stored with AgcCrypto.
 */
package com.huawei.agconnect.auth.internal.session;

import com.huawei.agconnect.auth.internal.user.AGConnectDefaultUser;
import com.huawei.agconnect.common.api.AgcCrypto;
import com.huawei.agconnect.datastore.core.SharedPrefUtil;

public class UserStore {
    private static UserStore INSTANCE;
    private SharedPrefUtil sharedPref = SharedPrefUtil.getInstance();

    private UserStore() {
    }

    public static synchronized UserStore getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserStore();
        }

        return INSTANCE;
    }

    /**
     * Does nothing if manager or identifier is null. It stores manager.currentUser, so the field
     * must be set before this is called.
     */
    public void saveUser(UserManager manager, String identifier) {
        if (manager != null && identifier != null) {
            this.sharedPref.put("com.huawei.agconnect.auth", "CurrentUser_" + identifier, AGConnectDefaultUser.class, manager.currentUser, AgcCrypto.class);
        }

    }

    /**
     * No null check here: a null identifier forms the key CurrentUser_null.
     */
    public void removeUser(String identifier) {
        this.sharedPref.remove("com.huawei.agconnect.auth", "CurrentUser_" + identifier);
    }
}
