package com.fenlenix.pms.util.location;

/**
 * The result string is "latitude,longitude" with no spaces.
 */
public interface Callback {
    /**
     * 接口回调
     * @param location 位置信息，纬度,经度
     */
    void onResult(String location);
}
