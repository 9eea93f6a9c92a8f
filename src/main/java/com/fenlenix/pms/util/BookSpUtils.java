/*
 * Stores and reads typed values in one private SharedPreferences file through static methods. init
 * must be called before any other method, because all of them use the mSp field it sets. Writes go
 * through apply, so they are queued and not finished on disk when the method returns. save and get
 * pick the typed putter or getter from the runtime type of the value or the default.
 */
package com.fenlenix.pms.util;

import android.content.Context;
import android.content.SharedPreferences;

public class BookSpUtils {
    private static SharedPreferences mSp;

    public static void init(Context context) {
        mSp = context.getSharedPreferences("TOPSPROSYSBOOK", Context.MODE_PRIVATE);
    }

    public static void save(String key, Object value) {
        SharedPreferences.Editor editor = mSp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text, and a null value throws
            // NullPointerException here.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void putString(String key, Object value) {
        SharedPreferences.Editor editor = mSp.edit();
        // A value that is not a String throws ClassCastException on this cast.
        editor.putString(key, (String) value);
        editor.apply();
    }

    public static String getString(String key, String defaultObject) {
        return mSp.getString(key, defaultObject);
    }

    /**
     * A call with a String or Boolean default binds at compile time to the more specific overloads
     * below, so this one serves the other types; a null or unsupported default returns null.
     */
    public static Object get(String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return mSp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return mSp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return mSp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return mSp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return mSp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    public static boolean get(String key, Boolean defaultBoolean) {
        return mSp.getBoolean(key, defaultBoolean);
    }

    public static String get(String key, String defaultStr) {
        mSp.getAll();
        return mSp.getString(key, defaultStr);
    }

    public static void clearAll() {
        SharedPreferences.Editor editor = mSp.edit();
        editor.clear();
        editor.apply();
    }

    public static void clearAllExcludeUserInfo() {
        // These four values are read before clear so they can be written back afterwards; every
        // other key is lost.
        String userName = mSp.getString("loginName", "");//用户名
        String userPwd = mSp.getString("encryptPassword", "");//密码
        boolean autoLogin = mSp.getBoolean("autoLogin", false);//是否自动登录
        String roleModules = mSp.getString("roleModules", "");//权限


        SharedPreferences.Editor editor = mSp.edit();
        editor.clear();
        editor.apply();

        save("encryptPassword", userPwd);
        save("loginName", userName);
        save("roleModules", roleModules);
        save("autoLogin", autoLogin);

        //各轮询时间重置为当前时间
        String nowDate = DateUtil.dateToString(DateUtil.getNowDate(), "yyyy-MM-dd HH:mm:ss");
        save("LastMsgTime", nowDate);
        save("lastTime", nowDate);
        save("messageTime", nowDate);
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.remove(key);
        editor.apply();
    }

    public static boolean contains(String key) {
        // A key stored as an empty string counts as absent, and a key holding a non-String value
        // makes getString throw ClassCastException.
        String s = get(key, "");
        return !"".equals(s);
    }


}
