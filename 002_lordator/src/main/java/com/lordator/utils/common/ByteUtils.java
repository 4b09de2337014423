package com.lordator.utils.common;

import com.lordator.p2pcommon.net.net.NPack;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.zip.Adler32;
import java.util.zip.CRC32;

/**
 * 字节数组工具. 多字节整数一律大端序 (与 ByteBuffer 相同)
 */
public final class ByteUtils {

	/** UDP 包的最大载荷 */
	private static final int MAX_UDP_SIZE = 65507;

	public static byte[] unitBytes(byte[] a, byte[] b) {
		return unitBytes(a, a == null ? 0 : a.length, b);
	}

	/** a 的前 aLen 个字节后接 b */
	public static byte[] unitBytes(byte[] a, int aLen, byte[] b) {
		int bLen = b == null ? 0 : b.length;
		aLen = a == null ? 0 : Math.min(aLen, a.length);
		byte[] ret = new byte[aLen + bLen];
		if (aLen > 0) System.arraycopy(a, 0, ret, 0, aLen);
		if (bLen > 0) System.arraycopy(b, 0, ret, aLen, bLen);
		return ret;
	}

	public static byte[] appendByteArray(byte[] a, byte[] b) {
		return unitBytes(a, b);
	}

	/** 取 off 开始的 len 个字节 (越界部分截掉) */
	public static byte[] getBytes(byte[] buf, int off, int len) {
		if (buf == null) return null;
		off = Math.max(0, Math.min(off, buf.length));
		len = Math.max(0, Math.min(len, buf.length - off));
		byte[] ret = new byte[len];
		System.arraycopy(buf, off, ret, 0, len);
		return ret;
	}

	/** 删除 off 开始的 len 个字节, 返回剩下的字节 */
	public static byte[] removeBytes(byte[] buf, int off, int len) {
		if (buf == null) return null;
		off = Math.max(0, Math.min(off, buf.length));
		len = Math.max(0, Math.min(len, buf.length - off));
		byte[] ret = new byte[buf.length - len];
		System.arraycopy(buf, 0, ret, 0, off);
		System.arraycopy(buf, off + len, ret, off, buf.length - off - len);
		return ret;
	}

	public static byte[] int2bytes(int v) {
		return ByteBuffer.allocate(4).putInt(v).array();
	}

	public static int bytesToInt(byte[] b) {
		return ByteBuffer.wrap(b, 0, 4).getInt();
	}

	public static int byte2int(byte[] b) {
		return bytesToInt(b);
	}

	public static byte[] longToBytes(long v) {
		return ByteBuffer.allocate(8).putLong(v).array();
	}

	public static byte[] long2Byte(long v) {
		return longToBytes(v);
	}

	public static long bytesToLong(byte[] b) {
		return ByteBuffer.wrap(b, 0, 8).getLong();
	}

	public static String bytesToStr(byte[] b, String charset) {
		return b == null ? null : new String(b, charset == null ? Charset.defaultCharset() : Charset.forName(charset));
	}

	public static byte[] strToBytes(String s, String charset) {
		return s == null ? null : s.getBytes(charset == null ? Charset.defaultCharset() : Charset.forName(charset));
	}

	/** 把 charset 编码的字节转成平台默认编码; charset 为 null 时原样返回 */
	public static byte[] convBytes(byte[] b, String charset) {
		if (b == null) return new byte[0];
		return charset == null ? b : new String(b, Charset.forName(charset)).getBytes();
	}

	/** 十六进制文本, 用于把 byte[] 存成字符串 */
	public static String byte2String(byte[] b) {
		if (b == null) return null;
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
		return sb.toString();
	}

	public static byte[] string2byte(String s) {
		if (s == null) return null;
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		return b;
	}

	/** flags[i] 是第 i 位 (0 为最低位) */
	public static boolean[] getBitArray(byte b) {
		boolean[] flags = new boolean[8];
		for (int i = 0; i < 8; i++) flags[i] = ((b >> i) & 1) == 1;
		return flags;
	}

	public static byte getByteValue(boolean[] flags) {
		int b = 0;
		for (int i = 0; flags != null && i < flags.length && i < 8; i++) if (flags[i]) b |= 1 << i;
		return (byte) b;
	}

	public static long getCRC32(byte[] b) {
		return b == null ? 0 : getCRC32(b, 0, b.length);
	}

	public static long getCRC32(byte[] b, int off, int len) {
		CRC32 crc = new CRC32();
		crc.update(b, off, len);
		return crc.getValue();
	}

	public static long getAdler32Checksum(byte[] b) {
		Adler32 a = new Adler32();
		a.update(b);
		return a.getValue();
	}

	/** 反序列化 java 序列化的对象 (如 LinkedList) */
	public static Object ByteToLinked(byte[] b) {
		if (b == null || b.length == 0) return null;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b))) {
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** TCP 形式: 4 字节长度 + NPack 字节; IOByteCache 去掉长度后交给 BytesToTNPack */
	public static byte[] TNPackToBytes(NPack pack) {
		byte[] data = pack == null ? null : pack.toBytes();
		return data == null || data.length == 0 ? null : unitBytes(int2bytes(data.length), data);
	}

	public static NPack BytesToTNPack(byte[] b) {
		return BytesToUNPack(b);
	}

	/** UDP 形式就是 NPack 字节本身; 一个数据报装不下时返回 null */
	public static byte[] UNPackToBytes(byte[] data) {
		return data == null || data.length == 0 || data.length > MAX_UDP_SIZE ? null : data;
	}

	public static NPack BytesToUNPack(byte[] b) {
		NPack pack = new NPack();
		return pack.ConverNPack(b) ? pack : null;
	}

	/** 打印前 n 个字节 */
	public static void showData(byte[] b, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; b != null && i < b.length && i < n; i++) sb.append(b[i]).append(' ');
		System.out.println(sb.toString().trim());
	}
}
