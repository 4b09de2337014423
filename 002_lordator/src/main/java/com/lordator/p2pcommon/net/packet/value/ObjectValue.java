package com.lordator.p2pcommon.net.packet.value;

import com.lordator.common.net.pack.ObjectSerializer;
import com.lordator.p2pcommon.net.packet.ValueObject;

import java.io.Serializable;
import java.nio.ByteBuffer;

/** 可序列化的 bean，类型码 21：<int len><Java 序列化字节> */
public class ObjectValue extends ValueObject {
	private static final ObjectSerializer<Serializable> SERIALIZER = new ObjectSerializer<Serializable>();

	public Serializable value;

	public ObjectValue() {
		super(21);
	}

	public ObjectValue(Serializable value) {
		this();
		this.value = value;
	}

	protected ObjectValue(int typeCode, Serializable value) {
		super(typeCode);
		this.value = value;
	}

	@Override
	public Object get() {
		return value;
	}

	@Override
	public byte[] encodedBytes() {
		return block(SERIALIZER.objectToBytes(value));
	}

	@Override
	public boolean read(ByteBuffer b) {
		byte[] data = readBlock(b);
		if (data == null) {
			return false;
		}
		value = SERIALIZER.bytesToObject(data);
		return data.length == 0 || value != null;
	}
}
