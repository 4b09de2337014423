package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;

/** boolean[] 值，类型码 28：<int count><byte 0/1 ...> */
public class BooleanArrayValue extends ValueObject {
	public boolean[] value = new boolean[0];

	public BooleanArrayValue() {
		super(28);
	}

	public BooleanArrayValue(boolean[] value) {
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
		byte[] data = new byte[value.length];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (value[i] ? 1 : 0);
		}
		return block(data);
	}

	@Override
	public boolean read(ByteBuffer b) {
		byte[] data = readBlock(b);
		if (data == null) {
			return false;
		}
		value = new boolean[data.length];
		for (int i = 0; i < data.length; i++) {
			value[i] = data[i] != 0;
		}
		return true;
	}
}
