/*
 * Records one reward given for a ranking: which ranking list, which kind of reward, how much and
 * when. These are four public fields with column annotations and plain getters and setters.
 * Ranking codes run from 1 to 3 and reward codes from 1 to 2, so a value of 0 or null matches
 * neither set.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

@Table(explain="排名奖励")
public class RankReward extends VData {

	private static final long serialVersionUID = -6905473156468688421L;
	/*
	 * 排名类型
	 */
	public static final int RANK_PRESTIGE=1 ;//威望榜
	public static final int RANK_ENERGY=2 ;//能量榜
	public static final int RANK_EXPERIENCE=3 ;//经验榜
	/*
	 * 奖励类型
	 */
	public static final int REWARD_SHUBI = 1; //奖励
	public static final int REWARD_ENERGY = 2 ;//奖励能量值
	
	@FieldType(type=Types.INTEGER,explain="排名类型", indexType=1)
	public Integer rankType;
	
	/**
	 * rwardType takes REWARD_SHUBI or REWARD_ENERGY, and number is the amount of that kind. For
	 * example, rankType RANK_ENERGY with rwardType REWARD_ENERGY and number 50 records a grant of
	 * 50 energy.
	 */
	@FieldType(type=Types.INTEGER,explain="奖励类型",indexType=1)
	public Integer rwardType;
	
	@FieldType(type=Types.INTEGER,explain="奖励数值")
	public Integer number;
	
	@FieldType(type=Types.TIMESTAMP,explain="奖励时间")
	public Date  rewardDate;
	
	
	public Integer getRankType() {
		return rankType;
	}

	public void setRankType(Integer rankType) {
		this.rankType = rankType;
	}

	public Integer getRwardType() {
		return rwardType;
	}

	public void setRwardType(Integer rwardType) {
		this.rwardType = rwardType;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public Date getRewardDate() {
		return rewardDate;
	}

	public void setRewardDate(Date rewardDate) {
		this.rewardDate = rewardDate;
	}


}
