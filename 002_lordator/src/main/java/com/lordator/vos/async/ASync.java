/*
 * Describes one asynchronous task as a table-backed record, with its type, body, state, result,
 * retry count, attachment with its transfer direction, and MPack data stored as long text. state
 * takes the ASYNC_STATE values, result the ASYNC_RESULT values and attacType the ASYNC_ATTAC_TYPE
 * values. repeatCount starts at 1 and attacType at unknown. process is the only field with no
 * FieldType annotation.
 */
package com.lordator.vos.async;

import java.sql.Types;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

/*
 *  异步对象 
 */
@Table(explain="异步用的对象")
public class ASync extends VData {
	
	private static final long serialVersionUID = -7819074764051215636L;
	
	//异步类型
	@FieldType(explain="异步类型",type=Types.INTEGER)
	public Integer type;
	//异步内容
	@FieldType(explain="异步内容",type=Types.LONGVARCHAR)
	public String body;	
	//异步状态
	@FieldType(explain="状态",type=Types.INTEGER)
	public Integer state;
	//结果
	@FieldType(explain="结果",type=Types.INTEGER)
	public Integer result;
	//进度
	public Float process;	
	//失败重试次数
	@FieldType(explain="重发次数",type=Types.INTEGER)
	public Integer repeatCount = 1;

	//附件
	@FieldType(explain="附件",type=Types.LONGVARCHAR)
	public String attachment;
	
	//附件处理类型
	@FieldType(explain="附件处理类型",type=Types.INTEGER)
	public Integer attacType = ASYNC_ATTAC_TYPE_UNKNOW;
	
	/** 异步用的 MPACK 数据 */
	@FieldType(explain="MPack的数据",type=Types.LONGVARCHAR)
	public String packData;
	
	//---异步信息常量
	/**异步-未知*/
	public static final int ASYNC_STATE_UNKNOW = 0;	
	/**异步-进行中*/
	public static final int ASYNC_STATE_PROCESS = 1;
	/**异步-完毕*/
	public static final int ASYNC_STATE_FINISH = 2;
	/**异步-取消*/
	public static final int ASYNC_STATE_CANCLE = 3;
	
	//---异步结果常量
	/**异步失败*/
	public static final int ASYNC_RESULT_ERROR = -1;
	/**异步未知*/
	public static final int ASYNC_RESULT_UNKNOW = 0;
	/**异步成功*/
	public static final int ASYNC_RESULT_SUCCESS = 1;
	
	//附件异步类型
	/**附件-未知*/
	public static final int ASYNC_ATTAC_TYPE_UNKNOW = 0;
	/**上传方向*/
	public static final int ASYNC_ATTAC_TYPE_UPLOAD = 1;
	/**下载方向*/
	public static final int ASYNC_ATTAC_TYPE_DOWNLOAD = 2;

}
