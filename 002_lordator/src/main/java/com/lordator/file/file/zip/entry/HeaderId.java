package com.lordator.file.file.zip.entry;

/**
 * 扩展字段的头标识（两字节无符号数），按值比较，可作 Map 的键。
 */
public final class HeaderId {
	private final int value;

	public HeaderId(int value) {
		this.value = value & 0xFFFF;
	}

	public int getValue() {
		return value;
	}

	public boolean equals(Object o) {
		return o instanceof HeaderId && ((HeaderId) o).value == value;
	}

	public int hashCode() {
		return value;
	}

	public String toString() {
		return "HeaderId:" + value;
	}
}
