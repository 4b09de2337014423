/*
 * Reads localized values from a properties table chosen by LanguageType and loaded from
 * strBasePath. getString loads the table lazily on first use and caches it in a static field;
 * every typed getter goes through getString and parses its text, and the array getters split it on
 * a separator that defaults to ";". setLanguage drops the cache so the next lookup reloads the
 * file for the new language.
 */
package com.lordator.resource.string;

import com.lordator.resource.CResource;

import java.io.InputStream;
import java.text.MessageFormat;

public class CS {
	/**
	 * Cached table; null means load on the next getString. strBasePath is read only at load time,
	 * so a CResource.setResourceBaseName call reaches strings only after the cache is cleared,
	 * e.g. by setLanguage.
	 */
	private static PropertiesUTF8 properties = null;
	
	/**
	 * Reads the whole RegisterAttention resource under strBasePath as UTF-8, sizing the buffer
	 * from available() and reading once; on any failure it prints the error and returns "".
	 */
	public static String getAttention() {
		InputStream is = null;
		String strAttention = "";
		try {
			is = CResource.getResourceInputStream(CResource.strBasePath
					.toString(), "RegisterAttention");
			byte[] data = new byte[is.available()];
			is.read(data);
			strAttention = new String(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
		return strAttention;
	}
    
	
	public static boolean getBoolean(String key) {
		String str = getString(key);
		// Boolean.parseBoolean does not throw: only "true", in any letter case, gives true.
		return (str == null) ? false : Boolean.parseBoolean(str.trim());
	}
	
	public static boolean[] getBooleanArray(String key) {
		return getBooleanArray(key, ";");
	}

	/**
	 * Each piece of the split fills one slot and blank pieces stay false; split drops trailing
	 * empty pieces, so "true;;false;" gives [true, false, false].
	 */
	public static boolean[] getBooleanArray(String key, String regex) {
		boolean[] arr = null;
		String str = getString(key);
		if (str == null) {
			arr = new boolean[0];
		} else {
			String[] strs = str.split(regex);
			if (strs == null) {
				arr = new boolean[0];
			} else {
				arr = new boolean[strs.length];
				for (int i = 0; i < strs.length; i++) {
					String s = strs[i];
					if (s != null && s.trim().length() > 0) {
						try {
							arr[i] = Boolean.parseBoolean(s.trim());
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return arr;
	}
	
	public static short getByte(String key) {
		String str = getString(key);
		return (str == null) ? -1 : Byte.parseByte(str.trim());
	}
	
	
	public static byte[] getByteArray(String key) {
		return getByteArray(key, ";");
	}

	/**
	 * Blank or unparsable pieces keep 0 and print the error, so "1;x;3" gives [1, 0, 3].
	 */
	public static byte[] getByteArray(String key, String regex) {
		byte[] arr = null;
		String str = getString(key);
		if (str == null) {
			arr = new byte[0];
		} else {
			String[] strs = str.split(regex);
			if (strs == null) {
				arr = new byte[0];
			} else {
				arr = new byte[strs.length];
				for (int i = 0; i < strs.length; i++) {
					String s = strs[i];
					if (s != null && s.trim().length() > 0) {
						try {
							arr[i] = Byte.parseByte(s.trim());
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return arr;
	}
	
	public static char getChar(String key) {
		return getChar(key, 0);
	}
	
	/**
	 * index counts from 0 in the stored text as is, without trimming.
	 */
	public static char getChar(String key, int index) {
		String str = getString(key);
		return (str == null) ? ' ' : str.charAt(index);
	}
	
	
	public static double getDouble(String key) {
		String str = getString(key);
		return (str == null) ? 0d : Double.parseDouble(str.trim());
	}
	
	
	public static double[] getDoubleArray(String key) {
		return getDoubleArray(key, ";");
	}

	/**
	 * Same split-and-parse as the byte version: each piece is trimmed, and a failed parse leaves
	 * 0.0 in its slot.
	 */
	public static double[] getDoubleArray(String key, String regex) {
		double[] arr = null;
		String str = getString(key);
		if (str == null) {
			arr = new double[0];
		} else {
			String[] strs = str.split(regex);
			if (strs == null) {
				arr = new double[0];
			} else {
				arr = new double[strs.length];
				for (int i = 0; i < strs.length; i++) {
					String s = strs[i];
					if (s != null && s.trim().length() > 0) {
						try {
							arr[i] = Double.parseDouble(s.trim());
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return arr;
	}
	
	
	
	public static float getFloat(String key) {
		String str = getString(key);
		return (str == null) ? 0f : Float.parseFloat(str.trim());
	}

	
	public static float[] getFloatArray(String key) {
		return getFloatArray(key, ";");
	}

	public static float[] getFloatArray(String key, String regex) {
		float[] arr = null;

		String str = getString(key);
		if (str == null) {
			arr = new float[0];
		} else {
			String[] strs = str.split(regex);
			if (strs == null) {
				arr = new float[0];
			} else {
				arr = new float[strs.length];
				for (int i = 0; i < strs.length; i++) {
					String s = strs[i];
					if (s != null && s.trim().length() > 0) {
						try {
							arr[i] = Float.parseFloat(s.trim());
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return arr;
	}

	
	/**
	 * The value is a MessageFormat pattern, so "Total {0}" with argument 3 gives "Total 3"; single
	 * quotes in the pattern act as escapes.
	 */
	public static String getFormatString(String key, Object... args) {
		return MessageFormat.format(getString(key), args);
	}
    
	public static int getInt(String key) {
		String str = getString(key);
		return (str == null) ? -1 : Integer.parseInt(str.trim());
	}
    
	public static int[] getIntArray(String key) {
		return getIntArray(key, ";");
	}

	public static int[] getIntArray(String key, String regex) {
		int[] arr = null;
		String str = getString(key);
		if (str == null) {
			arr = new int[0];
		} else {
			String[] strs = str.split(regex);
			if (strs == null) {
				arr = new int[0];
			} else {
				arr = new int[strs.length];
				for (int i = 0; i < strs.length; i++) {
					String s = strs[i];
					if (s != null && s.trim().length() > 0) {
						try {
							arr[i] = Integer.parseInt(s.trim());
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return arr;
	}
	
	public static long getLong(String key) {
		String str = getString(key);
		return (str == null) ? -1L : Long.parseLong(str.trim());
	}
	
	public static long[] getLongArray(String key) {
		return getLongArray(key, ";");
	}
	
	public static long[] getLongArray(String key, String regex) {
		long[] arr = null;
		String str = getString(key);
		if (str == null) {
			arr = new long[0];
		} else {
			String[] strs = str.split(regex);
			if (strs == null) {
				arr = new long[0];
			} else {
				arr = new long[strs.length];
				for (int i = 0; i < strs.length; i++) {
					String s = strs[i];
					if (s != null && s.trim().length() > 0) {
						try {
							arr[i] = Long.parseLong(s.trim());
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return arr;
	}
	

	
	public static short getShort(String key) {
		String str = getString(key);
		return (str == null) ? -1 : Short.parseShort(str.trim());
	}
	
	
	public static short[] getShortArray(String key) {
		return getShortArray(key, ";");
	}

	/**
	 * Trimmed pieces must fit a short, so a value such as 40000 fails to parse and leaves 0.
	 */
	public static short[] getShortArray(String key, String regex) {
		short[] arr = null;
		String str = getString(key);
		if (str == null) {
			arr = new short[0];
		} else {
			String[] strs = str.split(regex);
			if (strs == null) {
				arr = new short[0];
			} else {
				arr = new short[strs.length];
				for (int i = 0; i < strs.length; i++) {
					String s = strs[i];
					if (s != null && s.trim().length() > 0) {
						try {
							arr[i] = Short.parseShort(s.trim());
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return arr;
	}

    
    
	/**
	 * English reads EN.bat, while Chinese or any other language type reads CN.bat. A load failure
	 * is swallowed and the new table is kept, so lookups then return "" instead of reloading.
	 */
	public static String getString(String key) {
		if (properties == null) {
			InputStream is = null;
			if(LanguageType.isEnglish()){
				is = CResource.getResourceInputStream(CResource.strBasePath
						.toString(), "EN.bat");
			}else if(LanguageType.isChinese()){
				is = CResource.getResourceInputStream(CResource.strBasePath
						.toString(), "CN.bat");
			}else{
				is = CResource.getResourceInputStream(CResource.strBasePath
						.toString(), "CN.bat");
			}
			try {
				properties = new PropertiesUTF8();
				properties.load(is);
			} catch (Exception e) {
			}
		}
		String str = null;
		try {
			str = properties.getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();
			str = "#####";
		}
		// A missing key maps to "" and a failing lookup to "#####", so this never returns null.
		return (str == null) ? "" : str;
	}
	
	public static String[] getStringArray(String key) {
		return getStringArray(key, ";");
	}

	/**
	 * regex is a regular expression, so a separator such as "|" must be escaped; a null regex
	 * falls back to ";".
	 */
	public static String[] getStringArray(String key, String regex) {
		String str = getString(key);
		if (str == null) {
			return new String[0];
		} else {
			return str.split((regex == null) ? ";" : regex);
		}
	}
	
	/**
	 * Opens a text resource from a language folder beside the string table, e.g. key "help.txt" in
	 * English resolves to strBasePath + "EN/help.txt"; any non-English language uses the CN
	 * folder. Blank keys return null.
	 */
	public static InputStream getStringText(String strKey) {
		if (strKey == null || strKey.trim().length() <= 0) {
			return null;
		}

		if(LanguageType.isEnglish()){
			return CResource.getResourceInputStream(CResource.strBasePath
					+ "EN", strKey);
		}else{
			return CResource.getResourceInputStream(CResource.strBasePath
					+ "CN", strKey);
		}
	}


	/**
	 * Changes the global language and clears the cache so the next getString reloads from the
	 * matching file.
	 */
	public static void setLanguage(int languageType){
		LanguageType.setLanguageType(languageType);
		properties = null;
	}
}
