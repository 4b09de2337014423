/*
 * Static helpers that wrap cipher classes. They cover in-place RC4 transforms through a throwaway
 * Encrypt instance, string encoding through E and TripleDes, and DESede byte encryption with a key
 * supplied as Base64 text. Most methods catch every Throwable, print it and return null, so
 * callers must treat null as failure.
 */
package com.lordator.utils.encrypt;

import com.lordator.p2pcommon.net.Encrypt.E;
import com.lordator.p2pcommon.net.Encrypt.Encrypt;
import com.lordator.p2pcommon.net.Encrypt.TripleDes;
import com.lordator.utils.system.L;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;

public final class EncryptUtils {

    public final static String KEY = "YOUR_DES3_KEY";

    /**
     * 编码
     */
    public static boolean RC4Encode(byte[] data) {
        Encrypt encrypt = new Encrypt();
        // Works on data in place, and dispose runs only when RC4Encode returns normally.
        boolean ok = encrypt.RC4Encode(data);
        encrypt.dispose();

        return ok;
    }

    /**
     * 解码
     */
    public static boolean RC4Decode(byte[] data) {
        Encrypt encrypt = new Encrypt();
        boolean ok = encrypt.RC4Encode(data);
        encrypt.dispose();

        return ok;
    }

    /**
     * 编码
     */
    public static String encodeString(String src) {
        String rets = null;
        try {
            rets = E.encode(src);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return rets;
    }

    /**
     * 解码
     */
    public static String decodeString(String desc) {
        String src = null;
        try {
            src = E.decode(desc);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return src;
    }

    public static String decodeDes3String(String encode_str) {
        String str = null;
        try {
            TripleDes s = new TripleDes();
            // The same KEY string fills all three key parameters, so decoding gets exactly the
            // arguments that encodeDes3String passes for encoding.
            str = s.decode(encode_str, KEY, KEY, KEY);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return str;
    }

    public static String encodeDes3String(String src_str) {
        String str = null;
        try {
            TripleDes s = new TripleDes();
            str = s.encode(src_str, KEY, KEY, KEY);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Decodes Base64 text into raw DESede key bytes. It returns null for null or empty input, or
     * when decoding or SecretKeySpec throws. SecretKeySpec does not check the key length, so a
     * wrong-sized key fails later at cipher.init and is caught there.
     */
    private static SecretKey buildSecretKey(String keyStr) {
        SecretKey k = null;

        if (keyStr != null && keyStr.length() > 0) {
            try {
                Base64.Decoder decoder = Base64.getMimeDecoder();
                byte[] keyData = decoder.decode(keyStr);
                decoder = null;

                k = new SecretKeySpec(keyData, "DESede");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return k;
    }

    public static byte[] encryptDES3_ECB(byte[] data, String keyStr) {
        byte[] enc = null;
        if (data != null && data.length > 0) {

            if (keyStr != null && keyStr.trim().length() > 0) {

                SecretKey k = buildSecretKey(keyStr);

                if (k != null) {
                    try {
                        // Only the algorithm is named, so mode and padding are provider defaults,
                        // shared with decryptDES3_ECB.
                        Cipher cipher = Cipher.getInstance("DESede");

                        cipher.init(Cipher.ENCRYPT_MODE, k);// 初始化
                        enc = cipher.doFinal(data);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return enc;
    }

    public static byte[] decryptDES3_ECB(byte[] data, String keyStr) {
        byte[] dec = null;
        // Unlike encryptDES3_ECB, data is not checked here. A null array or a length that is not a
        // block multiple throws inside doFinal, is caught, and gives null.
        SecretKey k = buildSecretKey(keyStr);

        if (k != null) {
            try {
                Cipher cipher = Cipher.getInstance("DESede");

                cipher.init(Cipher.DECRYPT_MODE, k);// 初始化
                dec = cipher.doFinal(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        return dec;
    }

    /**
     * Runs a DES3 encode and decode round with the fixed KEY, logging the ciphertext and then the
     * recovered text.
     */
    public static void main(String[] args) throws Throwable {
        String srr = EncryptUtils.encodeDes3String("测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据");
        L.info(srr);
        srr = EncryptUtils.decodeDes3String(srr);
        L.info(srr);
    }

}
