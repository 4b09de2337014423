/*
 * Decodes Base64 text from a wrapped stream into bytes, one four-character group at a time. read
 * hands out bytes from a small buffer and calls decodeChunk whenever that buffer is used up.
 * decodeChunk fills it with one to three bytes and sets eof after a padded group or a clean end of
 * input. It throws IOException on malformed input, while carriage returns and line feeds are
 * skipped so line-wrapped text still decodes.
 */
package com.lordator.p2pcommon.net.Encrypt;

import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends InputStream
{
	/**
	 * Decoded bytes of the current group; null before the first read and again once end of input
	 * is reached.
	 */
	private int[] buffer;
	private int position  = 0;
	private boolean eof   = false;
	private InputStream in;
	
	public Base64InputStream (InputStream in)
	{
		this.in = in;
	}
	
	private void decodeChunk ()
			throws IOException
	{
		int ofs, ch, padCount;
		int i, x, totalBits;
		char[] original = new char[4];
		
		// Collects exactly four alphabet or padding characters; end of input is accepted only
		// between groups, never partway through one.
		for (ofs = 0, padCount = 0; ; ) {
			if ((ch = in.read ()) == -1) {
				if (ofs != 0)
					throw new IOException ("Bad base64 stream");
				else {
					buffer = new int[0];
					eof    = true;
					return;
				}
			}
			if (Base64Constants.ALPHABET.indexOf ((char)ch) == -1 && (char)ch != Base64Constants.PAD)
				if ((char)ch == '\r' || (char)ch == '\n')
					continue;
				else
					throw new IOException ("Bad base64 stream");
			
			original[ofs++] = (char)ch;
			if (ofs >= 4) {
				// padding may only appear at the end of the block
				for (int j = 0; j < 4; ++j)
					if (original[j] == Base64Constants.PAD)
						padCount++;
					else if (padCount != 0)
						throw new IOException ("Bad base64 stream");	
				
				break;
			}
		}
		
		// if the last of the four is padding then this is the final block,
		//  and we need to check that there is no additional data after it
		if (original[3] == Base64Constants.PAD) {
			// try and ensure end of stream
			if (in.read () != -1)
				throw new IOException ("Bad base64 stream");
			eof = true;
			// check the next to last byte
			if (original[2] != Base64Constants.PAD)
				totalBits = 16;
			else
				totalBits = 8;
		} else
			totalBits = 24;
		
		// Packs the four 6-bit values into bits 23..0; padding adds zero bits, so a group with two
		// pads keeps only the top byte.
		for (x = 0, i = 0; i < 4; ++i)
			if (original[i] != Base64Constants.PAD)
				x |= Base64Constants.ALPHABET.indexOf (original[i]) << (3 - i) * 6;
		buffer = new int[totalBits / 8];
		for (i = 0; i < totalBits / 8; ++i)
			buffer[i] = (x >>> (2 - i) * 8) & 0xff;
	}
	
	public void close ()
			throws IOException
	{
		in.close ();
	}
	
	public int read ()
			throws IOException
	{
		int nextByte = -1;
		
		if (buffer == null || position == buffer.length) {
			if (eof == true)
				return nextByte;
			else
				decodeChunk ();
			// An empty buffer means input ended on a group boundary, so report -1 from now on.
			if (buffer.length == 0) {
				buffer = null;
				return nextByte;
			} else
				position = 0;	
		}
		
		nextByte = buffer[position++];
		
		return nextByte;
	}
}
