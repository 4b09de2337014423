/*
 * Maps an uploaded meeting file to a database table through the Table and FieldType annotations,
 * recording its name, session id, storage server address, uploader and meeting.
 */
package com.lordator.msc.common.msc.vos.media;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

@Table(
		explain = "文件模型",
		enginName = "INNODB",
		indexMethod = "getIndexSQL",
		partitionMethod = "getPartitionSQL"
		)
public class MeetingFile extends VData{
	
    /**
	 * 序列号
	 */
	private static final long serialVersionUID = -5198108488084046526L;
	/**文件名称*/
    @FieldType( explain = "文件名称", length = 255,type = Types.VARCHAR)
    public String fileName = null;
    /**会话Key*/
    @FieldType( explain = "sessionId",indexType = 1,type=Types.BIGINT)
    public Long sessionId = null;
    /**文件服务器地址**/
    @FieldType( explain = "服务存储地址",length=255,type=Types.VARCHAR)
    public String addrServ = null;
    /***上传者*/
    @FieldType( explain = "上传者",indexType = 1,type=Types.BIGINT)
    public Long userKey = null;
    /***会议 */
    @FieldType( explain = "会议 ",indexType = 1,type=Types.BIGINT)
    public Long roomKey = null;
	/**
	 * 重载toString
	 */
	@Override
	public String toString() {
		// Only the file name is returned, so toString gives null when fileName has not been set.
		return this.fileName;
	}
    
}
