package com.example.threelibrary.util;

/**
 * The short hash that names an app's agreement and privacy pages on the server
 * ("/per/" + hash(appCode), "/pri/" + hash(appCode)): the lower-case hex MD5 of the text.
 */
public class HashUtil {

    public static String hash(String text) {
        return Md5Util.md5(text == null ? "" : text);
    }
}
