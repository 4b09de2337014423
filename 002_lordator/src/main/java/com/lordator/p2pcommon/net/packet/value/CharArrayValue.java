package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;

/** char[] 值，类型码 23：<int count><char...> */
public class CharArrayValue extends ValueObject {
	public char[] value = new char[0];

	public CharArrayValue() {
		super(23);
	}

	public CharArrayValue(char[] value) {
		this();
		if (value != null) {
			this.value = value;
		}
	}

	@Override
	public Object get() {
		return value;
	}

	@Override
	public byte[] encodedBytes() {
		ByteBuffer b = ByteBuffer.allocate(4 + value.length * 2).putInt(value.length);
		b.asCharBuffer().put(value);
		return b.array();
	}

	@Override
	public boolean read(ByteBuffer b) {
		int count = readCount(b, 2);
		if (count < 0) {
			return false;
		}
		value = new char[count];
		b.asCharBuffer().get(value);
		b.position(b.position() + count * 2);
		return true;
	}
}
