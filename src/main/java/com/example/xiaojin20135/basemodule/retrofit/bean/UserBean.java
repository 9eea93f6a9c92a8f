/*
 * Wrapper that holds one CboUserEntity in a user field with a plain getter and setter.
 */
package com.example.xiaojin20135.basemodule.retrofit.bean;

/**
 * 说明：返回的用户信息
 */

public class UserBean {
    private CboUserEntity user;

    public CboUserEntity getUser() {
        return user;
    }

    public void setUser(CboUserEntity user) {
        this.user = user;
    }
}
