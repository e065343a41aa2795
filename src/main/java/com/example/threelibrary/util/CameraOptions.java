package com.example.threelibrary.util;

import java.util.HashMap;

/**
 * The texts and state of a camera/album permission request: the explanation dialog's texts
 * ("title", "content", "confirmStr", "cancelStr" and the second dialog's "stitle", "scontent",
 * "sconfirmStr", "scancelStr"), the "just_camera" flag, and the popup shown while the system
 * asks ("popupNotificationPermission").
 */
public class CameraOptions extends HashMap<String, Object> {

    /** The text stored under key, or defaultValue when there is none. */
    public String getString(String key, String defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : value.toString();
    }

    /** A popup stored under key (null when none was stored). */
    public Object getPopup(String key) {
        return get(key);
    }

    /** True when key holds Boolean.TRUE (or the text "true"). */
    public boolean hasFlag(String key) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : "true".equals(String.valueOf(value));
    }
}
