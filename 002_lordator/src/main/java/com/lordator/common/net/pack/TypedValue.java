/*
 * Pairs a type tag with a value and supplies static routines that write and read each supported
 * type in a byte array. Every routine takes the cursor as a one-element int array, works at
 * index[0] and advances it, so consecutive calls walk the buffer and fields must be read in the
 * order they were written. getDataLength reports how many bytes the current type occupies, so
 * callers can size a buffer first. Numbers are big-endian, and strings, arrays and byte data carry
 * a 4-byte count or length prefix.
 */
package com.lordator.common.net.pack;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 数据类型的实体对象
 */
public class TypedValue implements Serializable {

	private static final long serialVersionUID = -8838732309697723589L;

	public static final int TYPE_BYTE = 0;

	public static final int TYPE_INT = 1;

	public static final int TYPE_LONG = 2;

	public static final int TYPE_BOOLEAN = 3;

	public static final int TYPE_DOUBLE = 4;

	public static final int TYPE_STRING = 5;

	public static final int TYPE_STRING_ARRAY = 6;

	public static final int TYPE_INT_ARRAY = 7;

	public static final int TYPE_BYTE_ARRAY = 8;

	public static final int TYPE_OBJECT = 9;

	public static final int TYPE_LONG_ARRAY = 10;

	private static final String ENCODING = "UTF-8";

	/**
	 * Holds one of the TYPE_ constants; value is cast to the matching Java type, so a mismatch
	 * throws ClassCastException.
	 */
	public byte type;

	public Object value;

	/**
	 * Shared static instance that turns TYPE_OBJECT values into bytes for measuring.
	 */
	private static ObjectSerializer<Serializable> SERIALIZER = new ObjectSerializer<Serializable>();

	/**
	 * 计算数据写入byte数组时所占的字节数
	 * 
	 * @return 字节数
	 */
	public int getDataLength() {
		byte[] bytes = null;
		String[] strs = null;
		int total = 0;
		try {
			// Sizes are fixed widths for scalars and a 4-byte prefix plus payload otherwise; e.g.
			// the string "ab" gives 4+2=6 and an int array of 3 gives 4+12=16.
			switch (type) {
			case TYPE_INT:
				// int
				return 4;
			case TYPE_BYTE:
			case TYPE_BOOLEAN:
				return 1;
			case TYPE_LONG:
				// long
				return 8;
			case TYPE_DOUBLE:
				// double
				return 8;
			case TYPE_STRING:
				// string
				if (value == null) {
					return 4;
				}
				// Counted in UTF-8 bytes, not chars, so non-ASCII text takes more than one byte
				// per char.
				return ((String) value).getBytes(ENCODING).length + 4;
			case TYPE_STRING_ARRAY:
				// string
				total = 4;
				strs = (String[]) value;
				if (strs == null) {
					strs = new String[0];
				}
				// Null elements are replaced by "" in the caller's own array, so measuring changes
				// the value; e.g. {"a", null} sizes as 4+(4+1)+(4+0)=13.
				for (int i = 0; i < strs.length; i++) {
					total += 4;
					if (strs[i] == null) {
						strs[i] = "";
					}
					total += strs[i].getBytes(ENCODING).length;
				}
				return total;
			case TYPE_BYTE_ARRAY:
				// data
				byte[] datas = (byte[]) value;
				if (datas == null) {
					datas = new byte[0];
				}
				return 4 + datas.length;
			case TYPE_INT_ARRAY:
				int[] ints = (int[]) value;
				if (ints == null) {
					ints = new int[0];
				}
				return 4 + 4 * ints.length;
			case TYPE_LONG_ARRAY:
				long[] longs = (long[]) value;
				if (longs == null) {
					longs = new long[0];
				}
				return 4 + 8 * longs.length;
			case TYPE_OBJECT:
				// object
				bytes =SERIALIZER.objectToBytes((Serializable) value);
				return bytes.length + 4;
			default:
				break;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Unknown type tags reach here with total still 0.
		return total;
	}

	/**
	 * Reads a 4-byte count, then that many 8-byte longs.
	 */
	public static long[] readLongArray(byte[] b, int[] index) {
		int count = readInt(b, index);
		long[] ints = new long[count];
		for (int i = 0; i < ints.length; i++) {
			ints[i] = readLong(b, index);
		}
		return ints;
	}

	public static int[] readIntArray(byte[] b, int[] index) {
		int count = readInt(b, index);
		int[] ints = new int[count];
		for (int i = 0; i < count; i++) {
			ints[i] = readInt(b, index);
		}
		return ints;
	}

	/**
	 * 转换为byte
	 * 
	 * @param b
	 *            byte数组
	 * @param index
	 *            数组起始位置
	 * @return byte
	 */
	public static byte readByte(byte[] b, int[] index) {
		return b[index[0]++];
	}

	public static void writeByte(byte element, byte[] buffer, int[] index) {
		buffer[index[0]] = element;
		index[0]++;
	}

	/**
	 * 转换为int
	 * 
	 * @param b
	 *            byte数组
	 * @param index
	 *            数组起始位置
	 * @return int
	 */
	public static int readInt(byte[] b, int[] index) {
		// Copies four bytes at the cursor into a scratch buffer, rewinds it because put moved the
		// position, and decodes big-endian, so 00 00 01 00 gives 256. Fewer than four bytes left
		// throws IndexOutOfBoundsException before the cursor moves.
		int length = 4;
		ByteBuffer buffer = ByteBuffer.allocate(30);
		buffer.put(b, index[0], length);
		((Buffer) buffer).position(0);
		int result = buffer.getInt();
		index[0] += length;
		return result;
	}

	/**
	 * Encodes big-endian into a scratch buffer and copies 4 bytes into buffer at the cursor, so 1
	 * becomes 00 00 00 01. Buffer needs 4 free bytes from index[0].
	 */
	public static void writeInt(int element, byte[] buffer, int[] index) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(30);
		ByteBuffer putInt = byteBuffer.putInt(element);
		((Buffer) putInt).position(0);
		putInt.get(buffer, index[0], 4);
		index[0] += 4;
	}

	public static void writeLong(long element, byte[] buffer, int[] index) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(30);
		ByteBuffer putInt = byteBuffer.putLong(element);
		((Buffer) putInt).position(0);
		putInt.get(buffer, index[0], 8);
		index[0] += 8;
	}

	public static void writeDouble(double element, byte[] buffer, int[] index) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(30);
		ByteBuffer putInt = byteBuffer.putDouble(element);
		((Buffer) putInt).position(0);
		putInt.get(buffer, index[0], 8);
		index[0] += 8;
	}

	/**
	 * 转换为String
	 * 
	 * @param b
	 *            byte数组
	 * @param index
	 *            数组起始位置
	 * @return String
	 */
	public static String readString(byte[] b, int[] index) {
		int len = readInt(b, index);
		String result;
		try {
			// Decoded as UTF-8 straight from the shared array; a length running past its end
			// throws.
			result = new String(b, index[0], len, ENCODING);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "";
		}
		index[0] += len;
		return result;
	}

	/**
	 * Null is written as an empty string, so it reads back as "" rather than null.
	 */
	public static void writeString(String element, byte[] buffer, int[] index) {
		String writing = element;
		if (writing == null) {
			writing = "";
		}
		try {
			byte[] bytes = writing.getBytes(ENCODING);
			writeInt(bytes.length, buffer, index);
			for (int i = 0; i < bytes.length; i++) {
				buffer[index[0] + i] = bytes[i];
			}
			index[0] += bytes.length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static void writeBoolean(boolean element, byte[] buffer, int[] index) {
		// True is stored as 1 and false as 0; readBoolean treats only 1 as true.
		buffer[index[0]] = element == true ? (byte) 1 : (byte) 0;
		index[0]++;
	}

	public static boolean readBoolean(byte[] b, int[] index) {
		byte result = b[index[0]];
		index[0]++;
		return result == 1 ? true : false;
	}

	public static String[] readStringArray(byte[] b, int[] index) {
		int length = readInt(b, index);
		String strs[] = new String[length];
		for (int i = 0; i < strs.length; i++) {
			strs[i] = readString(b, index);
		}
		return strs;
	}

	/**
	 * A null array is written as count 0. Null elements are written as "" and are also replaced in
	 * the caller's array.
	 */
	public static void writeStringArray(String[] elements, byte[] buffer,
			int[] index) {
		String[] writeing = elements;
		if (writeing == null) {
			writeing = new String[0];
		}
		writeInt(writeing.length, buffer, index);
		for (int i = 0; i < writeing.length; i++) {
			if (writeing[i] == null) {
				writeing[i] = "";
			}
			writeString(writeing[i], buffer, index);
		}
	}

	/**
	 * 转换为double
	 * 
	 * @param b
	 *            byte数组
	 * @param index
	 *            数组起始位置
	 * @return double
	 */
	public static double readDouble(byte[] b, int[] index) {
		int length = 8;
		ByteBuffer buffer = ByteBuffer.allocate(30);
		buffer.put(b, index[0], length);
		((Buffer) buffer).position(0);
		double result = buffer.getDouble();
		index[0] += length;
		return result;
	}

	/**
	 * 转换为long
	 * 
	 * @param b
	 *            byte数组
	 * @param index
	 *            数组起始位置
	 * @return long
	 */
	public static long readLong(byte[] b, int[] index) {
		int length = 8;
		ByteBuffer buffer = ByteBuffer.allocate(30);
		buffer.put(b, index[0], length);
		((Buffer) buffer).position(0);
		long result = buffer.getLong();
		index[0] += length;
		return result;
	}

	public static byte[] readBytes(byte[] b, int[] index) {
		byte[] bValue = null;
		try {
			// Any failure, such as a negative length or one past the array's end, is caught and an
			// empty array is returned. The cursor may by then already sit past the 4-byte prefix.
			int nLen = readInt(b, index);
			bValue = new byte[nLen];
			System.arraycopy(b, index[0], bValue, 0, nLen);
			index[0] = (index[0] + nLen);
		} catch (Exception e) {
			e.printStackTrace();
			bValue = new byte[0];
		}
		return bValue;
	}

	public static void writeBytes(byte[] elements, byte[] buffer, int[] index) {
		byte[] datas = elements;
		if (datas == null) {
			datas = new byte[0];
		}
		// Null is written as a zero length prefix with no payload, which reads back as an empty
		// array, not null.
		writeInt(datas.length, buffer, index);
		System.arraycopy(datas, 0, buffer, index[0], datas.length);
		index[0] += datas.length;
	}

	public static void writeIntArray(int[] elements, byte[] buffer, int[] index) {
		int[] ints = elements;
		if (ints == null) {
			ints = new int[0];
		}
		// Layout is a 4-byte count and then each int big-endian, the form readIntArray reads back.
		writeInt(ints.length, buffer, index);
		for (int i = 0; i < ints.length; i++) {
			writeInt(ints[i], buffer, index);
		}
	}

	public static void writeLongArray(long[] elements, byte[] buffer,
			int[] index) {
		long[] longs = elements;
		if (longs == null) {
			longs = new long[0];
		}
		// Count first, then 8 bytes per element, matching readLongArray and the 4+8n size given by
		// getDataLength.
		writeInt(longs.length, buffer, index);
		for (int i = 0; i < longs.length; i++) {
			writeLong(longs[i], buffer, index);
		}
	}
}
