/*
 * Encodes written bytes as Base64 to a wrapped stream, collecting up to three bytes into one group
 * before emitting four characters. Before a group it writes CRLF once the current line holds
 * lineLength characters; a lineLength of zero or less disables wrapping. close must be called to
 * emit a final partial group with its padding.
 */
package com.lordator.p2pcommon.net.Encrypt;

import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends OutputStream
{
	private OutputStream out = null;
	private int buffer		 = 0;
	private int bufferedBytes = 0;
	private int charsOnLine	 = 0;
	private int lineLength	 = 0;
	
	public Base64OutputStream (OutputStream out)
	{
		this(out, 76);
	}
	
	public Base64OutputStream (OutputStream out, int lineLength)
	{
		this.out = out;
		this.lineLength = lineLength;
	}
	
	public void close ()
			throws IOException
	{
		encodeBlock ();
		out.close ();
	}
	
	protected void encodeBlock ()
			throws IOException
	{
		char b1, b2, b3, b4;
		
		if (bufferedBytes > 0) {
			if (lineLength > 0 && charsOnLine == lineLength) {
				out.write ("\r\n".getBytes ()); 
				charsOnLine = 0;
			}
			// Shifting left 8 then right 26 extracts bits 23..18; shifts of 14, 20 and 26 take the
			// next three 6-bit fields.
			b1 = Base64Constants.ALPHABET.charAt (buffer << 8 >>> 26);
			b2 = Base64Constants.ALPHABET.charAt (buffer << 14 >>> 26);
			b3 = (bufferedBytes < 2) ? Base64Constants.PAD : Base64Constants.ALPHABET.charAt (buffer << 20 >>> 26);
			b4 = (bufferedBytes < 3) ? Base64Constants.PAD : Base64Constants.ALPHABET.charAt (buffer << 26 >>> 26);
			
			out.write (b1); out.write (b2); out.write (b3); out.write (b4);
			charsOnLine += 4;
			bufferedBytes = 0;
			buffer = 0;
		}
	}
	
	public void write (int b)
			throws IOException
	{
		buffer |= (b & 0xff) << (16 - bufferedBytes * 8);
		++bufferedBytes;
		if (bufferedBytes == 3)
			encodeBlock ();
	}
}
