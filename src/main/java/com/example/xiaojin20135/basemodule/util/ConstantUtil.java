package com.example.xiaojin20135.basemodule.util;

/**
 * 说明：常量基类，各应用继承后加入自己的常量
 */

public class ConstantUtil {
}
