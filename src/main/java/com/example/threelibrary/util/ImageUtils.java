package com.example.threelibrary.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import ioutil.StreamUtils;

/**
 * Image file helpers.
 */
public class ImageUtils {

    /** The bytes of the image file at path as Base64 (no line breaks); "" when unreadable. */
    public static String imageToBase64(String path) {
        if (StringUtils.isEmpty(path) || !new File(path).isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            return Base64.encodeToString(StreamUtils.readBytes(in), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }
}
