package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;

/** byte[] 值，类型码 2：<int len><bytes> */
public class ByteArrayValue extends ValueObject {
	public byte[] value = new byte[0];

	public ByteArrayValue() {
		super(2);
	}

	public ByteArrayValue(byte[] value) {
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
		return block(value);
	}

	@Override
	public boolean read(ByteBuffer b) {
		value = readBlock(b);
		return value != null;
	}
}
