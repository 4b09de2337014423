package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/** String[] 值，类型码 30：<int count> 再逐个 <int len><UTF-8 bytes> */
public class StringArrayValue extends ValueObject {
	public String[] value = new String[0];

	public StringArrayValue() {
		super(30);
	}

	public StringArrayValue(String[] value) {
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
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(ByteBuffer.allocate(4).putInt(value.length).array());
		for (String s : value) {
			out.writeBytes(new StringValue(s).encodedBytes());
		}
		return out.toByteArray();
	}

	@Override
	public boolean read(ByteBuffer b) {
		int count = readCount(b, 4);
		if (count < 0) {
			return false;
		}
		value = new String[count];
		StringValue sv = new StringValue();
		for (int i = 0; i < count; i++) {
			if (!sv.read(b)) {
				return false;
			}
			value[i] = sv.value;
		}
		return true;
	}
}
