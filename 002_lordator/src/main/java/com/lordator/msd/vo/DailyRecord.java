/*
 * Stores one daily record whose meaning is selected by type and whose payload is free-form JSON
 * text in content; the class neither parses nor validates that JSON.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

@Table(explain = "日常记录(日常任务、英雄榜每日维护)")
public class DailyRecord extends VData{
	private static final long serialVersionUID = 6636594254451747023L;
	
	/**
	 * Codes for type: 1 is the daily task, and 2 to 4 are the daily hero ranking for experience,
	 * energy and prestige respectively.
	 */
	public static final int DAILY_TASK = 1;
	public static final int DAILY_HERO_EXP = 2;
	public static final int DAILY_HERO_ENERGY = 3;
	public static final int DAILY_HERO_PRESTIGE = 4;
	
	@FieldType(indexType = 1, type = Types.INTEGER, explain = "日常类型")
	public Integer type;
	
	@FieldType(type = Types.LONGVARCHAR, explain = "内容(json)")
	public String content;
	
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
