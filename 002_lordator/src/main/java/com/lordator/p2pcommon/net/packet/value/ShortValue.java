package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;

/** short 值，类型码 5 */
public class ShortValue extends ValueObject {
	public short value;

	public ShortValue() {
		super(5);
	}

	public ShortValue(short value) {
		this();
		this.value = value;
	}

	@Override
	public Object get() {
		return value;
	}

	@Override
	public byte[] encodedBytes() {
		return ByteBuffer.allocate(2).putShort(value).array();
	}

	@Override
	public boolean read(ByteBuffer b) {
		if (b.remaining() < 2) {
			return false;
		}
		value = b.getShort();
		return true;
	}
}
