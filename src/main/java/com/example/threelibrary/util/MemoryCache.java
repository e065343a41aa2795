package com.example.threelibrary.util;

import android.util.LruCache;

/**
 * In-memory cache holding at most maxSize entries; the least recently used entry goes first.
 */
public class MemoryCache extends LruCache<String, Object> {

    public MemoryCache(int maxSize) {
        super(maxSize);
    }
}
