/*
 * Response model for a user profile: display name, email, phone, photo URL, open id, uid and
 * provider, each mapped from the @Result key of the same name. emailVerified and passwordSetted
 * are ints rather than booleans, so callers compare them to numbers themselves. Like provider,
 * both stay 0 unless something sets them.
 */
package com.huawei.agconnect.auth.internal.server.response;

import com.huawei.agconnect.https.annotation.Result;

public class UserInfoResponse {
    @Result("displayName")
    private String displayName;
    @Result("email")
    private String email;
    @Result("emailVerified")
    private int emailVerified;
    @Result("openId")
    private String openId;
    @Result("passwordSetted")
    private int passwordSetted;
    @Result("phone")
    private String phone;
    @Result("photoUrl")
    private String photoUrl;
    @Result("provider")
    private int provider;
    @Result("uid")
    private String uid;

    public UserInfoResponse() {
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getEmail() {
        return this.email;
    }

    /**
     * Returns the raw int; nothing here converts it to a boolean.
     */
    public int getEmailVerified() {
        return this.emailVerified;
    }

    public String getOpenId() {
        return this.openId;
    }

    /**
     * Returns the raw int flag as received; the code attaches no meaning to particular values.
     */
    public int getPasswordSetted() {
        return this.passwordSetted;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public int getProvider() {
        return this.provider;
    }

    public String getUid() {
        return this.uid;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(int emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPasswordSetted(int passwordSetted) {
        this.passwordSetted = passwordSetted;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
