/*
 * Hashes the UTF-8 bytes of a string, with null hashed as "", and writes each of the 16 bytes as
 * two hex digits.
 */
package com.example.threelibrary.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as 32 lower-case hex digits (used for database ids and cache keys).
 */
public class Md5Util {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The mask drops the sign bits of a negative byte: 0xAB is -85, which >> 4 turns
                // into -6, and & 0xf then gives 10, the digit 'a'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
