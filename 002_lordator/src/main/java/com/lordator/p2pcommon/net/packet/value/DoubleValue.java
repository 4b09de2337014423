package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;

/** double 值，类型码 22 */
public class DoubleValue extends ValueObject {
	public double value;

	public DoubleValue() {
		super(22);
	}

	public DoubleValue(double value) {
		this();
		this.value = value;
	}

	@Override
	public Object get() {
		return value;
	}

	@Override
	public byte[] encodedBytes() {
		return ByteBuffer.allocate(8).putDouble(value).array();
	}

	@Override
	public boolean read(ByteBuffer b) {
		if (b.remaining() < 8) {
			return false;
		}
		value = b.getDouble();
		return true;
	}
}
