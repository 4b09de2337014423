/*
 * Holds typed values under integer keys and turns them into one byte packet and back. The packet
 * is an 18-byte header (marker, payload size, command, success flag, cache flag, entry count)
 * followed by, for each entry, a key, a type tag and a payload. Each put* stores a value and adds
 * its encoded size to dataSize through increaseSize, and removeByKey subtracts it through
 * decreaseSize, so toBytes can allocate a buffer of exactly the right size. ConverNPack reverses
 * the process with readValue and merges decoded entries into the current map. Both directions set
 * checkSum to the CRC32 of the bytes, and hashCode and equals depend on it alone.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.L;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The get* methods hand back stored arrays by reference, so edits to a returned array show up in
 * the next toBytes output.
 */
public final class NPack implements Serializable {
	/**
	 * 长度定义
	 */
	protected static final int HEADER_SIZE = 18;

	/**
	 * Marker written as the first int of every encoded packet; ConverNPack returns false when the
	 * first int differs. It is public and not final, so changing it at run time changes both
	 * encoding and decoding at once. With the payload size, command, two flag bytes and entry
	 * count it fills the 18-byte header: 4+4+4+1+1+4.
	 */
	public static int PK_HEAD = 1234554321;

	/**
	 * 字节数
	 */
	private static final int BYTE_SIZE = 1;
	/**
	 * Encoded widths per element; increaseSize, decreaseSize and readLength use them, and they
	 * must match what writeValue actually puts into the buffer.
	 */
	private static final int SHORT_SIZE = 2;
	private static final int INT_SIZE = 4;
	private static final int LONG_SIZE = 8;
	private static final int CHAR_SIZE = 2;
	private static final int FLOAT_SIZE = 4;
	private static final int DOUBLE_SIZE = 8;
	private static final int BOOLEAN_SIZE = 1;

	/**
	 * 字节类型
	 */
	private static final byte TYPE_BYTE = 1;
	/**
	 * Tag byte written before each payload and switched on by readValue; code 0 is what
	 * getValueType returns for unsupported objects, and readValue throws on it.
	 */
	private static final byte TYPE_BOOLEAN = 2;
	private static final byte TYPE_SHORT = 3;
	private static final byte TYPE_INT = 4;
	private static final byte TYPE_LONG = 5;
	private static final byte TYPE_FLOAT = 6;
	private static final byte TYPE_DOUBLE = 7;
	/**
	 * 字符串采用UTF-16
	 */
	private static final byte TYPE_STRING = 8;
	/**
	 * Array tags are followed by an int element count and then the elements themselves.
	 */
	private static final byte TYPE_BYTE_ARRAY = 9;
	private static final byte TYPE_BOOLEAN_ARRAY = 10;
	private static final byte TYPE_SHORT_ARRAY = 11;
	private static final byte TYPE_INT_ARRAY = 12;
	private static final byte TYPE_LONG_ARRAY = 13;
	private static final byte TYPE_FLOAT_ARRAY = 14;
	private static final byte TYPE_DOUBLE_ARRAY = 15;
	/**
	 * 字符串采用UTF-16
	 */
	private static final byte TYPE_STRING_ARRAY = 16;
	private static final long serialVersionUID = 5842856137350339229L;

	/**
	 * 数据容器
	 */
	private LinkedHashMap<Integer, Object> values = null;
	/**
	 * 封包长度
	 */
	private int pkLength = 0;
	/**
	 * 数据长度
	 */
	private int dataSize = 0;
	/**
	 * 封包请求类型
	 */
	private int pkCmd = 0;
	/**
	 * 封包请求是否成功
	 */
	private boolean pkSuccess = false;
	/**
	 * 封包是否进缓存
	 */
	private boolean pkInCache = false;

	/**
	 * 目标地址
	 */
	protected InetSocketAddress destAddress = null; // 目的地址

	/**
	 * 源地址
	 */
	protected InetSocketAddress srcAddress = null; // 封包来源地址

	/**
	 * 封包校验码
	 */
	private long checkSum = -1;

	/**
	 * 构造方法
	 */
	public NPack() {
		// LinkedHashMap keeps insertion order, which fixes the order in which toBytes writes
		// entries and lets its separate key and value iterators pair up.
		values = new LinkedHashMap<Integer, Object>();
	}

	/**
	 * Copies header fields, addresses and every entry, but entry objects, arrays included, are
	 * shared with the source, so changing an array through one pack changes the other. checkSum is
	 * not copied and stays -1 until the copy is encoded or decoded.
	 */
	public static NPack clone(NPack dest) {
		NPack result = cloneNotData(dest);
		/**
		 * 采用引用方式复制
		 */
		result.values.putAll(dest.values);
		// dataSize must be copied because putAll bypasses increaseSize; left at 0, toBytes would
		// allocate only the header and overflow on the first entry.
		result.pkLength = dest.pkLength;
		result.dataSize = dest.dataSize;
		return result;
	}

	/**
	 * The result gets the command, both flags and both address references, with an empty map and
	 * dataSize 0.
	 */
	public static NPack cloneNotData(NPack dest) {
		NPack result = new NPack();
		result.pkCmd = dest.pkCmd;
		result.pkInCache = dest.pkInCache;
		result.pkSuccess = dest.pkSuccess;
		result.destAddress = dest.destAddress;
		result.srcAddress = dest.srcAddress;
		return result;
	}

	/**
	 * 读取元素个数, 并确认缓冲区中剩余的数据足够容纳这些元素
	 */
	private static int readLength(ByteBuffer buffer, int elementSize) {
		int length = buffer.getInt();
		// The product is taken in long so that a large count cannot wrap: 1,500,000,000 chars
		// times 2 is 3,000,000,000, which as an int would turn negative and slip past the check.
		// Negative counts fail before any array is allocated.
		if (length < 0 || (long) length * elementSize > buffer.remaining()) {
			throw new BufferUnderflowException();
		}
		return length;
	}

	/**
	 * 从缓冲区读取数据
	 */
	private Object readValue(ByteBuffer buffer) {
		Object value = null;
		// A null buffer yields null, which ConverNPack treats as an entry to skip.
		if (buffer == null) {
			return value;
		}

		// Each read advances the buffer position; a truncated packet throws
		// BufferUnderflowException, which ConverNPack catches.
		byte type = buffer.get();
		switch (type) {
		case TYPE_BYTE:
			value = buffer.get();
			break;
		case TYPE_BOOLEAN:
			byte _value = buffer.get();
			// Only byte 1 decodes as true; any other byte value is false.
			if (_value == 1) {
				value = true;
			} else {
				value = false;
			}
			break;
		case TYPE_SHORT:
			value = buffer.getShort();
			break;
		case TYPE_INT:
			value = buffer.getInt();
			break;
		case TYPE_LONG:
			value = buffer.getLong();
			break;
		case TYPE_FLOAT:
			value = buffer.getFloat();
			break;
		case TYPE_DOUBLE:
			value = buffer.getDouble();
			break;
		case TYPE_STRING:
			// A string is a char count followed by that many UTF-16 code units, big-endian by
			// ByteBuffer's default order, matching writeValue.
			int length = readLength(buffer, CHAR_SIZE);
			char[] result = new char[length];
			for (int i = 0; i < result.length; i++) {
				result[i] = buffer.getChar();
			}
			value = new String(result);
			break;
		case TYPE_BYTE_ARRAY:
			byte[] byte_result = new byte[readLength(buffer, BYTE_SIZE)];
			value = byte_result;
			// get(byte[]) fills the whole array; readLength has already confirmed that this many
			// bytes remain.
			buffer.get(byte_result);
			break;
		case TYPE_BOOLEAN_ARRAY:
			boolean[] _boolean_result = new boolean[readLength(buffer, BOOLEAN_SIZE)];
			for (int i = 0; i < _boolean_result.length; i++) {
				_boolean_result[i] = buffer.get() == 1;
			}
			value = _boolean_result;
			break;
		case TYPE_SHORT_ARRAY:
			short[] short_result = new short[readLength(buffer, SHORT_SIZE)];
			for (int i = 0; i < short_result.length; i++) {
				short_result[i] = buffer.getShort();
			}
			value = short_result;
			break;
		case TYPE_INT_ARRAY:
			int[] int_result = new int[readLength(buffer, INT_SIZE)];
			for (int i = 0; i < int_result.length; i++) {
				int_result[i] = buffer.getInt();
			}
			value = int_result;
			break;
		case TYPE_LONG_ARRAY:
			long[] long_result = new long[readLength(buffer, LONG_SIZE)];
			for (int i = 0; i < long_result.length; i++) {
				long_result[i] = buffer.getLong();
			}
			value = long_result;
			break;
		case TYPE_FLOAT_ARRAY:
			float[] float_result = new float[readLength(buffer, FLOAT_SIZE)];
			for (int i = 0; i < float_result.length; i++) {
				float_result[i] = buffer.getFloat();
			}
			value = float_result;
			break;
		case TYPE_DOUBLE_ARRAY:
			double[] double_result = new double[readLength(buffer, DOUBLE_SIZE)];
			for (int i = 0; i < double_result.length; i++) {
				double_result[i] = buffer.getDouble();
			}
			value = double_result;
			break;
		case TYPE_STRING_ARRAY:
			// Each string needs at least its 4-byte length prefix, so the count is checked against
			// INT_SIZE per element; each string's own length is checked again inside the loop.
			String[] string_result = new String[readLength(buffer, INT_SIZE)];
			for (int i = 0; i < string_result.length; i++) {
				int _length = readLength(buffer, CHAR_SIZE);
				char[] ch = new char[_length];

				for (int j = 0; j < _length; j++) {
					ch[j] = buffer.getChar();
				}
				string_result[i] = new String(ch);
			}
			value = string_result;
			break;
		// Tag 0 throws, and ConverNPack catches this and reports failure.
		case 0:
			L.trace("value is unknow........... ");
			throw new RuntimeException("value is unknow");
		}
		return value;
	}

	/**
	 * 释放指定数据的大小
	 */
	private void decreaseSize(Object value) {
		// Mirrors increaseSize term for term, so removing a value undoes exactly what adding it
		// counted; the two methods must change together.
		if (value == null) {
			return;
		}

		// Every entry costs a 1-byte tag plus a 4-byte key before its payload.
		dataSize -= 1 * BYTE_SIZE;
		dataSize -= 1 * INT_SIZE;
		if (value instanceof Byte) {
			dataSize -= 1 * BYTE_SIZE;
		} else if (value instanceof Boolean) {
			dataSize -= 1 * BOOLEAN_SIZE;
		} else if (value instanceof Short) {
			dataSize -= 1 * SHORT_SIZE;
		} else if (value instanceof Integer) {
			dataSize -= 1 * INT_SIZE;
		} else if (value instanceof Long) {
			dataSize -= 1 * LONG_SIZE;
		} else if (value instanceof Float) {
			dataSize -= 1 * FLOAT_SIZE;
		} else if (value instanceof Double) {
			dataSize -= 1 * DOUBLE_SIZE;
		} else if (value instanceof String) {
			dataSize -= 1 * INT_SIZE;
			String _value = (String) value;
			dataSize -= 1 * CHAR_SIZE * _value.toCharArray().length;
		} else if (value instanceof byte[]) {
			byte[] _value = (byte[]) value;
			dataSize -= 1 * INT_SIZE;
			dataSize -= 1 * BYTE_SIZE * _value.length;
		} else if (value instanceof boolean[]) {
			boolean[] _value = (boolean[]) value;
			dataSize -= 1 * INT_SIZE;
			dataSize -= 1 * BOOLEAN_SIZE * _value.length;
		} else if (value instanceof short[]) {
			short[] _value = (short[]) value;
			dataSize -= 1 * INT_SIZE;
			dataSize -= 1 * SHORT_SIZE * _value.length;
		} else if (value instanceof int[]) {
			int[] _value = (int[]) value;
			dataSize -= 1 * INT_SIZE;
			dataSize -= 1 * INT_SIZE * _value.length;
		} else if (value instanceof long[]) {
			long[] _value = (long[]) value;
			dataSize -= 1 * INT_SIZE;
			dataSize -= 1 * LONG_SIZE * _value.length;
		} else if (value instanceof float[]) {
			float[] _value = (float[]) value;
			dataSize -= 1 * INT_SIZE;
			dataSize -= 1 * FLOAT_SIZE * _value.length;
		} else if (value instanceof double[]) {
			double[] _value = (double[]) value;
			dataSize -= 1 * INT_SIZE;
			dataSize -= 1 * DOUBLE_SIZE * _value.length;
		} else if (value instanceof String[]) {
			dataSize -= 1 * INT_SIZE;
			String[] _value = (String[]) value;
			for (int i = 0; i < _value.length; i++) {
				dataSize -= 1 * INT_SIZE;
				dataSize -= 1 * CHAR_SIZE * _value[i].toCharArray().length;
			}
		}
	}

	/**
	 * 向缓冲区写入数据
	 */
	private void writeValue(ByteBuffer buffer, Object value) {
		// A null buffer or a null value writes nothing.
		if (buffer == null || value == null) {
			return;
		}

		// The order and widths written here must agree with increaseSize, because toBytes sizes
		// its buffer from dataSize; writing more than was counted throws BufferOverflowException
		// inside toBytes.
		byte type = getValueType(value);
		switch (type) {
		case TYPE_BYTE:
			buffer.put(type);
			buffer.put((Byte) value);
			break;
		case TYPE_BOOLEAN:
			buffer.put(type);
			boolean _value = (Boolean) value;

			if (_value) {
				buffer.put((byte) 1);
			} else {
				buffer.put((byte) 0);
			}
			break;
		case TYPE_SHORT:
			buffer.put(type);
			buffer.putShort((Short) value);
			break;
		case TYPE_INT:
			buffer.put(type);
			buffer.putInt((Integer) value);
			break;
		case TYPE_LONG:
			buffer.put(type);
			buffer.putLong((Long) value);
			break;
		case TYPE_FLOAT:
			buffer.put(type);
			buffer.putFloat((Float) value);
			break;
		case TYPE_DOUBLE:
			buffer.put(type);
			buffer.putDouble((Double) value);
			break;
		case TYPE_STRING:
			buffer.put(type);
			// Writes the count, then two bytes per char: "ab" becomes 00 00 00 02 00 61 00 62
			// after the tag.
			char[] result = ((String) value).toCharArray();
			buffer.putInt(result.length);
			for (int i = 0; i < result.length; i++) {
				buffer.putChar(result[i]);
			}
			break;
		case TYPE_BYTE_ARRAY:
			buffer.put(type);
			byte[] byte_result = (byte[]) value;
			buffer.putInt(byte_result.length);
			buffer.put(byte_result);
			break;
		case TYPE_BOOLEAN_ARRAY:
			buffer.put(type);
			boolean[] _boolean_result = (boolean[]) value;
			buffer.putInt(_boolean_result.length);
			for (int i = 0; i < _boolean_result.length; i++) {
				if (_boolean_result[i]) {
					buffer.put((byte) 1);
				} else {
					buffer.put((byte) 0);
				}
			}
			break;
		case TYPE_SHORT_ARRAY:
			buffer.put(type);
			short[] short_result = (short[]) value;
			buffer.putInt(short_result.length);
			for (int i = 0; i < short_result.length; i++) {
				buffer.putShort(short_result[i]);
			}
			break;
		case TYPE_INT_ARRAY:
			buffer.put(type);
			int[] int_result = (int[]) value;
			buffer.putInt(int_result.length);
			for (int i = 0; i < int_result.length; i++) {
				buffer.putInt(int_result[i]);
			}
			break;
		case TYPE_LONG_ARRAY:
			buffer.put(type);
			long[] long_result = (long[]) value;
			buffer.putInt(long_result.length);
			for (int i = 0; i < long_result.length; i++) {
				buffer.putLong(long_result[i]);
			}
			break;
		case TYPE_FLOAT_ARRAY:
			buffer.put(type);
			float[] float_result = (float[]) value;
			buffer.putInt(float_result.length);
			for (int i = 0; i < float_result.length; i++) {
				buffer.putFloat(float_result[i]);
			}
			break;
		case TYPE_DOUBLE_ARRAY:
			buffer.put(type);
			double[] double_result = (double[]) value;
			buffer.putInt(double_result.length);
			for (int i = 0; i < double_result.length; i++) {
				buffer.putDouble(double_result[i]);
			}
			break;
		case TYPE_STRING_ARRAY:
			buffer.put(type);
			String[] string_result = (String[]) value;
			buffer.putInt(string_result.length);
			for (int i = 0; i < string_result.length; i++) {
				// putStringArray replaces null elements with "", so arrays stored through it never
				// give toCharArray a null here.
				char[] ch = string_result[i].toCharArray();
				buffer.putInt(ch.length);
				for (int j = 0; j < ch.length; j++) {
					buffer.putChar(ch[j]);
				}
			}
			break;
		// Unsupported objects get tag 0 from getValueType, and no tag or payload is written for
		// them.
		case 0:
			L.trace("value is unknow........... ");
			break;
		}
	}

	/**
	 * 获取数据的类型
	 */
	private byte getValueType(Object value) {
		// Boxed types map to their own tag, and primitive arrays are told apart by exact array
		// class; anything else, such as a Character or an Object[], yields 0.
		if (value == null) {
			return 0;
		}
		int type = 0;
		if (value instanceof Byte) {
			type = TYPE_BYTE;
		} else if (value instanceof Boolean) {
			type = TYPE_BOOLEAN;
		} else if (value instanceof Short) {
			type = TYPE_SHORT;
		} else if (value instanceof Integer) {
			type = TYPE_INT;
		} else if (value instanceof Long) {
			type = TYPE_LONG;
		} else if (value instanceof Float) {
			type = TYPE_FLOAT;
		} else if (value instanceof Double) {
			type = TYPE_DOUBLE;
		} else if (value instanceof String) {
			type = TYPE_STRING;
		} else if (value instanceof byte[]) {
			type = TYPE_BYTE_ARRAY;
		} else if (value instanceof boolean[]) {
			type = TYPE_BOOLEAN_ARRAY;
		} else if (value instanceof short[]) {
			type = TYPE_SHORT_ARRAY;
		} else if (value instanceof int[]) {
			type = TYPE_INT_ARRAY;
		} else if (value instanceof long[]) {
			type = TYPE_LONG_ARRAY;
		} else if (value instanceof float[]) {
			type = TYPE_FLOAT_ARRAY;
		} else if (value instanceof double[]) {
			type = TYPE_DOUBLE_ARRAY;
		} else if (value instanceof String[]) {
			type = TYPE_STRING_ARRAY;
		}
		return (byte) type;
	}

	/**
	 * 累加指定数据的大小
	 */
	private void increaseSize(Object value) {
		// Example: putInt(7, 42) adds 1 (tag) + 4 (key) + 4 = 9, and putString(1, "ab") adds 1 + 4
		// + 4 (count) + 2*2 = 13. With both entries, toBytes allocates 18 + 22 = 40 bytes, which
		// is exactly what it writes.
		if (value == null) {
			return;
		}

		dataSize += 1 * BYTE_SIZE;
		dataSize += 1 * INT_SIZE;
		if (value instanceof Byte) {
			dataSize += 1 * BYTE_SIZE;
		} else if (value instanceof Boolean) {
			dataSize += 1 * BOOLEAN_SIZE;
		} else if (value instanceof Short) {
			dataSize += 1 * SHORT_SIZE;
		} else if (value instanceof Integer) {
			dataSize += 1 * INT_SIZE;
		} else if (value instanceof Long) {
			dataSize += 1 * LONG_SIZE;
		} else if (value instanceof Float) {
			dataSize += 1 * FLOAT_SIZE;
		} else if (value instanceof Double) {
			dataSize += 1 * DOUBLE_SIZE;
		} else if (value instanceof String) {
			dataSize += 1 * INT_SIZE;
			String _value = (String) value;
			dataSize += 1 * CHAR_SIZE * _value.toCharArray().length;
		} else if (value instanceof byte[]) {
			byte[] _value = (byte[]) value;
			dataSize += 1 * INT_SIZE;
			dataSize += 1 * BYTE_SIZE * _value.length;
		} else if (value instanceof boolean[]) {
			boolean[] _value = (boolean[]) value;
			dataSize += 1 * INT_SIZE;
			dataSize += 1 * BOOLEAN_SIZE * _value.length;
		} else if (value instanceof short[]) {
			short[] _value = (short[]) value;
			dataSize += 1 * INT_SIZE;
			dataSize += 1 * SHORT_SIZE * _value.length;
		} else if (value instanceof int[]) {
			int[] _value = (int[]) value;
			dataSize += 1 * INT_SIZE;
			dataSize += 1 * INT_SIZE * _value.length;
		} else if (value instanceof long[]) {
			long[] _value = (long[]) value;
			dataSize += 1 * INT_SIZE;
			dataSize += 1 * LONG_SIZE * _value.length;
		} else if (value instanceof float[]) {
			float[] _value = (float[]) value;
			dataSize += 1 * INT_SIZE;
			dataSize += 1 * FLOAT_SIZE * _value.length;
		} else if (value instanceof double[]) {
			double[] _value = (double[]) value;
			dataSize += 1 * INT_SIZE;
			dataSize += 1 * DOUBLE_SIZE * _value.length;
		} else if (value instanceof String[]) {
			// A string array counts an int element count plus, for each element, an int length and
			// two bytes per char.
			dataSize += 1 * INT_SIZE;
			String[] _value = (String[]) value;
			for (int i = 0; i < _value.length; i++) {
				dataSize += 1 * INT_SIZE;
				dataSize += 1 * CHAR_SIZE * _value[i].toCharArray().length;
			}
		}
	}

	/**
	 * Decodes into this instance, adding to any values already held. dataSize is recomputed from
	 * the decoded values; the packet's size field is read but not used. It returns false on null
	 * or empty input, a wrong head, or any
	 * exception, including underflow from a truncated packet; values read before the failure stay
	 * in the map. The checksum is only updated on success.
	 */
	public synchronized boolean ConverNPack(final byte[] pBackData) {
		// Null or zero-length input returns false before anything is read.
		if (pBackData == null || pBackData.length <= 0) {
			return false;
		}

		ByteBuffer buffer = ByteBuffer.wrap(pBackData);
		try {
			// Any marker other than PK_HEAD returns false with this instance untouched.
			int pk_head = buffer.getInt();
			if (pk_head == PK_HEAD) {

				buffer.getInt();
				// The command and both flags overwrite this instance's fields before the entries
				// are read, so they stay changed even if a later read fails.
				pkCmd = buffer.getInt();

				byte _pkSuccess = buffer.get();
				pkSuccess = _pkSuccess == 1;

				byte _pkInCache = buffer.get();
				pkInCache = _pkInCache == 1;

				// mapLen drives the loop; a count larger than the entries actually present ends in
				// underflow and a false return.
				int mapLen = buffer.getInt();
				for (int i = 0; i < mapLen; i++) {
					int key = buffer.getInt();
					Object value = readValue(buffer);
					// removeByKey runs before put, so a key already held, or repeated in the
					// input, has its old size subtracted before the new size is added. This keeps
					// dataSize equal to the encoded size of the map. Null results from readValue
					// are skipped.
					if (value != null && values != null) {
						removeByKey(key);
						values.put(key, value);
						increaseSize(value);
					}
				}
				buffer.clear();
				buffer = null;
				// The CRC32 covers the whole input array, so a pack decoded from the exact bytes
				// another pack's toBytes produced gets the same checkSum.
				checkSum = ByteUtils.getCRC32(pBackData);
				return true;
			} else {
				buffer.clear();
				return false;
			}
		} catch (Throwable e) {
			// Throwable is caught, so underflow, the tag-0 RuntimeException and allocation errors
			// from oversized counts all become false.
			e.printStackTrace();
			buffer.clear();
			return false;
		}
	}

	/**
	 * 将sourceadd替换到destaddr
	 */
	public void SrcAddressToDestAddress() {
		// Copies the reference, so both fields then point to the same address object.
		this.destAddress = srcAddress;
	}

	/**
	 * 清空该请求包内的所有数据
	 */
	protected void clear() {
		// dataSize is reset together with the map so that later puts count from zero; the header
		// fields, addresses and checkSum are kept.
		if (values != null) {
			values.clear();
		}
		dataSize = 0;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality rests only on hashCode, the low 32 bits of checkSum. Two packs never encoded or
		// decoded both hold -1 and compare equal whatever their content.
		if (obj == null) {
			return false;
		}

		if (obj.hashCode() == hashCode()) {
			return true;
		}

		return false;
	}

	/**
	 * A missing key and a value of another type both give false; the other getters return 0, "" or
	 * an empty array in the same way, so a stored default cannot be told apart from absence.
	 */
	public synchronized boolean getBoolean(int key) {
		boolean result = false;
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof Boolean) {
				result = (Boolean) value;
			}
		}
		return result;
	}

	public synchronized boolean[] getBooleanArray(int key) {
		boolean[] result = new boolean[0];
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof boolean[]) {
				// The stored array itself is returned, not a copy.
				result = (boolean[]) value;
			}
		}
		return result;
	}

	/**
	 * The byte is widened to int with its sign, so a stored (byte) 0xFF comes back as -1.
	 */
	public synchronized int getByte(int key) {
		int result = 0;
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof Byte) {
				result = (Byte) value;
			}
		}
		return result;
	}

	public synchronized byte[] getByteArray(int key) {
		byte[] result = new byte[0];
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof byte[]) {
				result = (byte[]) value;
			}
		}
		return result;
	}

	/**
	 * 返回封包的校验码
	 */
	public long getCheckSum() {
		// -1 until toBytes or a successful ConverNPack sets it.
		return checkSum;
	}

	/**
	 * 获取目的地址
	 */
	public String getDestAddress() {
		return destAddress != null ? destAddress.getAddress().getHostAddress()
				: "0.0.0.0";
	}

	/**
	 * 获取目标地址
	 */
	public String getDestAddressString() {
		return (new StringBuilder(getDestAddress())).append("/")
				.append(getDestPort()).toString();
	}

	/**
	 * 获取目标端口
	 */
	public int getDestPort() {
		// -1 marks a missing destination and lies outside the 0–65535 port range.
		return destAddress != null ? destAddress.getPort() : -1;
	}

	public synchronized double getDouble(int key) {
		double result = 0;
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof Double) {
				result = (Double) value;
			}
		}
		return result;
	}

	public synchronized double[] getDoubleArray(int key) {
		double[] result = new double[0];
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof double[]) {
				result = (double[]) value;
			}
		}
		return result;
	}

	public synchronized float getFloat(int key) {
		float result = 0;
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof Float) {
				result = (Float) value;
			}
		}
		return result;
	}

	public synchronized float[] getFloatArray(int key) {
		float[] result = new float[0];
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof float[]) {
				result = (float[]) value;
			}
		}
		return result;
	}

	public synchronized int getInt(int key) {
		int result = 0;
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof Integer) {
				result = (Integer) value;
			}
		}
		return result;
	}

	public synchronized int[] getIntArray(int key) {
		int[] result = new int[0];
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof int[]) {
				result = (int[]) value;
			}
		}
		return result;
	}

	public synchronized long getLong(int key) {
		long result = 0;
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof Long) {
				result = (Long) value;
			}
		}
		return result;
	}

	public synchronized long[] getLongArray(int key) {
		long[] result = new long[0];
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof long[]) {
				result = (long[]) value;
			}
		}
		return result;
	}

	public int getPkCmd() {
		return pkCmd;
	}

	/**
	 * Returns the static marker, not anything read from input; ConverNPack only compares against
	 * it.
	 */
	public int getPkHead() {
		return PK_HEAD;
	}

	/**
	 * pkLength is set by toBytes to the encoded length and by toString to HEADER_SIZE + dataSize;
	 * decoding leaves it unchanged, and clone copies it.
	 */
	public int getPk_Length() {
		return pkLength;
	}

	public synchronized short getShort(int key) {
		short result = 0;
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof Short) {
				result = (Short) value;
			}
		}
		return result;
	}

	public synchronized short[] getShortArray(int key) {
		short[] result = new short[0];
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof short[]) {
				result = (short[]) value;
			}
		}
		return result;
	}

	/**
	 * 返回源地址
	 */
	public String getSrcAddress() {
		return srcAddress != null ? srcAddress.getAddress().getHostAddress()
				: "0.0.0.0";
	}

	/**
	 * 获取源地址
	 */
	public String getSrcAddressString() {
		return (new StringBuilder(getSrcAddress())).append("/")
				.append(getSrcPort()).toString();
	}

	/**
	 * Returns the stored object itself, or null when no source address is held.
	 */
	public InetSocketAddress getSrcInetAddress() {
		return this.srcAddress;
	}

	/**
	 * 返回源端口
	 */
	public int getSrcPort() {
		return srcAddress != null ? srcAddress.getPort() : -1;
	}

	public synchronized String getString(int key) {
		// An absent key or a non-string value yields "".
		String result = "";
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof String) {
				result = (String) value;
			}
		}
		return result;
	}

	public synchronized String[] getStringArray(int key) {
		String[] result = new String[0];
		if (values != null) {
			Object value = values.get(key);
			if (value != null && value instanceof String[]) {
				result = (String[]) value;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Truncates the CRC32 to int, so a CRC above Integer.MAX_VALUE gives a negative hash.
		return (int) checkSum;

	}

	public boolean isPkInCaChe() {
		return pkInCache;
	}

	public boolean isPkSuccess() {
		return pkSuccess;
	}

	/**
	 * Replacing a value under an existing key first subtracts the old value's size, then adds the
	 * new one.
	 */
	public synchronized void putBoolean(int key, boolean value) {
		if (values != null) {
			removeByKey(key);
			values.put(key, value);
			increaseSize(value);
		}
	}

	public synchronized void putBooleanArray(int key, boolean[] value) {
		// Null or empty arrays are ignored and any earlier value under the key stays in place, so
		// an empty array is never stored.
		if (value != null && value.length > 0 && values != null) {
			if (values.containsKey(key)) {
				removeByKey(key);
			}
			values.put(key, value);
			increaseSize(value);
		}
	}

	public synchronized void putByte(int key, byte value) {
		if (values != null) {
			removeByKey(key);
			values.put(key, value);
			increaseSize(value);
		}
	}

	public synchronized void putByteArray(int key, byte[] value) {
		if (value != null && value.length > 0 && values != null) {
			if (values.containsKey(key)) {
				removeByKey(key);
			}
			values.put(key, value);
			increaseSize(value);
		}
	}

	public synchronized void putDouble(int key, double value) {
		if (values != null) {
			removeByKey(key);
			values.put(key, value);
			increaseSize(value);
		}
	}

	public synchronized void putDoubleArray(int key, double[] value) {
		if (value != null && value.length > 0 && values != null) {
			if (values.containsKey(key)) {
				removeByKey(key);
			}
			values.put(key, value);
			increaseSize(value);
		}
	}

	public synchronized void putFloat(int key, float value) {
		if (values != null) {
			removeByKey(key);
			values.put(key, value);
			increaseSize(value);
		}
	}

	public synchronized void putFloatArray(int key, float[] value) {
		if (value != null && value.length > 0 && values != null) {
			if (values.containsKey(key)) {
				removeByKey(key);
			}
			values.put(key, value);
			increaseSize(value);
		}
	}

	public synchronized void putInt(int key, int value) {
		if (values != null) {
			removeByKey(key);
			values.put(key, value);
			increaseSize(value);
		}
	}

	public synchronized void putIntArray(int key, int[] value) {
		if (value != null && value.length > 0 && values != null) {
			if (values.containsKey(key)) {
				removeByKey(key);
			}
			values.put(key, value);
			increaseSize(value);
		}
	}

	public synchronized void putLong(int key, long value) {
		if (values != null) {
			removeByKey(key);
			values.put(key, value);
			increaseSize(value);
		}
	}

	public synchronized void putLongArray(int key, long[] value) {
		if (value != null && value.length > 0 && values != null) {
			if (values.containsKey(key)) {
				removeByKey(key);
			}
			values.put(key, value);
			increaseSize(value);
		}
	}

	public synchronized void putShort(int key, short value) {
		if (values != null) {
			removeByKey(key);
			values.put(key, value);
			increaseSize(value);
		}
	}

	public synchronized void putShortArray(int key, short[] value) {
		if (value != null && value.length > 0 && values != null) {
			if (values.containsKey(key)) {
				removeByKey(key);
			}
			values.put(key, value);
			increaseSize(value);
		}
	}

	/**
	 * Null strings are ignored. An existing key has its old size count replaced by that of the
	 * new string.
	 */
	public synchronized void putString(int key, String value) {
		if (value != null && values != null) {
			removeByKey(key);
			values.put(key, value);
			increaseSize(value);
		}
	}

	public synchronized void putStringArray(int key, String[] value) {
		// Null or empty arrays are ignored. Null elements are replaced by "" in the caller's own
		// array, so the caller sees that change, and size counting and writing can call
		// toCharArray on every element.
		if (value != null && value.length > 0) {

			for (int i = 0; i < value.length; i++) {
				if (value[i] == null) {
					value[i] = "";
				}
			}
			if (values != null) {
				if (values.containsKey(key)) {
					removeByKey(key);
				}
				values.put(key, value);
				increaseSize(value);
			}
		}
	}

	/**
	 * Removes the map entry, subtracts the value's size and returns it.
	 */
	public synchronized Object removeByKey(Object key) {
		Object value = null;
		// The map keys are Integer, so a key of any other type, such as a Long, finds nothing and
		// null is returned.
		if (key != null && values != null) {
			value = values.remove(key);
			if (value != null) {
				decreaseSize(value);
			}
		}
		return value;
	}

	/**
	 * 设置目的地址
	 */
	public void setDestAddress(String addrinfo) {
		// Index 0 of the AddressUtils result is used as the host and index 1 is parsed as a
		// decimal port; a non-numeric port throws NumberFormatException and keeps the old address.
		String[] addrs = AddressUtils.getInetAddressString(addrinfo);
		String host = addrs[0];
		int port = Integer.parseInt(addrs[1]);

		// Once cleared here, an exception from the InetSocketAddress constructor, such as a port
		// outside 0–65535, leaves destAddress null.
		this.destAddress = null;
		this.destAddress = new InetSocketAddress(host, port);
	}

	public void setDestAddress(String host, int port) {
		// Creating an InetSocketAddress from a host name attempts to resolve it at this point.
		this.destAddress = new InetSocketAddress(host, port);
	}

	public void setDestAddress(InetSocketAddress dstAddr) {
		this.destAddress = dstAddr;
	}

	public void setPkCmd(int pkCmd) {
		this.pkCmd = pkCmd;
	}

	public void setPkInCaChe(boolean pkInCache) {
		this.pkInCache = pkInCache;
	}

	public void setPkSuccess(boolean pkSuccess) {
		this.pkSuccess = pkSuccess;
	}

	public synchronized byte[] toBytes() {
		byte[] rc = null;
		try {
			// keySet and values of one LinkedHashMap walk entries in the same order, so the two
			// iterators yield matching key and value pairs.
			Iterator<Integer> keyList = values.keySet().iterator();
			Iterator<Object> valueList = values.values().iterator();

			// The allocation is exact only when dataSize matches what writeValue writes; an
			// undercount overflows the buffer, and the catch then returns an empty array.
			pkLength = HEADER_SIZE + dataSize;
			ByteBuffer buffer = ByteBuffer.allocate(pkLength);
			buffer.putInt(PK_HEAD);
			// The second header int is dataSize, the byte count that follows the 18-byte header.
			buffer.putInt(dataSize);
			buffer.putInt(pkCmd);
			if (pkSuccess) {
				buffer.put((byte) 1);
			} else {
				buffer.put((byte) 0);
			}
			if (pkInCache) {
				buffer.put((byte) 1);
			} else {
				buffer.put((byte) 0);
			}
			// The entry count is the map size, and ConverNPack loops that many times.
			buffer.putInt(values.size());

			while (keyList.hasNext() && valueList.hasNext()) {
				Integer key = keyList.next();
				if (key == null) {
					continue;
				}
				Object value = valueList.next();
				if (value == null) {
					continue;
				}
				buffer.putInt(key);
				writeValue(buffer, value);
			}

			// flip sets the limit to the number of bytes written, which becomes pkLength; when
			// dataSize is exact, this equals the allocation.
			buffer.flip();
			pkLength = buffer.limit();
			rc = new byte[pkLength];
			// The backing array is read from index 0, since allocate gives an array-backed buffer
			// with offset 0.
			System.arraycopy(buffer.array(), 0, rc, 0, rc.length);
			buffer.clear();
			// The checksum is taken from the returned bytes, which is what hashCode and equals
			// then compare.
			checkSum = ByteUtils.getCRC32(rc);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure an empty array is returned and checkSum keeps its old value, though
			// pkLength has already been overwritten.
			rc = new byte[0];
		}
		return rc;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("PkHead = " + PK_HEAD);
		buffer.append(", PkCmd = " + pkCmd);
		buffer.append(", checksum  = " + checkSum);
		buffer.append(" ,PkSuccess = " + pkSuccess);
		buffer.append(" ,PkInCaChe = " + pkInCache);
		// Writes pkLength as a side effect, so after this call getPk_Length reflects the current
		// content.
		pkLength = HEADER_SIZE + dataSize;
		buffer.append(" ,PkLength  = " + pkLength);
		if (values != null) {
			// The map's own toString prints array values as type and identity hash, not as their
			// elements.
			buffer.append(" ,map = " + values);
		}
		if (srcAddress != null) {
			buffer.append(" ,srcaddr = " + srcAddress);
		}
		if (destAddress != null) {
			buffer.append(" ,destAddr = " + destAddress);
		}
		return buffer.toString();
	}

}
