/*
 * Encodes bytes to Base64 text with '=' padding and decodes it back, using encodeTable for the 64
 * symbols and decodeTable, built from it in the constructor, for the reverse lookup. The String
 * methods convert through charsetName and return null instead of throwing. Decoding reads
 * four-character groups in a loop, skipping whitespace, and hands the last four characters to
 * decodeBlock, which uses the padding to decide how many bytes to emit.
 */
package com.lordator.p2pcommon.net.base64;

import com.lordator.utils.system.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * base64加密<br>
 * 
 */
public class Base64 {
	
	private String charsetName ="UTF-8";
	/**
	 * Index is the 6-bit value and the entry is its symbol: 0-25 'A'-'Z', 26-51 'a'-'z', 52-61
	 * digits, 62 '+', 63 '/'.
	 */
	protected final byte[] encodeTable = { (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I',
			(byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U',
			(byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g',
			(byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's',
			(byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4',
			(byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/' };

	protected byte padding = (byte) '=';

	/*
	 * set up the decoding table.
	 */
	protected final byte[] decodeTable = new byte[128];

	/**
	 * constructor.
	 */
	public Base64() {
		initialiseDecodingTable();
	}
	
	/**
	 * Round trip demo that encodes a sample string and passes the result and its decoding to
	 * L.info.
	 */
	public static void main(String[] args) {
		String source = "您好，这是来自IPhone的消息1:11:1";
		String encodeStr = new Base64().encode(source);
		L.info(encodeStr);
		L.info(new Base64().decode(encodeStr));
	}

	/**
	 * Decodes the final group of four characters and returns how many bytes it wrote: one when the
	 * third character is padding, two when only the fourth is, and three otherwise. Example:
	 * "TQ==" gives decodeTable values 19 and 16, so (19<<2)|(16>>4) = 77, written as the single
	 * byte 'M'.
	 */
	private int decodeBlock(OutputStream os, char in0, char in1, char in2, char in3) throws IOException {
		int b1, b2;
		int size;

		if (in2 == padding) {
			b1 = (decodeTable[in0] << 2) | (decodeTable[in1] >> 4);
			os.write(b1);

			size = 1;
		} else if (in3 == padding) {
			byte b3;
			b1 = decodeTable[in0];
			b2 = decodeTable[in1];
			b3 = decodeTable[in2];
			// OutputStream.write(int) keeps only the low 8 bits, so bits shifted above them are
			// dropped without a mask.
			os.write((b1 << 2) | (b2 >> 4));
			os.write((b2 << 4) | (b3 >> 2));

			size = 2;
		} else {
			byte b4, b3;
			b1 = decodeTable[in0];
			b2 = decodeTable[in1];
			b3 = decodeTable[in2];
			b4 = decodeTable[in3];
			os.write((b1 << 2) | (b2 >> 4));
			os.write((b2 << 4) | (b3 >> 2));
			os.write((b3 << 6) | b4);

			size = 3;
		}
		return size;
	}

	private int skipWhitespace(String keyStr, int i, int length) {
		while (i < length && isWhitespace(keyStr.charAt(i))) {
			i++;
		}
		return i;
	}

	private int skipWhitespace(byte[] buffer, int i, int length) {
		while (i < length && isWhitespace((char) buffer[i])) {
			i++;
		}
		return i;
	}

	private boolean isWhitespace(char c) {
		return (c == '\n' || c == '\r' || c == '\t' || c == ' ');
	}

	/**
	 * decode the String keyStr, writing the result to the output stream
	 * 
	 * @param keyStr
	 * @param os
	 * @return the number of decoded bytes written
	 * @throws IOException
	 */
	public int decode(String keyStr, OutputStream os) throws IOException {

		int length = keyStr.length();

		// Trailing whitespace is trimmed so the last four characters are the final symbol group;
		// at least four must remain, otherwise charAt gets a negative index and throws
		// StringIndexOutOfBoundsException.
		while (length > 0 && isWhitespace(keyStr.charAt(length - 1))) {
			length--;
		}

		int p = 0;
		int size = 0;
		// Everything before end is decoded in the loop as full groups; the last four characters
		// are left to decodeBlock because only they may hold padding.
		int end = length - 4;

		p = skipWhitespace(keyStr, p, end);
		while (p < end) {

			byte b1, b2, b3, b4;
			// A character must be below 128 to index decodeTable, else
			// ArrayIndexOutOfBoundsException; a character outside the alphabet reads the table's
			// default 0.
			b1 = decodeTable[keyStr.charAt(p)];
			p = skipWhitespace(keyStr, p + 1, end);
			b2 = decodeTable[keyStr.charAt(p)];
			p = skipWhitespace(keyStr, p + 1, end);
			b3 = decodeTable[keyStr.charAt(p)];
			p = skipWhitespace(keyStr, p + 1, end);
			b4 = decodeTable[keyStr.charAt(p)];
			// Recombines four 6-bit values into three bytes (6+2, 4+4 and 2+6 bits); for "TWFu"
			// the values 19, 22, 5 and 46 give 77, 97 and 110, which is "Man".
			os.write((b1 << 2) | (b2 >> 4));
			os.write((b2 << 4) | (b3 >> 2));
			os.write((b3 << 6) | b4 );
			p = skipWhitespace(keyStr, p + 1, end);
			size += 3;
		}
		return size + decodeBlock(os, keyStr.charAt(length - 4), keyStr.charAt(length - 3), keyStr.charAt(length - 2), keyStr.charAt(length - 1));
	}

	/**
	 * decode the byte array keyStr, beginning at offset and having length bytes, writing the result to the output stream
	 * 
	 * @param buffer
	 * @param offset
	 * @param length
	 * @param os
	 * @return the number of decoded bytes written
	 * @throws IOException
	 */
	public int decode(byte[] buffer, int offset, int length, OutputStream os) throws IOException {
		int p = 0;
		int size = 0;

		// length becomes an exclusive end index into buffer, so the trimming and the end
		// arithmetic below work in absolute positions.
		length += offset;

		while (length > offset && isWhitespace((char) buffer[length - 1])) {
			length--;
		}

		int end = length - 4;
		byte b1, b2, b3, b4;

		p = skipWhitespace(buffer, offset, end);
		while (p < end) {
			b1 = decodeTable[buffer[p]];
			p = skipWhitespace(buffer, p + 1, end);
			b2 = decodeTable[buffer[p]];
			p = skipWhitespace(buffer, p + 1, end);
			b3 = decodeTable[buffer[p]];
			p = skipWhitespace(buffer, p + 1, end);
			b4 = decodeTable[buffer[p]];

			os.write((b1 << 2) | (b2 >> 4));
			os.write((b2 << 4) | (b3 >> 2));
			os.write((b3 << 6) | b4);

			p = skipWhitespace(buffer, p + 1, end);

			size += 3;
		}
		return size + decodeBlock(os, (char) buffer[length - 4], (char) buffer[length - 3], (char) buffer[length - 2], (char) buffer[length - 1]);
	}

	/**
	 * 解码
	 * @param keyStr
	 *            base64字符串
	 * @return 按当前编码格式解码后的字符串，失败时为null
	 */
	public String decode(String keyStr) {
		// Null input, or any Throwable from decoding or the charset lookup (such as a too-short or
		// non-ASCII input), makes this return null.
		String result = null;
		if (null != keyStr) {
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				decode(keyStr, baos);
				byte[] dataByte = baos.toByteArray();
				result = new String(dataByte, charsetName);
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {

				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * encode the input data, writing the base 64 encoded bytes to the output stream.
	 * 
	 * @param data
	 * @return the number of encoded bytes written.
	 */
	public int encode(byte[] data, int off, int length, OutputStream os) throws IOException {
		// The input is split into full 3-byte groups plus a remainder of 0, 1 or 2 bytes, which
		// the switch below pads out to a four-symbol group.
		int modulus = length % 3;
		int dataLength = (length - modulus);
		int a1, a2, a3;

		for (int i = off; i < off + dataLength; i += 3) {
			// Masking with 0xff turns signed bytes into 0-255 so the shifts below bring in no sign
			// bits.
			a1 = data[i] & 0xff;
			a2 = data[i + 1] & 0xff;
			a3 = data[i + 2] & 0xff;

			// For "Man" (77, 97, 110) the four indexes are 19, 22, 5 and 46, written as "TWFu".
			os.write(encodeTable[(a1 >>> 2) & 0x3f]);
			os.write(encodeTable[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
			os.write(encodeTable[((a2 << 2) | (a3 >>> 6)) & 0x3f]);
			os.write(encodeTable[a3 & 0x3f]);
		}

		/*
		 * process the tail end.
		 */
		int b1, b2, b3;
		int d1, d2;

		switch (modulus) {
		case 0: /* nothing left to do */
			break;
		// One leftover byte yields two symbols and two '='; the second symbol holds its low 2 bits
		// followed by four zero bits.
		case 1:
			d1 = data[off + dataLength] & 0xff;
			b1 = (d1 >>> 2) & 0x3f;
			b2 = (d1 << 4) & 0x3f;

			os.write(encodeTable[b1]);
			os.write(encodeTable[b2]);
			os.write(padding);
			os.write(padding);
			break;
		case 2:
			d1 = data[off + dataLength] & 0xff;
			d2 = data[off + dataLength + 1] & 0xff;

			b1 = (d1 >>> 2) & 0x3f;
			b2 = ((d1 << 4) | (d2 >>> 4)) & 0x3f;
			b3 = (d2 << 2) & 0x3f;

			os.write(encodeTable[b1]);
			os.write(encodeTable[b2]);
			os.write(encodeTable[b3]);
			os.write(padding);
			break;
		}

		// Counts the symbols written: 4 per full group plus 4 for a padded tail, so a length of 5
		// gives 4 + 4 = 8.
		return (dataLength / 3) * 4 + ((modulus == 0) ? 0 : 4);
	}
	
	/**
	 * 编码
	 * @param data
	 *            按当前编码格式转换成字节后再编码的字符串
	 * @return base64字符串，失败时为null
	 */
	public String encode(String data)  {
		String result = null;
		if (null != data) {
			try {
				byte[] dataBytes;
				dataBytes = data.getBytes(charsetName);
				result = this.encode(dataBytes);
			} catch (Throwable e) {
				e.printStackTrace();
				return null;
			}
		}
		return result;
	}

	/**
	 * encode the input data producing a base 64 encoded string.
	 * 
	 * @param data
	 * @return a string containing the base 64 encoded data.
	 */
	public String encode(byte[] data) {
		return encode(data, 0, data.length);
	}

	/**
	 * encode the input data producing a base 64 encoded string.
	 * 
	 * @param data
	 * @return a string containing the base 64 encoded data.
	 */
	public String encode(byte[] data, int off, int length) {
		// Null or empty data returns null rather than an empty string; this check tests the
		// array's own length, not the length argument.
		if (null == data || data.length <= 0) {
			return null;
		}

		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			encode(data, off, length, baos);
			byte[] dataByte = baos.toByteArray();
			result = new String(dataByte, charsetName);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		} finally {

			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Inverts encodeTable so each symbol's byte value indexes its 6-bit position, e.g.
	 * decodeTable['T'] = 19; the padding '=' and every other entry keep the default 0.
	 */
	protected void initialiseDecodingTable() {
		for (int i = 0; i < encodeTable.length; i++) {
			decodeTable[encodeTable[i]] = (byte) i;
		}
	}

	/**
	 * @return 获取编码格式
	 */
	public String getCharsetName() {
		return charsetName;
	}

	/**
	 * @param charsetName
	 *            设置编码格式
	 */
	public void setCharsetName(String charsetName) {
		// A null or blank name is ignored, which keeps the previous charset.
		if (null != charsetName && charsetName.trim().length() > 0) {
			this.charsetName = charsetName;
		}
	}

}
