package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;

/** int[] 值，类型码 29：<int count><int...> */
public class IntArrayValue extends ValueObject {
	public int[] value = new int[0];

	public IntArrayValue() {
		super(29);
	}

	public IntArrayValue(int[] value) {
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
		ByteBuffer b = ByteBuffer.allocate(4 + value.length * 4).putInt(value.length);
		b.asIntBuffer().put(value);
		return b.array();
	}

	@Override
	public boolean read(ByteBuffer b) {
		int count = readCount(b, 4);
		if (count < 0) {
			return false;
		}
		value = new int[count];
		b.asIntBuffer().get(value);
		b.position(b.position() + count * 4);
		return true;
	}
}
