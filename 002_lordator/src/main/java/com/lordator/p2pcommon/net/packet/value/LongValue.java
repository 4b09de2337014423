package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;

/** long 值，类型码 7 */
public class LongValue extends ValueObject {
	public long value;

	public LongValue() {
		super(7);
	}

	public LongValue(long value) {
		this();
		this.value = value;
	}

	@Override
	public Object get() {
		return value;
	}

	@Override
	public byte[] encodedBytes() {
		return ByteBuffer.allocate(8).putLong(value).array();
	}

	@Override
	public boolean read(ByteBuffer b) {
		if (b.remaining() < 8) {
			return false;
		}
		value = b.getLong();
		return true;
	}
}
