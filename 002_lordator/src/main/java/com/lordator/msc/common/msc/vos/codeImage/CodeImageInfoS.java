/*
 * Holds the visible content behind a code image as a type tag in nType and a string payload in
 * info. Each setContent overload writes info and sets its own type. Text is stored as is; an
 * object is wrapped under key 1 of an AbstractDataPack and stored as JSON; a whole pack is stored
 * as JSON. getContentVData and getContentPacket return content only when nType matches the type
 * they read, so a reader must use the getter paired with the setter that was called.
 */
package com.lordator.msc.common.msc.vos.codeImage;

import com.lordator.common.db.VData;
import com.lordator.common.net.pack.AbstractDataPack;

/**
 * 二维码图片展示的可视内容信息数据 <br/>
 * 可视内容类型分 0 未知类型, <br/> 1 文本 <br/> 2 图片 <br/> 3 图标 <br/> 4 数据包 <br/> 5 对象数据
 * 
 * */
public class CodeImageInfoS extends VData {

	private static final long serialVersionUID = -11937914798317621L;

	public final static int TYPE_UNKNOW = 0;
	public final static int TYPE_TEXT = 1;
	public final static int TYPE_IMAGE = 2;
	public final static int TYPE_ICON = 3;
	public final static int TYPE_PACKET = 4;
	public final static int TYPE_VDATA = 5;

	/** 可视内容类型 */
	public int nType = TYPE_UNKNOW;

	/** 可视内容扩展用的类型 */
	public int nExtType = 0;

	/** 对应二维码的ID */
	public Long nID = null;

	/** 具体内容描述 */
	public String info = null;

	/** 当前内容版本 */
	public int version = 0;

	/**
	 * 获得当前实际内容是否是包含信息的
	 * 
	 * @return true = 是 false=否
	 */
	public boolean isSuperInfo() {
		// True only for nType from TYPE_TEXT through TYPE_VDATA with a non-empty info. For
		// example, nType 3 with info x gives true, while nType 0 or 6 gives false.
		return (nType > TYPE_UNKNOW && nType <= TYPE_VDATA && info != null && info
				.length() > 0);
	}

	/**
	 * 保存文本信息
	 * 
	 * @param text
	 *            文本内容
	 */
	public void setContent(String text) {
		// A null text changes nothing and keeps both the previous type and info.
		if (text != null) {
			this.info = text;
			nType = TYPE_TEXT;
		}
	}

	/**
	 * 获得文本内容
	 * 
	 * @return 文本信息内容
	 */
	public String getContentString() {
		// Returns info when the type is text, or when info is null or blank whatever the type. For
		// any other type with real content it returns null.
		if (nType == TYPE_TEXT || (info == null || info.trim().length() <= 0)) {
			return info;
		} else {
			return null;
		}
	}

	/**
	 * 保存一个对象数据<br/>
	 * 保存对象会覆盖原来的内容
	 * 
	 * @param obj
	 *            子类数据对象
	 */
	public <T> void setContent(T obj) {
		if (obj != null) {
			// The object is stored under key 1, which getContentVData reads back, so both methods
			// must use the same key.
			AbstractDataPack pack = new AbstractDataPack();
			pack.putObject(1, obj);
			this.info = pack.toJSONString();
			nType = TYPE_VDATA;
		}
	}

	/**
	 * 获得对象信息
	 * 
	 * @param cls
	 *            对象的类型
	 * @return 解析出的对象, 失败时为 null
	 */
	@SuppressWarnings("unchecked")
	public <T> T getContentVData(Class<?> cls) {
		T ret = null;
		if (cls != null && (info != null && info.trim().length() > 0)
				&& nType == TYPE_VDATA) {
			AbstractDataPack pack = new AbstractDataPack();
			// A failed JSON parse leaves ret null. A null class, empty info or any type other than
			// TYPE_VDATA also give null.
			if (pack.setJSON(info)) {
				ret = (T) pack.getObject(1, cls);
			}
		}
		return ret;
	}

	/**
	 * 保存原始数据包
	 * 
	 * @param pack
	 *            需要集成 AbstractDataPack
	 */
	public void setContent(AbstractDataPack pack) {
		if (pack != null) {
			this.info = pack.toJSONString();
			nType = TYPE_PACKET;
		}
	}

	/**
	 * 获得实际的数据包
	 * 
	 * @param pack
	 *            保存数据的包以及 需要集成 AbstractDataPack
	 * @return true 成功 false失败
	 */
	public boolean getContentPacket(AbstractDataPack pack) {
		boolean result = false;
		if (pack != null && (info != null && info.trim().length() > 0)
				&& nType == TYPE_PACKET) {
			// The caller's pack is filled in place, and its setJSON result becomes the return
			// value.
			result = pack.setJSON(info);
		}

		return result;
	}

}
