package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;

/** boolean 值，类型码 27：一个字节 0/1 */
public class BooleanValue extends ValueObject {
	public boolean value;

	public BooleanValue() {
		super(27);
	}

	public BooleanValue(boolean value) {
		this();
		this.value = value;
	}

	@Override
	public Object get() {
		return value;
	}

	@Override
	public byte[] encodedBytes() {
		return new byte[] { (byte) (value ? 1 : 0) };
	}

	@Override
	public boolean read(ByteBuffer b) {
		if (!b.hasRemaining()) {
			return false;
		}
		value = b.get() != 0;
		return true;
	}
}
