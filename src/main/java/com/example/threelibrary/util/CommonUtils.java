package com.example.threelibrary.util;

import java.util.UUID;

/**
 * Small helpers for the news editor.
 */
public class CommonUtils {

    /** A new random id (32 hex digits) for a draft. */
    public String getUniqueId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
