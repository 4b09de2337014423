package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;

/** double[] 值，类型码 24：<int count><double...> */
public class DoubleArrayValue extends ValueObject {
	public double[] value = new double[0];

	public DoubleArrayValue() {
		super(24);
	}

	public DoubleArrayValue(double[] value) {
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
		ByteBuffer b = ByteBuffer.allocate(4 + value.length * 8).putInt(value.length);
		b.asDoubleBuffer().put(value);
		return b.array();
	}

	@Override
	public boolean read(ByteBuffer b) {
		int count = readCount(b, 8);
		if (count < 0) {
			return false;
		}
		value = new double[count];
		b.asDoubleBuffer().get(value);
		b.position(b.position() + count * 8);
		return true;
	}
}
