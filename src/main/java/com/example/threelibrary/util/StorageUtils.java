package com.example.threelibrary.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the storage downloads go to.
 */
public class StorageUtils {

    /** Bytes available to the app on external storage (internal data storage when none). */
    public static long getAvailableSize() {
        java.io.File dir = Environment.getExternalStorageDirectory();
        if (dir == null || !dir.exists()) {
            dir = Environment.getDataDirectory();
        }
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes();
    }
}
