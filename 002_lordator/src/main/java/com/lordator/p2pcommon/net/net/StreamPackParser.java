/*
 * Reassembles HTTP-style messages from a byte stream. appendBytes buffers chunks in pendingBytes.
 * parseStream reads header lines up to a bare CRLF line, takes Content-Length, and queues the body
 * once that many bytes are present; pollPacket returns the bodies first in, first out.
 * pendingBytes, expectedLength and headers all carry state between calls, so a message may arrive
 * split over many appendBytes calls.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.common.net.pack.MPack;
import com.lordator.utils.common.ByteUtils;
import com.lordator.vos.JBox;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

public class StreamPackParser {

	public static int BUFFER_SIZE = 1024 * 8;

	private byte[] pendingBytes = null;
	private int expectedLength = 0;
	private JBox<String, String> headers = null;
	private LinkedList<byte[]> packets = null;
	/**
	 * Count of leading bytes removed from each body before it is queued.
	 */
	private int headerLength = 0;

	public StreamPackParser() {
		this.expectedLength = 0;
		this.headers = new JBox<String, String>();
		this.packets = new LinkedList<byte[]>();
	}

	public synchronized byte[] pollPacket() {
		// Returns null when no packet is queued.
		return this.packets.isEmpty() ? null : this.packets.removeFirst();
	}

	public synchronized void clearPending() {
		this.pendingBytes = null;
	}

	public synchronized void appendBytes(byte[] buffer) {

		if ((buffer != null) && (buffer.length >= 0)) {
			// New bytes join the end of any unconsumed input.
			if ((this.pendingBytes != null) && (this.pendingBytes.length > 0)) {
				this.pendingBytes = ByteUtils
						.unitBytes(this.pendingBytes, buffer);
			} else {
				this.pendingBytes = new byte[buffer.length];
				System.arraycopy(buffer, 0, this.pendingBytes, 0, buffer.length);
			}
		}
	}

	public synchronized boolean parseStream() {

		boolean ret = false;

		ByteArrayInputStream reader = null;

		try {
			if ((this.pendingBytes != null) && (this.pendingBytes.length > 0)) {

				// A positive expectedLength means an earlier call already parsed the headers, so
				// pendingBytes starts with body bytes.
				if (this.expectedLength > 0) {// 获取定长、得到body部分


					reader = new ByteArrayInputStream(this.pendingBytes);
								
						if (reader
								.available() >= this.expectedLength) {

							// Reads exactly one body; any bytes after it become pendingBytes and
							// fall through to header parsing in this same call.
							byte[] temp = new byte[this.expectedLength];
							reader.read(temp);

							byte[] other = ByteUtils.removeBytes(temp, 0,
									this.headerLength);

							if ((other != null) && (other.length > 0)) {
								this.packets.addLast(other);

								this.expectedLength = 0;

								if (reader.available() > 0) {
									this.pendingBytes = new byte[reader
											.available()];
									reader.read(this.pendingBytes);
								} else {
									this.pendingBytes = null;
								}
							}
							reader.close();
						} else { // 数据不够,等待后续数据
							// The body is still incomplete; state is left as is for the next
							// appendBytes, and the result only reflects packets already queued.
							return !this.packets.isEmpty();
						}

				}

				if (this.pendingBytes != null) { // 获取头部Content-Length

					reader = new ByteArrayInputStream(this.pendingBytes);
					byte mark = 0;
					// A header line over 1024 bytes makes put throw BufferOverflowException; the
					// catch below prints it and parseStream returns false.
					ByteBuffer rawLineBuffer = ByteBuffer.allocate(1024);
					byte[] fullBytes = null;
					byte[] rawByte = null;
					String lineText = null;
					int markpos = -1;
					String name = null;
					String value = null;
					String cLen = null;
					MPack pack = null;
					while (true) {
						if (reader.available() > 0) {
							mark = (byte) reader.read();
							rawLineBuffer.put(mark);

							// A line is complete at '\n', and the text still holds its line
							// ending.
							if (mark == '\n') {
								rawLineBuffer.flip();
								rawByte = new byte[rawLineBuffer.limit()];
								rawLineBuffer.get(rawByte);
								lineText = new String(rawByte);
								// Only an exact "\r\n" line ends the headers; a lone "\n" line
								// reaches the colon check and is skipped.
								if (lineText.equals("\r\n")) { // 头部结束
									cLen = this.headers
											.getItem("Content-Length");
									if ((cLen != null) && (cLen.length() > 0)) {

										// The value keeps the space after the colon and the CRLF.
										// trim removes them, so "Content-Length: 12\r\n" gives 12.
										// Header names are not trimmed, so the lookup needs that
										// exact spelling.
										this.expectedLength = Integer
												.parseInt(cLen.trim());
										if (this.expectedLength > 0) {

											// The whole body is present, so it is queued, headers
											// are reset and the loop goes on to parse the next
											// message in the same input.
											if (reader.available() >= this.expectedLength) { // 然后读body

												fullBytes = new byte[this.expectedLength];

												reader.read(fullBytes);

												byte[] other = ByteUtils
														.removeBytes(fullBytes,
																0,
																this.headerLength);
												if ((other != null)
														&& (other.length > 0)) {
													this.packets
															.addLast(other);
												}
												this.expectedLength = 0;
												this.headers.clear();
												rawLineBuffer.clear();
												continue;
											}
										} else {
											// A zero or negative length queues nothing and moves
											// on to the next line.
											rawLineBuffer.clear();
											continue;
										}
									} else {
										// 没有Content-Length,返回提示包
										this.headers.clear();
										this.expectedLength = 0;

										// Without Content-Length, a fixed notice MPack is queued
										// in place of a body.
										pack = new MPack();
										pack.clear();
										pack.putString("data",
												"This is Not WebServer .... ");
										this.packets.addLast(pack.toBytes());
										rawLineBuffer.clear();
										continue;
									}

									// body数据不够,保存剩余数据
									if (reader.available() > 0) {
										// The body is incomplete: the bytes after the blank line
										// are kept, and expectedLength stays set so the next call
										// takes the branch at the top.
										this.pendingBytes = new byte[reader
												.available()];
										reader.read(this.pendingBytes);
									} else {
										this.pendingBytes = null;
									}
									break;
								} else { // 解析头部

									// Lines without a colon are ignored.
									markpos = lineText.indexOf(":");
									if (markpos < 0) {
										rawLineBuffer.clear();
										continue;
									} else { // 按照key = value添加到headers

										// Splits at the first colon, so "Host: a:80\r\n" gives
										// name "Host" and value " a:80\r\n".
										name = lineText.substring(0, markpos);
										value = lineText
												.substring(markpos + 1);

										this.headers.putItem(name, value);
										rawLineBuffer.clear();
									}
								}
							} else {
								continue;
							}
						} else { // 数据不够,跳出
							// Input ran out mid-line: the partial line becomes pendingBytes and is
							// finished by later data. Complete header lines are already in
							// headers, which persist across calls.
							rawLineBuffer.flip();
							if (rawLineBuffer.remaining() > 0) {
								this.pendingBytes = new byte[rawLineBuffer
										.remaining()];
								rawLineBuffer.get(this.pendingBytes);
							} else {
								this.pendingBytes = null;
							}
							break;
						}
					}
				}
			}

			// true whenever any packet is queued, including ones from earlier calls not yet
			// polled.
			ret = !this.packets.isEmpty() ? true : false;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {

			// Also closes the reader on the early return and on exceptions.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

}
