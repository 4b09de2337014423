package com.lordator.p2pcommon.net.packet;

import java.io.Serializable;

/**
 * DataPacket 示例里的 bean
 */
public class SampleBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String text;
	public int number;

	@Override
	public String toString() {
		return text + ":" + number;
	}
}
