package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;

/** float[] 值，类型码 4：<int count><float...> */
public class FloatArrayValue extends ValueObject {
	public float[] value = new float[0];

	public FloatArrayValue() {
		super(4);
	}

	public FloatArrayValue(float[] value) {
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
		b.asFloatBuffer().put(value);
		return b.array();
	}

	@Override
	public boolean read(ByteBuffer b) {
		int count = readCount(b, 4);
		if (count < 0) {
			return false;
		}
		value = new float[count];
		b.asFloatBuffer().get(value);
		b.position(b.position() + count * 4);
		return true;
	}
}
