package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;

/** long[] 值，类型码 8：<int count><long...> */
public class LongArrayValue extends ValueObject {
	public long[] value = new long[0];

	public LongArrayValue() {
		super(8);
	}

	public LongArrayValue(long[] value) {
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
		ByteBuffer b = ByteBuffer.allocate(4 + value.length * 8).putInt(value.length);
		b.asLongBuffer().put(value);
		return b.array();
	}

	@Override
	public boolean read(ByteBuffer b) {
		int count = readCount(b, 8);
		if (count < 0) {
			return false;
		}
		value = new long[count];
		b.asLongBuffer().get(value);
		b.position(b.position() + count * 8);
		return true;
	}
}
