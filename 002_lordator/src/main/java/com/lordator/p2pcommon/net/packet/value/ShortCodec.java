package com.lordator.p2pcommon.net.packet.value;

/** 类型码 25 的 short 值，编码同 ShortValue */
public class ShortCodec extends ShortValue {

	public ShortCodec() {
		typeCode = 25;
	}

	public ShortCodec(short value) {
		this();
		this.value = value;
	}
}
