package com.huawei.agconnect.auth.internal.util;

import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.huawei.agconnect.api.AGConnectApi;
import com.huawei.agconnect.auth.api.AuthApi;

import java.util.Locale;

public class AuthUtils {
    /**
     * Returns the first registered AuthApi whose providerId matches. It returns null when none
     * matches or none is registered, and names that resolve to null are passed over.
     */
    public static AuthApi getAuthApi(int providerId) {
        String[] components = AGConnectApi.getInstance().getComponents(AuthApi.class);
        String[] names = components;
        int index = 0;

        Object result;
        while(true) {
            if (index >= names.length) {
                result = null;
                break;
            }

            result = names[index];
            result = (AuthApi)AGConnectApi.getInstance().getObject(AuthApi.class, (String)result);
            if (result != null && ((AuthApi)result).providerId() == providerId) {
                break;
            }

            ++index;
        }

        return (AuthApi)result;
    }

    /**
     * For example, ("86", "12345") and ("+86", "12345") both give "+86-12345".
     */
    public static String formatAccount(String countryCode, String number) {
        String prefix = countryCode;
        if (countryCode != null) {
            prefix = countryCode;
            if (!countryCode.startsWith("+")) {
                prefix = "+" + countryCode;
            }
        }

        return prefix + "-" + number;
    }

    /**
     * Falls back to the first preferred locale when locale is null or has no country. LocaleList
     * is used on API 24 and up, Locale.getDefault() below that. For example, English/US gives
     * "en_US".
     */
    public static String getLocaleTag(Locale locale) {
        if (locale == null || TextUtils.isEmpty(locale.getCountry())) {
            if (Build.VERSION.SDK_INT >= 24) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
        }

        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
