package com.xiqu.delete2019818;

import android.content.Context;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the native cipher library that the download service uses to join encrypted m3u8
 * segments. The library's own embedded key is not available here (and is not to be recovered), so
 * commenDecodeByAES refuses; decodeByAES is plain AES/CBC with the key and IV it is given.
 */
public class DopenSsl {

    public static byte[] commenDecodeByAES(Context context, byte[] data) {
        throw new UnsupportedOperationException("native cipher library not available");
    }

    public static byte[] decodeByAES(byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
