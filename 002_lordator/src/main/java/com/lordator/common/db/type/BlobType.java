/*
 * Holds a byte array column value and converts it to and from a hex literal: 0x followed by two
 * uppercase hex digits per byte. The column is declared as longblob, and parseFromDB accepts
 * either raw bytes or such a hex string, which Str2byte decodes.
 */
package com.lordator.common.db.type;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BlobType implements IDBType {

	public byte[] value;

	public BlobType() {
	}

	public BlobType(byte[] v) {
		this.value = v;
	}

	/**
	 * The first two characters are dropped as the prefix, then each following pair is parsed in
	 * base 16, so "0x0AFF" yields bytes 10 and -1. Null or empty input, or any parse failure,
	 * gives an empty array.
	 */
	public static byte[] Str2byte(String str) {		
		byte[] b = null;
		if (str == null || str.length() <= 0) {
			return new byte[0];
		}
		ByteArrayOutputStream bOutput = new ByteArrayOutputStream();		
		try {
			StringBuffer valueBuf = new StringBuffer(str).delete(0, 2);
			while (valueBuf.length() > 0) {

				String bv = valueBuf.substring(0, 2);
				valueBuf = valueBuf.delete(0, 2);
				bOutput.write(Integer.parseInt(bv, 16));
			}
			b = bOutput.toByteArray();
		
		} catch (Throwable e) {
			e.printStackTrace();
			b = new byte[0];
		} 
		finally {
			try {
				if (bOutput != null)
					bOutput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return b;
	}

	/**
	 * Negative bytes widen to eight hex digits, so only the last two are kept: -1 becomes
	 * FFFFFFFF, then FF. A single digit is padded, so 10 becomes A, then 0A.
	 */
	public static String byte2Str(byte value) {
		String hexValue = Integer.toHexString(value).toUpperCase();
		if (hexValue.length() >= 8) {
			hexValue = hexValue.substring(6);
		} else if (hexValue.length() == 1) {
			hexValue = "0" + hexValue;
		}
		return hexValue;
	}

	@Override
	public String convertToDB() {
		// A null array yields "0x0"; an empty array yields "0x".
		String str = "0x0";
		if (this.value != null) {			
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("0x");
			for (int i = 0; i < this.value.length; i++) {
				sbuf.append(byte2Str(value[i]));
			}
			str = sbuf.toString();
		}
		return str;
	}

	@Override
	public String getCreateTable(String fieldName) {
		StringBuffer str = new StringBuffer();
		str.append(fieldName).append(" longblob ");
		return str.toString();
	}

	@Override
	public boolean parseFromDB(Object vvalue) {
		boolean result = false;
		this.value = null;
		try {
			if (vvalue instanceof byte[]) {
				this.value = (byte[]) vvalue;
			} else if (vvalue instanceof String) {
				this.value = Str2byte((String) vvalue);
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
