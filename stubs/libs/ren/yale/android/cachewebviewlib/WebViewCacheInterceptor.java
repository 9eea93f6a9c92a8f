// Stand-in for CacheWebView's WebViewCacheInterceptor: the web resource cache's settings and folder.
package ren.yale.android.cachewebviewlib;

import android.content.Context;

import java.io.File;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class WebViewCacheInterceptor {
    final Builder builder;
    /** The page last loaded and its user agent. */
    String pageUrl;
    String userAgent;

    WebViewCacheInterceptor(Builder builder) {
        this.builder = builder;
    }

    void loadUrl(String url, String userAgent) {
        pageUrl = url;
        this.userAgent = userAgent;
    }

    /** Empties the cache folder. */
    void clearCache() {
        delete(builder.cachePath, false);
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }

    /**
     * Nothing in this stub reads the cache size, timeouts, extension config, debug flag or
     * resource interceptor; the library uses them when it serves a WebView's requests from its
     * cache, and this stub serves none.
     */
    public static class Builder {
        File cachePath;
        long cacheSize;
        long connectTimeoutSecond;
        long readTimeoutSecond;
        CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();
        boolean debug;
        ResourceInterceptor resourceInterceptor;

        public Builder(Context context) {
            cachePath = new File(context.getCacheDir(), "CacheWebViewCache");
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setConnectTimeoutSecond(long connectTimeoutSecond) {
            this.connectTimeoutSecond = connectTimeoutSecond;
            return this;
        }

        public Builder setReadTimeoutSecond(long readTimeoutSecond) {
            this.readTimeoutSecond = readTimeoutSecond;
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig cacheExtensionConfig) {
            this.cacheExtensionConfig = cacheExtensionConfig;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setResourceInterceptor(ResourceInterceptor resourceInterceptor) {
            this.resourceInterceptor = resourceInterceptor;
            return this;
        }

        public WebViewCacheInterceptor build() {
            return new WebViewCacheInterceptor(this);
        }
    }
}
