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

    public static String md5(String keyString){
        if (TextUtils.isEmpty(keyString)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(keyString.getBytes(Charset.defaultCharset()));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                String i = Integer.toHexString(b & 0xff);
                if (i.length() == 1)
                    i = 0 + i;
                builder.append(i);
            }
            return builder.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static byte[] prependByte(int oprCode,byte[] key_md5){//把byte值作为首元素添加到字节数组中
        byte[] opc = new byte[]{(byte) oprCode};

        byte[] enc1 = new byte[key_md5.length + 1];
        System.arraycopy(opc,0,enc1,0,opc.length);
        System.arraycopy(key_md5,0,enc1,opc.length,key_md5.length);
        return enc1;
    }

    public static byte[] aesEncrypt(byte[] key_md51, String encrypt5){//aes加密，异常原样抛出
        try{
            SecretKeySpec secretKeySpe = new SecretKeySpec(encrypt5.getBytes(Charset.defaultCharset()), "AES");
            Cipher cipher_8 = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher_8.init(Cipher.ENCRYPT_MODE,secretKeySpe);
            return cipher_8.doFinal(key_md51);
        }catch (Exception e){
            throw CryptoUtil.<RuntimeException>sneakyThrow(e);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
