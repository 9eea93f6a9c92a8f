package com.fenlenix.pms.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：登录用户的信息，只在本次运行内有效
 */
public class MyCache {
    private static final MyCache instance = new MyCache();

    private final Map<String, String> values = new HashMap<>();

    private MyCache() {
    }

    public static MyCache getInstance() {
        return instance;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * @return 没有时为 ""
     */
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
