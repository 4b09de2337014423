/*
 * View record pairing a source and a target party with send state, batch counters and commit and
 * finish times. Both times default to the moment of creation.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

import java.util.Date;

public class CompView extends VData {

	private static final long serialVersionUID = 1L;

	public Long srcKey;

	public String srcCode;

	public String srcName;

	public String srcNickName;

	public String srcPhone;

	public Long targetKey;

	public String targetCode;

	public String targetName;

	public String targetNickName;

	public String targetPhone;

	public String type;

	public Integer state; // 状态 0 等待发送 1发送中 2发送出错

	public Integer msgLen; // 群发总消息数

	public Integer batchCount; // 批量发送总的批次数量

	public Integer batchIndex; // 批量发送当前批次数量

	public Long batchTK; // 批量发送 批次之间的标志

	public Date commitTime = new Date(); // 发送时间

	public Date finishTime = new Date(); // 完成时间
	
	public String msgInfo;

	/**
	 * Returns a fixed name, so every instance maps to v_allview whatever the class is called.
	 */
	public String getTableName() {
		return "v_allview";
	}

	 
}
