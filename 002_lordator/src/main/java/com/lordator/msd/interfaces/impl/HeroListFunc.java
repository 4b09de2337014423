/*
 * Fetches a ranking list from the server over the shared IOKeeper connection, picking the request
 * ID from the list type and sub-type, then saves the returned users to the local DB. A closed
 * connection, a failed write or wait, an unsuccessful reply, or a thrown exception each yields
 * null.
 */
package com.lordator.msd.interfaces.impl;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.msd.interfaces.IHeroListFunc;
import com.lordator.msd.mgr.DBMgr;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.vo.DailyRecord;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.common.ObjectUtil;

import java.util.List;

/**
 * 老兵榜和神榜
 */
public class HeroListFunc implements IHeroListFunc
{
	@Override
	public List<MsdUserExtend> getHeroListByType(SynLock lock, int listType,int mainType)
	{
		int packID = 0;
		List<MsdUserExtend> list = null;
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getIOKeeper();
		if (iokeeper == null || iokeeper.isClosed() || lock == null)
		{
			return null;
		}
		try
		{
			MPack pack = new MPack();
			// A listType other than the two constants falls to the last branch. Within each branch
			// only mainType 1 is distinct; every other mainType value shares the second ID.
			if(listType == TYPE_MASHEN_LIST){
				if(mainType == 1){
					packID = 2012103194;
				}else{
					packID = 2012104023;
				}
			}else if(listType == TYPE_HERO_LIST){
				if(mainType == 1){
					packID = 2012103192;
				}else{
					packID = 2012104021;
				}
			}else{
				if(mainType == 1){
					packID = 2012103190;
				}else{
					packID = 2012104019;
				}
			}
			pack.setPackID(packID);
			pack.setSynLock(lock);
			if (iokeeper.writeData(pack))
			{
				if (lock.waitLock())
				{
					MPack mPack = lock.getValue();
					if (!mPack.getSuccess())
					{
						return null;
					}
					// For mainType 1 the reply carries the list as JSON text inside a DailyRecord,
					// while other sub-types send the objects directly as a list.
					if(mainType == 1){
						// 榜单以 JSON 形式存放在每日记录中
						DailyRecord daliyRecord = mPack.getObject(2012103340, DailyRecord.class);
						String json = daliyRecord.content;
						list = ObjectUtil.toJavaObjectList(json, MsdUserExtend.class);
					}else{
						list = mPack.getObjectList(2012103358, MsdUserExtend.class);
					}
					DBMgr.doSaveVDataList(list, MsdUserExtend.class);
				}
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			// An exception during parsing or saving discards any list already built.
			list = null;
		}
		return list;
	}
}
