/*
 * Frames a pack for the wire and reads such frames back. toBytes() writes a 4-byte length, a flags
 * byte, a data-type byte, the 4-byte pack id and the superclass payload, passing the payload
 * through encrypt() and then zip(). parseBytes() expects the same layout without the length prefix
 * and applies unzip() and then decrypt(). Flag bit 0 marks zipping, bit 1 marks encryption with
 * bit 7 selecting RC4, and typeFlags holds one data-type bit.
 */
package com.lordator.common.net.newpack;

import com.lordator.common.net.newpack.publics.INetPacketDataType;
import com.lordator.common.net.newpack.publics.INetPacketEncryptZip;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.p2pcommon.net.rc4.RC4Codec;
import com.lordator.utils.common.ByteUtils;

import java.nio.ByteBuffer;

public class NetPacket extends AbstractDataPack implements INetPacketDataType, INetPacketEncryptZip {

	public NetPacket() {
		data2 = null;
		packId = -1;
	}

	/**
	 * Shares the payload array but copies both flag arrays, so flag changes on the copy leave the
	 * source unchanged.
	 */
	public NetPacket(NetPacket cloneData) {
		super();
		this.data2 = cloneData.data2;
		packId = cloneData.packId;
		flags = cloneData.flags.clone();
		typeFlags = cloneData.typeFlags.clone();
	}

	/**
	 * updata must start at the flags byte, with the length prefix from toBytes() already removed.
	 * Any exception, including input shorter than six bytes, yields false.
	 */
	private boolean parseBytes(byte[] updata) {

		if (updata == null || updata.length <= 0) {
			return false;
		}

		boolean ret = false;
		ByteBuffer buffer = null;
		try {
			buffer = ByteBuffer.wrap(updata);
			byte b = buffer.get();
			flags = ByteUtils.getBitArray(b);
			b = buffer.get();
			typeFlags = ByteUtils.getBitArray(b);
			packId = buffer.getInt();
			data2 = new byte[buffer.remaining()];
			buffer.get(data2);
			// Reverses toBytes() by unzipping first and then decrypting.
			data2 = unzip(data2);
			data2 = decrypt(data2);
			ret = setBytes(data2);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (buffer != null) {
				buffer.clear();
			}
		}
		return ret;
	}

	/**
	 * Returns null rather than a partly filled packet when parsing fails.
	 */
	public static NetPacket parse(byte[] data) {
		if (data == null || data.length <= 0) {
			return null;
		}
		NetPacket up = new NetPacket();
		if (!up.parseBytes(data)) {
			return null;
		}
		return up;
	}

	private boolean[] flags = new boolean[8];
	private boolean[] typeFlags = new boolean[8];

	private int packId = -1;

	private byte[] data2 = null;

	final public byte[] unzip(byte[] temp) {
		if (temp == null) {
			return null;
		}
		if (flags[0]) {
			if (flags[4]) {
				// TODO:UnZip
			}
		}
		return temp;
	}

	@Override
	public byte[] getData() {
		return data2;
	}

	@Override
	public int getPackID() {
		return packId;
	}

	@Override
	public void setPackID(int pid) {
		packId = pid;
	}

	@Override
	final public byte[] toBytes() {
		// The payload is rebuilt from the superclass on every call. size counts 4 length, 2 flag
		// and 4 id bytes, and the stored length excludes its own 4 bytes: a 20-byte payload gives
		// size 30 and a stored length of 26.
		data2 = super.toBytes();

		byte[] bcache = null;
		int size = 10 + data2.length;

		ByteBuffer buffer = null;
		try {
			buffer = ByteBuffer.allocate(size);

			buffer.putInt(size - 4);

			byte b = ByteUtils.getByteValue(flags);
			byte type = ByteUtils.getByteValue(typeFlags);

			buffer.put(b);

			buffer.put(type);

			buffer.putInt(this.packId);
			if (data2 != null) {

				// The buffer was sized before encrypt() and zip(), so both must keep the payload
				// length. Otherwise the put fails and the method returns null.
				data2 = encrypt(data2);

				data2 = zip(data2);

				if (data2 != null && data2.length > 0) {
					buffer.put(data2);
				}
			}

			buffer.flip();
			// array() returns the whole backing array, which matches the frame because the buffer
			// is sized exactly to it.
			byte[] data = buffer.array();

			bcache = data;

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (buffer != null) {
				buffer.clear();
			}
		}

		return bcache;
	}

	public void setDataType(int dataTypeFlag) {
		// Clears every type bit and then sets exactly one. Values outside 0–5 fall back to type 0.
		for (int i = 0; i < typeFlags.length; i++) {
			typeFlags[i] = false;
		}
		switch (dataTypeFlag) {
		case 0: {
			typeFlags[0] = true;
			break;
		}
		case 1: {
			typeFlags[1] = true;
			break;
		}
		case 2: {
			typeFlags[2] = true;
			break;
		}
		case 3: {
			typeFlags[3] = true;
			break;
		}
		case 4: {
			typeFlags[4] = true;
			break;
		}
		case 5: {
			typeFlags[5] = true;
			break;
		}
		default: {
			typeFlags[0] = true;
			break;
		}
		}
	}

	public void setZipped(boolean flag) {
		flags[0] = flag;
	}

	public boolean isZipped() {
		return flags[0];
	}

	public void setEncrypted(boolean flag) {
		// Bit 1 marks the payload as encrypted and bit 7 selects RC4, so the two are set together.
		int i = 1;
		flags[i] = flag;
		flags[7] = flag;
	}

	public boolean isEncrypted() {
		return flags[1];
	}

	public boolean isDataType(int dataTypeFlag) {
		boolean ret = false;
		// Values outside 0–5 report false.
		switch (dataTypeFlag) {
		case 0: {
			ret = typeFlags[0];
			break;
		}
		case 1: {
			ret = typeFlags[1];
			break;
		}
		case 2: {
			ret = typeFlags[2];
			break;
		}
		case 3: {
			ret = typeFlags[3];
			break;
		}
		case 4: {
			ret = typeFlags[4];
			break;
		}
		case 5: {
			ret = typeFlags[5];
			break;
		}
		}
		return ret;
	}

	/**
	 * Key passed to RC4 in encrypt() and decrypt(). Both ends must use the same key.
	 */
	protected String key = "AbstractNetPacket";

	final public byte[] decrypt(byte[] temp) {
		if (temp == null) {
			return null;
		}

		if (!flags[1]) {
			return temp;
		}

		if (flags[7]) {
			// The codec's return value is not used; temp itself is returned as the result.
			RC4Codec.RC4Decode(temp, key);
		} else if (flags[6]) {

		}

		return temp;
	}

	final public byte[] encrypt(byte[] temp) {
		if (temp == null) {
			return null;
		}

		if (!flags[1]) {
			return temp;
		}

		if (flags[7]) {
			RC4Codec.RC4Encode(temp, key);
		} else if (flags[6]) {

		}

		return temp;
	}

	final public byte[] zip(byte[] temp) {
		if (temp == null) {
			return null;
		}
		if (flags[0]) {
			if (flags[4]) {
				// TODO:Zip
			}
		}
		return temp;
	}

}
