package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;

/** short[] 值，类型码 6：<int count><short...> */
public class ShortArrayValue extends ValueObject {
	public short[] value = new short[0];

	public ShortArrayValue() {
		super(6);
	}

	public ShortArrayValue(short[] value) {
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
		b.asShortBuffer().put(value);
		return b.array();
	}

	@Override
	public boolean read(ByteBuffer b) {
		int count = readCount(b, 2);
		if (count < 0) {
			return false;
		}
		value = new short[count];
		b.asShortBuffer().get(value);
		b.position(b.position() + count * 2);
		return true;
	}
}
