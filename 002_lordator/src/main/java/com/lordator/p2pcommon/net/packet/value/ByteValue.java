package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;

/** byte 值，类型码 1 */
public class ByteValue extends ValueObject {
	public byte value;

	public ByteValue() {
		super(1);
	}

	public ByteValue(byte value) {
		this();
		this.value = value;
	}

	@Override
	public Object get() {
		return value;
	}

	@Override
	public byte[] encodedBytes() {
		return ByteBuffer.allocate(1).put(value).array();
	}

	@Override
	public boolean read(ByteBuffer b) {
		if (b.remaining() < 1) {
			return false;
		}
		value = b.get();
		return true;
	}
}
