package com.lordator.p2pcommon.net.packet.value;

import com.lordator.p2pcommon.net.packet.ValueObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** String 值，类型码 9：<int len><UTF-8 bytes> */
public class StringValue extends ValueObject {
	public String value = "";

	public StringValue() {
		super(9);
	}

	public StringValue(String value) {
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
		return block(value.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean read(ByteBuffer b) {
		byte[] data = readBlock(b);
		if (data == null) {
			return false;
		}
		value = new String(data, StandardCharsets.UTF_8);
		return true;
	}
}
