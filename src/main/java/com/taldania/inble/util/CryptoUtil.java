/*
 * Static helpers for building device payloads: an uppercase MD5 hex digest, prepending a one-byte
 * opcode to a byte array, and AES encryption whose failures propagate unwrapped.
 */
package com.taldania.inble.util;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密算法工具类
 *
 */
public class CryptoUtil {

    /**
     * Null or empty input returns an empty string. Otherwise the input bytes, taken in the
     * platform default charset, give a 16-byte digest that becomes 32 uppercase hex characters.
     */
    public static String md5(String keyString){
        if (TextUtils.isEmpty(keyString)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(keyString.getBytes(Charset.defaultCharset()));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                String hex = Integer.toHexString(b & 0xff);
                // The int 0 joined to a one-character string pads it, so byte 0x0A gives 0a rather
                // than a.
                if (hex.length() == 1)
                    hex = 0 + hex;
                builder.append(hex);
            }
            return builder.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static byte[] prependByte(int oprCode,byte[] data){//把byte值作为首元素添加到字节数组中
        // The cast keeps only the low eight bits, so opcode 0x40 with data {1,2} yields
        // {0x40,1,2}.
        byte[] opcodeBytes = new byte[]{(byte) oprCode};

        byte[] result = new byte[data.length + 1];
        System.arraycopy(opcodeBytes,0,result,0,opcodeBytes.length);
        System.arraycopy(data,0,result,opcodeBytes.length,data.length);
        return result;
    }

    public static byte[] aesEncrypt(byte[] data, String key){//aes加密，异常原样抛出
        try{
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(Charset.defaultCharset()), "AES");
            // The key bytes must form a valid AES key length of 16, 24 or 32, or init throws. With
            // PKCS7 padding, 5 input bytes give 16 output bytes and 16 input bytes give 32.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE,secretKey);
            return cipher.doFinal(data);
        }catch (Exception e){
            throw CryptoUtil.<RuntimeException>sneakyThrow(e);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable erases to Throwable, so a checked exception is rethrown
        // without being declared or wrapped. The RuntimeException return type only lets callers
        // write throw.
        throw (T) thrown;
    }
}
