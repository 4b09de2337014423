/*
 * Reads and writes an encoded Properties file made of a 32-byte key block followed by serialized
 * Properties bytes. In each block, the byte at index i is shifted by 100 + i, with i starting
 * again at 0 for each block. The key block holds the MD5 digest string of the unshifted serialized
 * bytes. encryptConfig turns a plain properties text file into this format, the one-argument
 * decodeConfig reverses it and checks the digest, and the two-argument overload writes the decoded
 * result back out as plain properties.
 */
package com.lordator.msc.common.config;

import com.lordator.common.net.pack.ObjectSerializer;
import com.lordator.utils.encrypt.MD5Utils;
import com.lordator.utils.system.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Properties;

public class PropertiesConfig {



	private static String charset = "UTF-8";

	/**
	 * 解密配置文件
	 */
	public static Properties decodeConfig(File config) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(config);
			// Fixed at 32 bytes, so the digest string written by encryptConfig must encode to
			// exactly 32 bytes.
			byte[] key = new byte[32];
			in.read(key);
			for (int i = 0; i < key.length; i++) {
				// Undoes the encoder's shift: index 0 loses 100 and index 5 loses 105, with byte
				// arithmetic wrapping the same way as the encoder's cast.
				key[i] -= 100 + i;
			}
			String keyStr = new String(key, charset);
			// Takes the remaining size reported by available() as the body length.
			byte[] properties = new byte[in.available()];
			in.read(properties);
			for (int i = 0; i < properties.length; i++) {
				properties[i] -= 100 + i;
			}
			// The digest is recomputed over the unshifted body, matching the encoder, which hashed
			// the bytes before shifting them.
			if (!keyStr.equals(MD5Utils.getBytesMD5(properties))) {
				L.info("文件被损坏 " + config);
				throw new Exception("文件被损坏 " + config);
			}
			return new ObjectSerializer<Properties>()
					.bytesToObject(properties);
		} catch (Exception ex1) {
			ex1.printStackTrace();
			// Any failure, including a digest mismatch, gives null to the caller.
			return null;
		} finally {
			try {
				in.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 解密并拷贝配置文件成新的properties
	 * 
	 * @param config
	 */
	public static void decodeConfig(File config, File out) {
		Properties properties = decodeConfig(config);
		// A null from decoding means nothing is written to out.
		if (properties != null) {
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(out);
				properties.store(outputStream, null);
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 加密配置文件，将加过密的配置文件输出
	 * 
	 */
	public static void encryptConfig(File config, File out) {
		FileOutputStream outputStream = null;
		try {
			Properties properties = new Properties();
			properties.load(new FileReader(config));
			byte[] bytes = new ObjectSerializer<Properties>()
					.objectToBytes(properties);
			// Hashed before shifting, so the decoder compares the digest after undoing the shift.
			String key = MD5Utils.getBytesMD5(bytes);
			outputStream = new FileOutputStream(out);
			byte[] keyBytes = key.getBytes(charset);
			for (int i = 0; i < keyBytes.length; i++) {
				// For example, '0' (48) at index 2 becomes 150, which is stored as the byte -106.
				keyBytes[i] = (byte) (keyBytes[i] + 100 + i);
			}
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) (bytes[i] + 100 + i);
			}
			outputStream.write(keyBytes);
			outputStream.write(bytes);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
