package com.lordator.p2pcommon.net.packet;

import com.lordator.p2pcommon.net.packet.value.*;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 以 byte 为键的值集合，DataPacket 的父类
 */
public class BaseMessage {
	private final Map<Byte, ValueObject> values = new LinkedHashMap<Byte, ValueObject>();

	public void put(byte key, ValueObject value) {
		values.put(key, value);
	}

	public void put(byte key, byte v) { put(key, new ByteValue(v)); }
	public void put(byte key, byte[] v) { put(key, new ByteArrayValue(v)); }
	public void put(byte key, int v) { put(key, new IntValue(v)); }
	public void put(byte key, int[] v) { put(key, new IntArrayValue(v)); }
	public void put(byte key, short v) { put(key, new ShortValue(v)); }
	public void put(byte key, short[] v) { put(key, new ShortArrayValue(v)); }
	public void put(byte key, long v) { put(key, new LongValue(v)); }
	public void put(byte key, long[] v) { put(key, new LongArrayValue(v)); }
	public void put(byte key, float v) { put(key, new FloatValue(v)); }
	public void put(byte key, float[] v) { put(key, new FloatArrayValue(v)); }
	public void put(byte key, double v) { put(key, new DoubleValue(v)); }
	public void put(byte key, double[] v) { put(key, new DoubleArrayValue(v)); }
	public void put(byte key, char[] v) { put(key, new CharArrayValue(v)); }
	public void put(byte key, boolean v) { put(key, new BooleanValue(v)); }
	public void put(byte key, boolean[] v) { put(key, new BooleanArrayValue(v)); }
	public void put(byte key, String v) { put(key, new StringValue(v)); }
	public void put(byte key, String[] v) { put(key, new StringArrayValue(v)); }
	public void put(byte key, List<? extends Serializable> v) { put(key, new ListValue(v)); }
	public void put(byte key, Serializable v) { put(key, new ObjectValue(v)); }

	public ValueObject getValue(byte key) {
		return values.get(key);
	}

	public boolean getBoolean(byte key) {
		ValueObject v = values.get(key);
		return v instanceof BooleanValue && ((BooleanValue) v).value;
	}

	public void print(byte key) {
		System.out.print(values.get(key));
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	public int size() {
		return values.size();
	}

	/** 所有值编码后的字节数之和 */
	public int valueBytes() {
		int n = 0;
		for (ValueObject v : values.values()) {
			n += v.encodedBytes().length;
		}
		return n;
	}

	public Iterator<Byte> keys() {
		return values.keySet().iterator();
	}
}
