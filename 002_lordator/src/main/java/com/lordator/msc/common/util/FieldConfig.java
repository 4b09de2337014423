/*
 * Maps the public fields of a FieldConfig subclass to and from a properties file by reflection.
 * read copies matching keys into same-named fields, and write stores every public field as a key.
 * Values pass through DBTypeUtil string conversion in both directions, and both methods lock the
 * class, so a read and a write never overlap.
 */
package com.lordator.msc.common.util;

import com.lordator.common.db.type.DBTypeUtil;
import com.lordator.utils.system.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * 系统配置对象
 */
public class FieldConfig
{
	/**
	 * 取得配置的全部属性（仅public有效）
	 * @return 全部属性
	 */
	public static Field[] getFields(FieldConfig fig){
		if(fig == null)
			return new Field[]{};
		return fig.getClass().getFields();
	}

	public static synchronized boolean read(String fName, FieldConfig fig) {
		boolean result = false;
		InputStream fin = null;
		Properties properties = new Properties();
		try {
			fin = new FileInputStream(new File(fName));
			properties.load(fin);
			result = true;
		} catch (Exception e) {
			L.info("Err.FieldConfig.write=" + fName);
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
				}
			}
		}
		// Runs even when loading failed, but over an empty key set, so the method then returns
		// false and leaves the fields unchanged.
		String[] cons = properties.keySet().toArray(new String[] {});
		for (int i = 0; i < cons.length; i++) {
			String sf = cons[i];
			String val = properties.getProperty(sf);
			L.info("    :load.conf:" + sf + "=" + val);
			Field fi = null;
			try {
				// Keys with no public field of that name are skipped, as are values that fail to
				// set.
				fi = fig.getClass().getField(sf);
			} catch (Exception e) {
			}
			if(fi != null){
				Object objVal = DBTypeUtil.parseFromStr(fi.getType(), val);
				try {
					fi.set(fig, objVal);
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	public static synchronized boolean write(String fName, FieldConfig fig) {
		boolean result = true;
		OutputStream fout = null;
		Field[] fis = getFields(fig);
		Properties properties = new Properties();
		for (int i = 0; i < fis.length; i++) {
			String fn = fis[i].getName();
			Object fv = null;
			try {
				fv = fis[i].get(fig);
			} catch (Exception e) {
			}
			String strVal = DBTypeUtil.convertToStr(fis[i].getType(), fv);
			properties.setProperty(fn, strVal);
			L.info("save.conf:" + fn + "=" + strVal);
		}
		try {
			fout = new FileOutputStream(new File(fName));
			// store writes a "msc.config" header comment; result turns false only when opening or
			// writing the file fails.
			properties.store(fout, "msc.config");
		} catch (Exception e) {
			L.info("Err.FieldConfig.write=" + fName);
			result = false;
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}
}
