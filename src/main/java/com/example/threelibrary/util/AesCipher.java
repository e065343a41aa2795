/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, exchanging ciphertext as
 * Base64 text. Either method prints the stack trace and returns null on any exception.
 */
package com.example.threelibrary.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import codec.Base64Decoder;
import codec.Base64Encoder;

public abstract class AesCipher {

    /**
     * Key and IV come from seed.getBytes() and iv.getBytes() in the platform default charset, so
     * seed must yield 16, 24 or 32 bytes and iv must yield 16 bytes. For example, a 16-character
     * ASCII seed selects AES-128, while a 15-character seed makes init throw and the method return
     * null.
     */
    public static String decrypt(String seed, String iv, String decryptContent) {
        try {
            Base64Decoder d = new Base64Decoder();
            byte[] content = d.decode(decryptContent);

            //生成秘钥
            SecretKeySpec secretKeySpec = new SecretKeySpec(seed.getBytes(), "AES");
            //偏移量
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            //实例化
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            //初始化为解密模式的密码器
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            //返回解密后的字符串
            byte[] result = cipher.doFinal(content);
            return new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The mirror of decrypt: plaintext is encoded as UTF-8 before encryption, and the same seed
     * and iv must be used for decrypt to recover it.
     */
    public static String encrypt(String seed, String iv, String content) {
        try {

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            //偏移量
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            //生成秘钥
            SecretKeySpec secretKeySpec = new SecretKeySpec(seed.getBytes(), "AES");
            //初始化为加密模式密码器
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            //进行加密数据
            byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
            Base64Encoder e = new Base64Encoder();
            return new String(e.encode(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
