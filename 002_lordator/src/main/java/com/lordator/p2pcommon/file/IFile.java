package com.lordator.p2pcommon.file;

/**
 * 
 * 扩展默认的File对象，使用类序列化的代码将
 * 属性存储文件中<br>
 */
public interface IFile
{
	/** 操作成功！ */
	static final int IFILE_SUCCESS         = 0;
	
	/** 错误（未知）！ */
	static final int IFILE_ERROR           = 0x80000002;
	/** 用户自定义的错误范围起始数字 */
	static final int IFILE_ERROR_USER      = 0x81000000;
	/** file not found */
	static final int IFILE_NOT_FOUND       = 0x80000001;
	/** file header error */
	static final int IFILE_HEAD_ERROR      = 0x80000003;
	/** file version too low */
	static final int IFILE_VER_LOWER_ERROR = 0x80000004;
	
	/**
	 * load the file to object
	 * @return ex int
	 */
	public
	abstract	
	int load();
	
	/**
	 * save the object to file
	 * @return ex int
	 */
	public
	abstract	
	int save();
	
	/**
	 * delete the file
	 * @return true/false
	 */
	boolean delete();
	
	/**
	 * clear the file data or the file
	 */
	void clear();
}
