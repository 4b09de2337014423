package com.lordator.msd.interfaces;

import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.List;

/**
 * 老兵榜和神榜
 */
public interface IHeroListFunc
{
	/**
	 * listType values; HeroListFunc treats any other value as a third list.
	 */
	public static final int TYPE_HERO_LIST = 1;
	public static final int TYPE_MASHEN_LIST = 2;
	/** 经验 */
	public static final int TYPE_EXPERIENCE = 1;
	/** 声望 */
	public static final int TYPE_PRESTIGE = 0;
	/** 能量 */
	public static final int TYPE_ENERGY = 2;
	
	/**
	 * 获取老兵榜和神榜
	 * 
	 * @param lock
	 * @param listType 1 老兵榜 ,2 神榜
	 * @param mainType 榜单子类型
	 * @return List<MsdUserExtend>
	 */
	public List<MsdUserExtend> getHeroListByType(SynLock lock, int listType,int mainType);

}
