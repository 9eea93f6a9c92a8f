/*
 * Static helpers for auth: finding the AuthApi registered for a provider id, formatting a phone
 * account, and building a language_country locale tag.
 */
package com.huawei.agconnect.auth.internal.util;

import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.huawei.agconnect.api.AGConnectApi;
import com.huawei.agconnect.auth.api.AuthApi;

import java.util.Locale;

public class AuthUtils {
    /**
     * Walks the registered AuthApi names in order and returns the first object whose providerId
     * matches; it returns null when none match or the list is empty.
     */
    public static AuthApi getAuthApi(int providerId) {
        String[] names = AGConnectApi.getInstance().getComponents(AuthApi.class);
        int index = 0;

        AuthApi result;
        while(true) {
            if (index >= names.length) {
                result = null;
                break;
            }

            result = (AuthApi)AGConnectApi.getInstance().getObject(AuthApi.class, names[index]);
            if (result != null && result.providerId() == providerId) {
                break;
            }

            ++index;
        }

        return result;
    }

    /**
     * Adds a plus sign only if it is missing, so ("44", "123") and ("+44", "123") both give
     * "+44-123".
     */
    public static String formatAccount(String countryCode, String number) {
        String prefix = countryCode;
        if (countryCode != null) {
            if (!countryCode.startsWith("+")) {
                prefix = "+" + countryCode;
            }
        }

        return prefix + "-" + number;
    }

    /**
     * Falls back to the first preferred locale on API 24 and above, or to the default locale, when
     * the given one is null or has no country; English US gives en_US.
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
