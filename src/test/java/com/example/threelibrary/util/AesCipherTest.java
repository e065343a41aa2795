/*
 * Round-trips a password mixing Chinese and ASCII through AesCipher with a fixed key and IV. It
 * checks that the ciphertext differs from the input, and that a different key or non-Base64 input
 * makes decrypt return null instead of throwing.
 */
package com.example.threelibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The password transport form that login and register send. */
public class AesCipherTest {

    /**
     * Both are 16 ASCII characters, which is 16 bytes: the AES block size for the IV and a 128-bit
     * key.
     */
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";

    @Test
    public void encryptedTextDecryptsBackOnlyWithTheSameKey() {
        String sent = AesCipher.encrypt(KEY, IV, "密码pass123");
        assertNotEquals("密码pass123", sent);
        assertEquals("密码pass123", AesCipher.decrypt(KEY, IV, sent));
        assertNull(AesCipher.decrypt("another key 1234", IV, sent));
        assertNull(AesCipher.decrypt(KEY, IV, "not base64 at all!"));
    }
}
