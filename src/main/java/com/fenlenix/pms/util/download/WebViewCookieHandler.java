/*
 * Implements OkHttp's CookieJar on the process-wide WebView CookieManager, so cookies set by
 * OkHttp responses reach WebViews and WebView cookies go out on OkHttp requests; this object keeps
 * no cookies of its own.
 */
package com.fenlenix.pms.util.download;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * okhttp 的 Cookie 与 WebView 共用：存取都经 WebView 的 CookieManager
 */
public class WebViewCookieHandler implements CookieJar {

    private final CookieManager cookieManager = CookieManager.getInstance();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // Each cookie is stored under the full request URL in its Set-Cookie text form, so its
            // domain, path and expiry go with it.
            cookieManager.setCookie(url.toString(), cookie.toString());
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        String header = cookieManager.getCookie(url.toString());
        if (header != null) {
            // getCookie returns one header such as "a=1; b=2"; each piece is trimmed and parsed
            // against the request URL, pieces Cookie.parse rejects are dropped, and no stored
            // cookies gives an empty list.
            for (String item : header.split(";")) {
                Cookie cookie = Cookie.parse(url, item.trim());
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
        }
        return cookies;
    }
}
