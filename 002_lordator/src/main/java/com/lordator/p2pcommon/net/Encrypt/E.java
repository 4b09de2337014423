package com.lordator.p2pcommon.net.Encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 字符串编码：UTF-8 字节经 Encrypt（默认密钥）加密后转 Base64
 */
public final class E {

	public static String encode(String src) {
		byte[] data = src.getBytes(StandardCharsets.UTF_8);
		Encrypt encrypt = new Encrypt();
		encrypt.RC4Encode(data);
		encrypt.dispose();
		return Base64.getEncoder().encodeToString(data);
	}

	public static String decode(String desc) {
		byte[] data = Base64.getDecoder().decode(desc);
		Encrypt encrypt = new Encrypt();
		encrypt.RC4Decode(data);
		encrypt.dispose();
		return new String(data, StandardCharsets.UTF_8);
	}
}
