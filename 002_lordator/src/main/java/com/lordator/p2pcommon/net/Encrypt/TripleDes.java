package com.lordator.p2pcommon.net.Encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * 3DES（DESede/ECB/PKCS5Padding）字符串加解密，三个密钥各取前 8 字节（不足补 0），密文为 Base64
 */
public final class TripleDes {

	private static SecretKeySpec buildKey(String key1, String key2, String key3) {
		byte[] key = new byte[24];
		String[] keys = { key1, key2, key3 };
		for (int i = 0; i < 3; i++) {
			byte[] k = Arrays.copyOf(keys[i].getBytes(StandardCharsets.UTF_8), 8);
			System.arraycopy(k, 0, key, i * 8, 8);
		}
		return new SecretKeySpec(key, "DESede");
	}

	private static byte[] doFinal(int mode, byte[] data, String key1, String key2, String key3) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, buildKey(key1, key2, key3));
		return cipher.doFinal(data);
	}

	public String encode(String src, String key1, String key2, String key3) throws Exception {
		byte[] enc = doFinal(Cipher.ENCRYPT_MODE, src.getBytes(StandardCharsets.UTF_8), key1, key2, key3);
		return Base64.getEncoder().encodeToString(enc);
	}

	public String decode(String src, String key1, String key2, String key3) throws Exception {
		byte[] dec = doFinal(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(src), key1, key2, key3);
		return new String(dec, StandardCharsets.UTF_8);
	}
}
