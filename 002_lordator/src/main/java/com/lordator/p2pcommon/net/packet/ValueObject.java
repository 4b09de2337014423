package com.lordator.p2pcommon.net.packet;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * 消息里的一个值：类型码 + 编码后的字节，DataPacket.read 按类型码选子类来读
 */
public abstract class ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	public byte typeCode;

	protected ValueObject(int typeCode) {
		this.typeCode = (byte) typeCode;
	}

	/** 值本身 */
	public abstract Object get();

	/** 编码后的值（不含键和类型码） */
	public abstract byte[] encodedBytes();

	/** 从 buffer 读出值，字节不够时返回 false */
	public abstract boolean read(ByteBuffer b);

	/** 读数组长度前缀，剩余字节放不下 count*unit 时返回 -1 */
	protected static int readCount(ByteBuffer b, int unit) {
		if (b.remaining() < 4) {
			return -1;
		}
		int count = b.getInt();
		return count < 0 || (long) count * unit > b.remaining() ? -1 : count;
	}

	/** 读 <int len><bytes> */
	protected static byte[] readBlock(ByteBuffer b) {
		int len = readCount(b, 1);
		if (len < 0) {
			return null;
		}
		byte[] data = new byte[len];
		b.get(data);
		return data;
	}

	/** 写 <int len><bytes> */
	protected static byte[] block(byte[] data) {
		return ByteBuffer.allocate(4 + data.length).putInt(data.length).put(data).array();
	}

	@Override
	public String toString() {
		String s = java.util.Arrays.deepToString(new Object[] { get() });
		return s.substring(1, s.length() - 1);
	}
}
