/*
 * Describes one index on a table column: its name, column, length and one of four type codes. The
 * static factories derive the name from a prefix plus the trimmed, upper-cased field, e.g.
 * createUniQueIndex(" email ") gives TI_UEMAIL on column email. createIndex and createPrimaryIndex
 * both use the TI_P prefix, so only nIndexType tells those two apart. Factories without a length
 * pass 0.
 */
package com.lordator.common.db.index;

/**
 * 每个字段的索引附加属性
 * 
 *
 */
public final class TableIndex {
	
	public static final int TI_TYPE_UNIQUE   = 0;
	public static final int TI_TYPE_FULLTEXT = 1;
	public static final int TI_TYPE_PRIMARY  = 2;
	public static final int TI_TYPE_INDEX    = 3;
	
	public String strIndexName 	= "";		//索引名称
	public String strTableField = ""; 		//表格字段
	public int nIndexLen 		= 0;		//索引长度
	/**
	 * Holds one of the TI_TYPE_ codes, which the factories set.
	 */
	public int nIndexType 		= 0;		//索引类型（唯一约束、全文索引、主键索引、查询索引）
	
	/**
	 * 指定字段创建索引
	 * 
	 * @param _strIndexName ( 以TI_为前缀，建议添加字段名为后缀 )
	 * @param _strTableField
	 * @param _nIndexLen
	 * @param _nIndexType
	 */
	public TableIndex(String _strIndexName, String _strTableField, int _nIndexLen, int _nIndexType) {
		// Both strings are trimmed here, so null arguments throw NullPointerException.
		strIndexName 	= _strIndexName.trim();
		strTableField = _strTableField.trim();
		nIndexLen   = _nIndexLen;
		nIndexType  = _nIndexType;
	}
	
	/**
	 * 指定字段创建查询索引，默认索引长度
	 * @return
	 */
	public static TableIndex createIndex(String field) {
		String name = "TI_P" + field.toUpperCase().trim();
		return new TableIndex(name, field, 0, TableIndex.TI_TYPE_INDEX);
	}
	
	/**
	 * 指定字段创建自定索引长度，使用查询索引
	 * @param field
	 * @param indexLen
	 * @return
	 */
	public static TableIndex createIndex(String field, int indexLen) {
		String name = "TI_P" + field.toUpperCase().trim();
		return new TableIndex(name, field, indexLen, TableIndex.TI_TYPE_INDEX);
	} 
	
	/**
	 * 指定字段创建主键，默认索引长度
	 * @return
	 */
	public static TableIndex createPrimaryIndex(String field) {
		String name = "TI_P" + field.toUpperCase().trim();
		return new TableIndex(name, field, 0, TableIndex.TI_TYPE_PRIMARY);
	}
	
	/**
	 * 指定字段创建自定索引长度，使用主键索引
	 * @param field
	 * @param indexLen
	 * @return
	 */
	public static TableIndex createPrimaryIndex(String field, int indexLen) {
		String name = "TI_P" + field.toUpperCase().trim();
		return new TableIndex(name, field, indexLen, TableIndex.TI_TYPE_PRIMARY);
	}
	
	/**
	 * 指定字段创建唯一约束，默认索引长度
	 * @return
	 */
	public static TableIndex createUniQueIndex(String field) {
		String name = "TI_U" + field.toUpperCase().trim();
		return new TableIndex(name, field, 0, TableIndex.TI_TYPE_UNIQUE);
	}
	
	/**
	 * 指定字段创建自定索引长度，使用唯一约束
	 * @param field
	 * @param indexLen
	 * @return
	 */
	public static TableIndex createUniQueIndex(String field, int indexLen) {
		String name = "TI_U" + field.toUpperCase().trim();
		return new TableIndex(name, field, indexLen, TableIndex.TI_TYPE_UNIQUE);
	}
	
	
	/**
	 * 检查索引名称和字段是否有效
	 * @return
	 */
	public boolean isCheckOK() {
		// Because the fields are public and may be reassigned, this checks both for null as well
		// as for emptiness; it returns true only when the name and the column are both non-empty.
		boolean bRet = ( strIndexName != null && strIndexName.length() > 0 )
					&& ( strTableField != null && strTableField.length() > 0 );
		return  bRet;
	}
	
}
