/*
 * Process-wide cache mapping URLs to results. It keeps them in a BoundedCache of capacity 20
 * behind a single instance created at class load.
 */
package app.cache;

import lru.BoundedCache;
import model.CachedResult;

public class MemoryCache {
    private final BoundedCache<String,CachedResult> cache;
    private static final MemoryCache instance = new MemoryCache();

    MemoryCache(){
        cache = new BoundedCache<>(20);
    }

    public static MemoryCache getInstance(){
        return  instance;
    }

    public CachedResult get(String url){
        // A null url is never looked up or stored, so get returns null and put does nothing.
        if (url == null) return null;
        return cache.get(url);
    }

    public void put(String url, CachedResult result){
        if (url == null) return;
        cache.put(url, result);
    }
}
