package com.example.xiaojin20135.basemodule.retrofit.bean;

/**
 * 说明：用户信息（UserBean 的 user 字段）
 */

public class CboUserEntity {
}
