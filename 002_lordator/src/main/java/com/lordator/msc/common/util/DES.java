package com.lordator.msc.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 以64位long为块和密钥的DES (ECB, 无填充), 供 Encode 使用
 */
public class DES {

	private final SecretKeySpec key;

	public DES(long key) {
		byte[] k = new byte[8];
		long2bytes(key, k);
		this.key = new SecretKeySpec(k, "DES");
	}

	public long encrypt(long block) {
		return doFinal(Cipher.ENCRYPT_MODE, block);
	}

	public long decrypt(long block) {
		return doFinal(Cipher.DECRYPT_MODE, block);
	}

	private long doFinal(int mode, long block) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(mode, key);
			byte[] b = new byte[8];
			long2bytes(block, b);
			return bytes2long(cipher.doFinal(b));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 8字节(高位在前)转long */
	public long bytes2long(byte[] b) {
		long l = 0;
		for (int i = 0; i < 8; i++) {
			l = (l << 8) | (b[i] & 0xFF);
		}
		return l;
	}

	/** long转8字节(高位在前) */
	public void long2bytes(long l, byte[] b) {
		for (int i = 7; i >= 0; i--) {
			b[i] = (byte) l;
			l >>>= 8;
		}
	}
}
