package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;

/** float 值，类型码 10 */
public class FloatValue extends ValueObject {
	public float value;

	public FloatValue() {
		super(10);
	}

	public FloatValue(float value) {
		this();
		this.value = value;
	}

	@Override
	public Object get() {
		return value;
	}

	@Override
	public byte[] encodedBytes() {
		return ByteBuffer.allocate(4).putFloat(value).array();
	}

	@Override
	public boolean read(ByteBuffer b) {
		if (b.remaining() < 4) {
			return false;
		}
		value = b.getFloat();
		return true;
	}
}
