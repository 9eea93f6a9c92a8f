// Stand-in for CacheWebView's CacheExtensionConfig: file extensions taken out of the cache.
package ren.yale.android.cachewebviewlib.config;

import java.util.HashSet;
import java.util.Set;

public class CacheExtensionConfig {
    final Set<String> removed = new HashSet<>();

    public CacheExtensionConfig removeExtension(String extension) {
        removed.add(extension);
        return this;
    }
}
