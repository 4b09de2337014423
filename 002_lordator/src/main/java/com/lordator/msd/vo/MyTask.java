/*
 * Represents one task as held by one user: it inherits every column that Task declares and adds a
 * user key, a user name and a task key. Each added value is a public field with a plain getter and
 * setter. Its @Table annotation also names index and partition methods.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;

import java.sql.Types;

/** 
 * <p>Title: MyTask.java</p> 
 * <p>Description: 我的任务</p>
 */
@Table(enginName="INNODB",explain="我的任务",indexMethod="getIndexSQL",partitionMethod="getPartitionSQL")
public class MyTask extends Task{

	private static final long serialVersionUID = -4943518951654727477L;
	
	@FieldType(type=Types.BIGINT,explain="用户key",indexType=1)
	public Long userKey;
	
	@FieldType(type=Types.VARCHAR,explain="用户名",length=50)
	public String userName;
	
	/**
	 * userKey and taskKey are the two fields here marked indexType=1, while userName is a
	 * 50-character VARCHAR with no index flag.
	 */
	@FieldType(type=Types.BIGINT,explain="任务key",indexType=1)
	public Long taskKey;

	public Long getUserKey() {
		return userKey;
	}

	public void setUserKey(Long userKey) {
		this.userKey = userKey;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long getTaskKey() {
		return taskKey;
	}

	public void setTaskKey(Long taskKey) {
		this.taskKey = taskKey;
	}
	
	
	
}
