/*
 * Loads and saves key/value settings addressed by a URI, read either from a local file or as bytes
 * fetched from a remote store over TCP or UDT, and puts each entry into the inherited store
 * through putValueString. Both sources go through loadStream, which reads a header line whose
 * value after '=' sets the encrypted flag and then parses each later "key = value" line, shifting
 * values back when the flag is set. Saving works only for file URIs: it writes the header and
 * every key again, with tabs around '=' and a blank line after each entry. setURI must run before
 * load or save, otherwise both return false.
 */
package com.lordator.p2pcommon.config;

import com.java.system.SystemInit;
import com.lordator.file.store.client.StoreClient;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.io.CloseUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.L;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.util.List;

/**
 * [兼容]URI参数配置文件管理
 */
public class UriConfigFile extends AbstractJsonStore {

	/**
	 * Set by setEncry or by the header of the last loaded stream; saveFile reads it to decide
	 * whether values are written shifted.
	 */
	private boolean encrypted = false;
	/**
	 * Logs the file URI built from a fixed relative path; it does not touch any instance.
	 */
	public static void main(String[] args) {
		
		File file = new File("config/push_server.txt");
		L.info(file.toURI());
	}
	/**
	 * Stays null until setURI gets a non-empty string; while null, load and save return false and
	 * getLastTime returns 0.
	 */
	private URI               uri = null;

	/**
	 * Undoes encodeValue by subtracting 3000 from each char, e.g. char 3097 becomes 'a' (97).
	 */
	private String decodeValue(String str) {
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = (char) (str.charAt(i) - 3000);
			strBuf.append(c);
		}
		return strBuf.toString();
	}

	private boolean loadFile() {
		boolean retVal = false;
		if (!AddressUtils.isFile(uri))
			return retVal;

		File file = new File(uri);

		SystemInit.init();

		if (file == null)
			return retVal;

		if (!file.exists())
			return retVal;

		FileInputStream fIn = null;
		try {
			fIn = new FileInputStream(file);
			retVal = loadStream(fIn);

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (fIn != null) {
				CloseUtils.close(fIn);
			}
		}

		return retVal;
	}

	/**
	 * Shared by loadFile and loadRemote; true means the header was valid and every line was read,
	 * or that the stream was empty.
	 */
	private boolean loadStream(InputStream in) {
		boolean retVal = false;
		if (in == null)
			return retVal;

		InputStreamReader inR = null;
		BufferedReader bufR = null;
		try {
			inR = new InputStreamReader(in, "UTF-8");
			bufR = new BufferedReader(inR);

			// 首行为加密标记: Encry = true/false
			String line = bufR.readLine();
			if (line == null) {
				// 空内容视为加载成功
				retVal = true;
				return retVal;
			}

			// The header must split into exactly two parts; "Encry\t=\ttrue" gives "Encry" and
			// "true" once tabs are removed. Spaces are not removed, and Boolean.valueOf gives true
			// only for "true" in any case, so anything else turns shifting off.
			String[] strs = line.split("=");
			strs[0] = strs[0].replace("\t", "");
			strs[1] = strs[1].replace("\t", "");

			if (strs != null && strs.length == 2) {
				encrypted = Boolean.valueOf(strs[1]);
			} else {
				return retVal;
			}

			do {
				line = bufR.readLine();
				if (line == null)
					break;

				String key = null;
				String val = null;

				// Only the first '=' splits, so a value may itself hold '='; lines with no '=' or
				// starting with '=' leave key null and are skipped, as are the blank lines
				// saveFile writes.
				int inx = line.indexOf("=");
				if (inx > 0) {
					key = line.substring(0, inx);
					key = key.replace("\t", "");
					key = key.trim();
					val = line.substring(inx + 1);
					val = val.replace("\t", "");
					val = val.trim();
				}

				if (key != null && key.length() > 0 && val != null && val.length() > 0) {

					if (encrypted) {
						val = decodeValue(val);
					}
					putValueString(key, val);
				}

			} while (true);
			
			retVal = true;

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (inR != null) {
				CloseUtils.close(inR);
			}
			if (bufR != null) {
				CloseUtils.close(bufR);
			}
		}
		return retVal;
	}

	/**
	 * Adds 3000 to each char; the char cast wraps above 65535, and decodeValue wraps the same way,
	 * so every char round-trips.
	 */
	private String encodeValue(String str) {
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = (char) (str.charAt(i) + 3000);
			strBuf.append(c);
		}
		return strBuf.toString();

	}

	private boolean loadRemote() {
		boolean retVal = false;
		// The URI's host and port form the store address, and its path names the config to fetch.
		String addr = AddressUtils.getAddress(uri.getHost(), uri.getPort());
		String path = uri.getPath();

		byte[] data = StoreClient.getConfig(addr, new File(path));
		L.info(":===================doLoadTcpOrUDTFromRemote.addr=" + addr + ", path=" + path + ", data=" + data);
		// A null or empty reply counts as not loaded.
		if (data == null || data.length <= 0) {
			return retVal;
		}
		ByteArrayInputStream bIn = null;
		try {
			bIn = new ByteArrayInputStream(data);
			retVal = loadStream(bIn);
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (bIn != null) {
				CloseUtils.close(bIn);
			}
		}

		return retVal;
	}

	private boolean saveFile() {
		boolean saved = false;
		if (!AddressUtils.isFile(uri))
			return saved;

		File file = new File(uri);
		FileOutputStream output = null;
		OutputStreamWriter outW = null;
		BufferedWriter buffer = null;
		try {

			// Opening the stream truncates the existing file before any line is written.
			output = new FileOutputStream(file);
			outW = new OutputStreamWriter(output, "UTF-8");
			buffer = new BufferedWriter(outW);

			// 写入加密标记
			StringBuffer strBuf = new StringBuffer();
			strBuf.append("Encry");
			strBuf.append("\t");
			strBuf.append("=");
			strBuf.append("\t");
			strBuf.append(encrypted);
			buffer.write(strBuf.toString());
			buffer.newLine();
			// Each line is followed by an empty line; loadStream skips empty lines, so the layout
			// reads back to the same entries.
			buffer.newLine();

			List<String> keyItemAll = getKeyItemAll();
			// Entries use the flag as it stands now, matching the header just written.
			boolean encry = this.encrypted;

			for (String key : keyItemAll) {
				if (key == null || key.length() <= 0)
					continue;

				String val = getValueString(key);
				if (encry) {
					val = this.encodeValue(val);
				}

				strBuf = new StringBuffer();
				strBuf.append(key);
				strBuf.append("\t");
				strBuf.append("=");
				strBuf.append("\t");
				strBuf.append(val);
				buffer.write(strBuf.toString());
				buffer.newLine();
				buffer.newLine();
			}

			buffer.flush();

			saved = true;
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Throwable t) {
				}
			}
			if (outW != null) {
				try {
					outW.close();
				} catch (Throwable t) {
				}
			}
			if (buffer != null) {
				try {
					buffer.close();
				} catch (Throwable t) {
				}
			}
		}

		return saved;
	}

	@Override
	public Long getLastTime() {
		// Returns 0 for a null or non-file URI; otherwise File.lastModified, which is 0 when the
		// file is missing.
		return uri == null ? 0l : AddressUtils.isFile(uri) ? (new File(uri).lastModified()) : 0l;
	}

	@Override
	public boolean load() {
		boolean loaded = false;
		L.info(":================== FRParamConfig uri=" + uri);

		if (this.uri == null) {
			return loaded;
		}

		// The scheme picks the source; any scheme other than file, UDT or TCP only logs and
		// returns false.
		if (AddressUtils.isFile(uri)) {
			loaded = loadFile();
		} else if (AddressUtils.isUDT(uri) || AddressUtils.isTCP(uri)) {
			loaded = loadRemote();
		} else {
			L.info(":================= UNKNOW PROTOCOL.uri=" + uri);
		}
		
		return loaded;
	}

	@Override
	public synchronized boolean save() {
		boolean saved = false;

		if (this.uri == null) {
			return saved;
		}

		// Remote URIs are never written, so save returns false for them.
		if (AddressUtils.isFile(uri)) {
			saved = saveFile();
		}

		return saved;
	}

	public void setEncry(boolean bl) {
		this.encrypted = bl;
	}

	/**
	 * Strings without "://" are taken as local paths, so "config/push_server.txt" becomes a file:
	 * URI resolved against the working directory; strings that StringUtils.isEmpty reports empty
	 * leave uri unchanged.
	 */
	public void setURI(String u) {
		if (StringUtils.isEmpty(u))
			return;
		if (!u.contains("://")) {
			File f = new File(u);
			uri = f.toURI();
		} else {
			this.uri = URI.create(u);
		}
	}
}
