package com.example.threelibrary.util;

/**
 * Keys of values kept in TrStatic's cache.
 */
public class CacheKeys {

    /** The music queue (List of XimaMp3) the music service plays from. */
    public static final String PLAYLIST = "CacheKey_Playlist";
}
