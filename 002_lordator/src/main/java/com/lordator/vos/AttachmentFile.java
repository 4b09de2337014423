package com.lordator.vos;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

/**
 * 附件文件信息
 */
@Table(explain = "附件文件")
public class AttachmentFile extends VData {

	/**
	 * Keep this value fixed while serialized AttachmentFile data exists, or that data will no
	 * longer deserialize.
	 */
	private static final long serialVersionUID = -454728120016595268L;

	/** 文件URL地址 */
	@FieldType(explain = "文件URL地址", type = java.sql.Types.VARCHAR)
	public String url = null;
	/** 文件名 */
	@FieldType(explain = "文件名", type = java.sql.Types.VARCHAR)
	public String name = null;
	/** 文件大小 */
	@FieldType(explain = "文件大小", type = java.sql.Types.BIGINT)
	public Long length = null;

	/**
	 * 获取文件大小
	 * 
	 * @return 文件大小
	 */
	public Long getLength() {
		// Fields are public and start as null, so each getter returns null until a setter or
		// direct assignment fills it.
		return length;
	}

	/**
	 * 获取文件名
	 * 
	 * @return 文件名
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取文件URL地址
	 * 
	 * @return 文件URL地址
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 设置文件大小
	 * 
	 * @param length
	 *            文件大小
	 */
	public void setLength(Long length) {
		this.length = length;
	}

	/**
	 * 设置文件名
	 * 
	 * @param name
	 *            文件名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置文件URL地址
	 * 
	 * @param url
	 *            文件URL地址
	 */
	public void setUrl(String url) {
		this.url = url;
	}

}
