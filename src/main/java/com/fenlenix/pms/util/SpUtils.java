/*
 * Static wrapper around one private SharedPreferences file. init must be called before any other
 * method, because until then mSp is null. Writes use apply, so they are saved in the background.
 * clearAllExcludeUserInfo wipes the file but keeps the login data and resets the time stamps.
 */
package com.fenlenix.pms.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：封装SharedPreference工具类
 */
public class SpUtils {
    private static SharedPreferences mSp;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        mSp = context.getSharedPreferences("TOPSPROSYS", Context.MODE_PRIVATE);
    }

    /**
     * The runtime type of value picks the typed setter. Any other type is stored as its toString()
     * text, and a null value reaches toString() and throws NullPointerException.
     */
    public static void save(String key, Object value) {
        SharedPreferences.Editor edit = mSp.edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else {
            edit.putString(key, value.toString());

        }
        edit.apply();
    }

    public static void putString(String key, Object value) {
        SharedPreferences.Editor edit = mSp.edit();
        // value must be a String or null; any other type throws ClassCastException.
        edit.putString(key, (String) value);
        edit.apply();
    }

    public static String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    /**
     * 根据key对应的类型获取值。
     *
     * @param key 键
     * @return value(int, float, long, String, boolean)
     */
    public static Object get(String key, Object defValue) {
        // The type of defValue, not the stored type, picks the getter. A defValue of another type,
        // or null, returns null, and a stored value of a different type makes the getter throw
        // ClassCastException.
        Object value = null;
        if (defValue instanceof String) {
            value = mSp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            value = mSp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            value = mSp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            value = mSp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            value = mSp.getLong(key, (Long) defValue);
        }
        return value;
    }

    public static boolean get(String key, Boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    /**
     * A call with a String literal, such as get(key, ""), resolves to this overload rather than
     * the Object one.
     */
    public static String get(String key, String defValue) {
        mSp.getAll();
        return mSp.getString(key, defValue);
    }

    /**
     * 清空所有保存的数据
     */
    public static void clearAll() {
        SharedPreferences.Editor edit = mSp.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * 删除指定数据
     *
     * @param key 指定数据的键
     */
    public static void remove(String key) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * 判断是否包含key指定的数据
     *
     * @param key 指定数据的键
     * @return 如果包含则为true，否则为false
     */
    public static boolean contains(String key) {
        // A key stored as an empty string counts as absent. A key holding a non-string value makes
        // getString throw.
        return !"".equals(get(key, ""));
    }

    /**
     * 重新写入用户登录信息，刷新各时间记录，并清空电话本同步时间
     */
    public static void clearAllExcludeUserInfo() {
        // These values must be read before clearAll wipes the file. Keys that were absent come
        // back as "" or false, so after the rewrite they exist with those values.
        String encryptPassword = mSp.getString("encryptPassword", "");
        String loginName = mSp.getString("loginName", "");

        String accessToken = mSp.getString("Authorization", "");
        String meetToken = mSp.getString("MEETAuthorization", "");
        boolean autoLogin = mSp.getBoolean("autoLogin", false);
        String roleModules = mSp.getString("roleModules", "");
        clearAll();
        save("encryptPassword", encryptPassword);
        save("loginName", loginName);
        save("roleModules", roleModules);
        save("Authorization", accessToken);
        save("MEETAuthorization", meetToken);
        save("autoLogin", autoLogin);
        // All three time keys get the same current time stamp, formatted as "yyyy-MM-dd HH:mm:ss".
        String nowTime = DateUtil.dateToString(DateUtil.getNowDate(), "yyyy-MM-dd HH:mm:ss");
        save("LastMsgTime", nowTime);
        save("lastTime", nowTime);
        save("messageTime", nowTime);

        //电话本数据清理
        BookSpUtils.putString("userTime", "");
        BookSpUtils.putString("depTime", "");
    }
}
