package com.lordator.p2pcommon.net.packet.value;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** bean 列表，类型码 26：与 ObjectValue 相同的编码，值为 ArrayList */
public class ListValue extends ObjectValue {

	public ListValue() {
		super(26, null);
	}

	public ListValue(List<? extends Serializable> value) {
		super(26, value == null ? null : new ArrayList<Serializable>(value));
	}
}
