// Stand-in for CacheWebView's ResourceInterceptor: decides which URLs the cache handles.
package ren.yale.android.cachewebviewlib;

public interface ResourceInterceptor {
    boolean interceptor(String url);
}
