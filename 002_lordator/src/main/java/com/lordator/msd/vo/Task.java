/*
 * Defines a task as a VData row: a name, a type code, a description, a required user level, a
 * numeric reward, four answer options and the number of the correct one. Each column is a public
 * field with a @FieldType annotation and a plain getter and setter. MyTask extends this class, so
 * every column declared here also appears on each user's task record alongside its own fields.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

@Table(explain="任务")
public class Task extends VData{

	private static final long serialVersionUID = -7554818784985293660L;
	
	/**
	 * 任务类型
	 * 0:日常任务
	 * 1:等级任务
	 */
	
	public static final int TYPE_DAY = 0; 
	/**
	 * TYPE_DAY is 0 and TYPE_LEVEL is 1. Because type is an Integer, an unset type is null, which
	 * means neither kind.
	 */
	public static final int TYPE_LEVEL =1;
	
	@FieldType(type=Types.VARCHAR,explain="任务名称",length=50)
	public String taskName ;
	
	@FieldType(type=Types.INTEGER,explain="任务类型",indexType=1)
	public Integer type;
	
	@FieldType(type=Types.LONGVARCHAR,explain="任务描述")
	public String taskDesc;
	
	/**
	 * needLevel is marked indexType=1 like type, but nothing in this class compares it with any
	 * user's level.
	 */
	@FieldType(type=Types.INTEGER,explain="用户等级",indexType=1)
	public Integer needLevel;
	
	@FieldType(type=Types.DOUBLE,explain="任务奖励")
	public Double rewardNum;
	
	/**
	 * The four options are separate 200-character columns rather than a collection, so adding a
	 * fifth option needs a new field, annotation and getter and setter pair.
	 */
	@FieldType(type=Types.VARCHAR,explain="选项一", length=200)
	public String optionOne;
	
	@FieldType(type=Types.VARCHAR,explain="选项二", length=200)
	public String optionTwo;
	
	@FieldType(type=Types.VARCHAR,explain="选项三", length=200)
	public String optionThree;
	
	@FieldType(type=Types.VARCHAR,explain="选项四", length=200)
	public String optionfour;
	
	/**
	 * answer holds which option is correct as a plain Integer; nothing in this class ties its
	 * range to the four option fields.
	 */
	@FieldType(type=Types.INTEGER,explain="正确选项")
	public Integer answer;
	
	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getTaskDesc() {
		return taskDesc;
	}

	public void setTaskDesc(String taskDesc) {
		this.taskDesc = taskDesc;
	}

	public Integer getNeedLevel() {
		return needLevel;
	}

	public void setNeedLevel(Integer needLevel) {
		this.needLevel = needLevel;
	}

	public Double getRewardNum() {
		return rewardNum;
	}

	public void setRewardNum(Double rewardNum) {
		this.rewardNum = rewardNum;
	}

	public String getOptionOne() {
		return optionOne;
	}

	public void setOptionOne(String optionOne) {
		this.optionOne = optionOne;
	}

	public String getOptionTwo() {
		return optionTwo;
	}

	public void setOptionTwo(String optionTwo) {
		this.optionTwo = optionTwo;
	}

	public String getOptionThree() {
		return optionThree;
	}

	public void setOptionThree(String optionThree) {
		this.optionThree = optionThree;
	}

	public String getOptionfour() {
		return optionfour;
	}

	public void setOptionfour(String optionfour) {
		this.optionfour = optionfour;
	}

	public Integer getAnswer() {
		return answer;
	}

	public void setAnswer(Integer answer) {
		this.answer = answer;
	}

	
}
