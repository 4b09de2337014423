package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;

/** int 值，类型码 3 */
public class IntValue extends ValueObject {
	public int value;

	public IntValue() {
		super(3);
	}

	public IntValue(int value) {
		this();
		this.value = value;
	}

	@Override
	public Object get() {
		return value;
	}

	@Override
	public byte[] encodedBytes() {
		return ByteBuffer.allocate(4).putInt(value).array();
	}

	@Override
	public boolean read(ByteBuffer b) {
		if (b.remaining() < 4) {
			return false;
		}
		value = b.getInt();
		return true;
	}
}
