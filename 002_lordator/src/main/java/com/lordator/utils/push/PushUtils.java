/*
 * Rewrites an existing MPack in place into a broadcast or a targeted push message. The original
 * pack ID is saved as an int field and then replaced, so the receiver can recover the wrapped
 * message type. The single-user overload wraps the ID in a list and delegates to the list
 * overload. Both conversions return false on null input or on any exception.
 */
package com.lordator.utils.push;

import com.lordator.common.net.pack.MPack;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.common.StringUtils;

import java.util.List;

/**
 * 消息推送转换处理
 */
public class PushUtils {
	
	/**
	 * 创建广播消息
	 */
	public static boolean doCreateBroadCaseMessage(MPack mPack){
		if (mPack == null)
			return false;
		try {
			// The current ID must be saved before setPackID overwrites it on the next line.
			mPack.putInt(2015052703, mPack.getPackID());
			mPack.setPackID(2015052711);
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 创建推送消息
	 * @param mPack 消息包
	 * @param userId 用户标识
	 * @param extra 扩展消息
	 * @return boolean
	 */
	public static boolean doCreatePushMessage(MPack mPack, Long userId, String extra){
		if (mPack == null || userId == null)
			return false;
		return doCreatePushMessage(mPack, ListUtils.makeList(userId), extra);
	}
	
	/**
	 * 创建推送消息
	 * @param mPack 消息包
	 * @param userIds 用户标识集合
	 * @param extra 扩展消息
	 * @return boolean
	 */
	public static boolean doCreatePushMessage(MPack mPack, List<Long> userIds, String extra){
		if (mPack == null || userIds == null || userIds.isEmpty())
			return false;
		try {
			int packId = mPack.getPackID();
			// The extra text is added only when it is non-empty, so the field may be absent.
			if (!StringUtils.isEmpty(extra))
				mPack.putString(2015052704, extra);

			mPack.putInt(2015052703, packId);
			mPack.setPackID(2015052705);
			mPack.putLongList(2015052702, userIds);
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
