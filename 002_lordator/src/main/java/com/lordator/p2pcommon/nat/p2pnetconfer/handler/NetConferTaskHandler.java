/*
 * Keeps a registry of channel rooms and serves room requests. onTask routes each packet by ID to a
 * handler, which checks that the channel ID is positive and the name non-empty, finds the room in
 * sessions, changes its membership or relays data, and tells other members through broadcast
 * packets. Most handlers send one reply whose ID is the request ID plus one, e.g. 2013010101 in
 * and 2013010102 out. Rooms are added only in handleCreate and leave through handleRemoveSession,
 * or through onClose when their last member disconnects.
 */
package com.lordator.p2pcommon.nat.p2pnetconfer.handler;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.AppMPackHandle;
import com.lordator.p2pcommon.nat.p2pnetconfer.room.ChannelRoom;
import com.lordator.p2pcommon.nat.p2pnetconfer.room.ChannelEntry;
import com.lordator.protocol.netConfer.INetConferCMD;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.common.StringUtils;
import com.lordator.vos.NBox;

import java.util.List;

public class NetConferTaskHandler extends AppMPackHandle implements INetConferCMD {

	/*==== 内部成员 ***************************************************/

	private NBox<Long, ChannelRoom> sessions = null;

	/*=================================================== 内部成员 ====*/

	/*==== 构造函数 ***************************************************/

	public NetConferTaskHandler() {
		super();
		// sessions maps a room key to its room and is the only state shared by all handlers and
		// onClose.
		sessions = new NBox<Long, ChannelRoom>();
	}

	/*=================================================== 构造函数 ====*/

	/*==== 功能函数 ***************************************************/

	/**
	 * 加入房间，并返回房间内成员列表
	 * 
	 * @param uuid
	 * @param packIn
	 */
	private void handleListQuery(IDataIO uuid, MPack packIn) {
		// The reply starts as a failure and is written in the finally block, so each early return
		// below still answers with success false.
		MPack packOut = new MPack(packIn);
		packOut.setPackID(2013010104);
		packOut.setSuccess(false);
		try {
			Long channelID = packIn.getLong(2013010120);
			String netName = packIn.getString(2013010126);
			if (channelID == null || channelID <= 0 || StringUtils.isEmpty(netName)) {
				return;
			}

			ChannelRoom sps = sessions.getItemByKey(channelID);
			if (sps == null) {
				return;
			}
			// A full room refuses the join before any member state changes.
			if (sps.isFull()) {
				return;
			}

			// The joiner is added before the name lists are read, so both lists describe the room
			// after the join.
			sps.addSender(uuid, netName);

			MPack packJoin = new MPack();
			packJoin.setPackID(2013010116);
			packJoin.putString(2013010126, netName);
			// Other members learn of the joiner through packet 2013010116, which carries its name.
			sps.broadcast(netName, packJoin);

			// putter pulls
			List<String> pulls = sps.getReceiverNames();

			// senders
			List<String> senders = sps.getOtherNames(netName);

			// Empty lists are left out of the reply, so an absent field means there are no names.
			if (pulls != null && !pulls.isEmpty()) {
				packOut.putStringList(2013010124, pulls);
			}
			if (senders != null && !senders.isEmpty()) {
				packOut.putStringList(2013010125, senders);
			}

			packOut.setSuccess(true);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			uuid.writeData(packOut);
		}
	}

	/**
	 * 创建一个房间并把发布者加进去
	 * 
	 * @param uuid
	 * @param packIn
	 */
	private void handleCreate(IDataIO uuid, MPack packIn) {
		MPack packOut = new MPack(packIn);
		packOut.setPackID(2013010102);
		packOut.setSuccess(false);
		try {
			Long channelID = packIn.getLong(2013010120);
			String session_name = packIn.getString(2013010126);
			int maxMems = packIn.getInt(2013010128);
			int maxSenders = packIn.getInt(2013010127);
			boolean attachSender = packIn.getBoolean(2013010130);
			
			ChannelRoom room = new ChannelRoom(maxMems, maxSenders);
			
			// Choosing the key: a channelID of 42 that is not yet in use makes 42 the key, while
			// 0, a negative value or a key already taken leaves the room's own created time as its
			// key.
			if (channelID > 0 && !sessions.hasItemByKey(channelID)) {
				room.setCreatedTime(channelID);
			}
			
			// The room is stored under whichever key was chosen, so the reply below is the only
			// way the client learns that key.
			sessions.putItem(room.getCreatedTime(), room);

			// The creator joins as a sender only when it asked to and gave a name.
			if (attachSender && !StringUtils.isEmpty(session_name)) {
				room.addSender(uuid, session_name);
			}

			packOut.putLong(2013010120, room.getCreatedTime());
			packOut.setSuccess(true);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			uuid.writeData(packOut);
		}
	}

	/**
	 * 发布者停止发送，通知房间所有人自己离开
	 * 
	 * @param uuid
	 * @param packIn
	 */
	private void handleStop(IDataIO uuid, MPack packIn) {
		MPack packOut = new MPack(packIn);
		packOut.setPackID(2013010106);
		// Success is set up front, so this reply reports success even when the input is rejected
		// or the room is not found.
		packOut.setSuccess(true);
		try {
			Long channelID = packIn.getLong(2013010120);
			String streamName = packIn.getString(2013010126);
			if (channelID == null || channelID <= 0 || StringUtils.isEmpty(streamName)) {
				return;
			}

			ChannelRoom sps = sessions.getItemByKey(channelID);
			if (sps == null) {
				return;
			}

			// The name is removed first and then announced with packet 2013010117, the same exit
			// notice that onClose sends.
			sps.removeByName(streamName);

			MPack packExit = new MPack();
			packExit.setPackID(2013010117);
			packExit.putString(2013010126, streamName);
			sps.broadcast(streamName, packExit);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			uuid.writeData(packOut);
		}
	}

	/**
	 * 发送数据给某个用户或者用户列表， 等待返回
	 * 
	 * @param uuid
	 * @param packIn
	 */
	private void handleForward(IDataIO uuid, MPack packIn) {
		MPack packOut = new MPack(packIn);
		packOut.setPackID(2013010114);
		packOut.setSuccess(false);
		try {
			Long channelID = packIn.getLong(2013010120);
			String netName = packIn.getString(2013010126);
			int pkID = packIn.getInt(2013010121);
			List<String> destNetNames = ListUtils.makeList(packIn.getStringArray(2013010124));
			if (channelID == null || channelID <= 0 || StringUtils.isEmpty(netName)) {
				return;
			}

			ChannelRoom sps = sessions.getItemByKey(channelID);
			if (sps == null) {
				return;
			}
			// The packet's own ID is swapped for the ID given in field 2013010121 before the whole
			// packet is relayed to the names listed in field 2013010124.
			packIn.setPackID(pkID);
			sps.broadcastTo(netName, destNetNames, packIn);

			packOut.setSuccess(true);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			uuid.writeData(packOut);
		}
	}

	/**
	 * 删除会话，并通知房间所有人
	 * 
	 * @param uuid
	 * @param packIn
	 */
	private void handleRemoveSession(IDataIO uuid, MPack packIn) {
		MPack packOut = new MPack(packIn);
		packOut.setPackID(2013010132);
		packOut.setSuccess(false);
		try {
			Long channelID = packIn.getLong(2013010120);
			// The room leaves the registry before the name is checked, so it is gone even when an
			// empty name makes the reply report failure.
			ChannelRoom sps = sessions.removeItemByKey(channelID);

			String netName = packIn.getString(2013010126);
			if (sps != null) {
				if (!StringUtils.isEmpty(netName)) {
					MPack packExit = new MPack();
					packExit.setPackID(2013010133);
					packExit.setSuccess(true);
					packExit.putLong(2013010120, channelID);
					packExit.putString(2013010126, netName);
					sps.broadcast(netName, packExit);
					packOut.setSuccess(true);
				}

			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			uuid.writeData(packOut);
		}
	}

	/**
	 * Works like handleForward but sends only to the room's receivers and writes no reply. It has
	 * no catch, so exceptions reach the caller of onTask.
	 */
	private void forwardNoReply(IDataIO uuid, MPack packIn) {

		Long channelID = packIn.getLong(2013010120);

		String netName = packIn.getString(2013010126);

		int pkID = packIn.getInt(2013010121);

		if (channelID == null || channelID <= 0 || StringUtils.isEmpty(netName)) {
			return;
		}
		ChannelRoom sps = sessions.getItemByKey(channelID);
		if (sps == null) {
			return;
		}

		packIn.setPackID(pkID);

		sps.sendToReceivers(netName, packIn);
	}

	/**
	 * 发布者创建结束，只保留传送数据用渠道
	 * 
	 * @param uuid
	 * @param packIn
	 */
	private void handleAttach(IDataIO uuid, MPack packIn) {
		MPack packOut = new MPack(packIn);
		packOut.setPackID(2013010108);
		packOut.setSuccess(false);
		try {
			Long channelID = packIn.getLong(2013010120);
			String netName = packIn.getString(2013010126);
			if (channelID == null || channelID <= 0 || StringUtils.isEmpty(netName)) {
				return;
			}

			ChannelRoom sps = sessions.getItemByKey(channelID);
			if (sps == null) {
				return;
			}

			// Binding is refused when isSenderFull reports the room full.
			if (sps.isSenderFull()) {
				return;
			}
			sps.bindReceiver(netName, uuid);

			packOut.setSuccess(true);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			uuid.writeData(packOut);
		}
	}

	private void handleDetach(IDataIO uuid, MPack packIn) {
		MPack packOut = new MPack(packIn);
		packOut.setPackID(2013010110);
		packOut.setSuccess(false);
		try {
			Long channelID = packIn.getLong(2013010120);
			String netName = packIn.getString(2013010126);
			if (channelID == null || channelID <= 0 || StringUtils.isEmpty(netName)) {
				return;
			}

			ChannelRoom sps = sessions.getItemByKey(channelID);
			if (sps == null) {
				return;
			}

			// Receivers tied to this name are cleared before the others get detach notice
			// 2013010119.
			sps.clearReceivers(netName);

			MPack packDetach = new MPack();
			packDetach.setPackID(2013010119);
			packDetach.putString(2013010126, netName);
			sps.broadcast(netName, packDetach);

			packOut.setSuccess(true);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			uuid.writeData(packOut);
		}
	}

	/**
	 * 获取数据其他人
	 * 
	 * @param uuid
	 * @param packIn
	 */
	private void handlePull(IDataIO uuid, MPack packIn) {
		MPack packOut = new MPack(packIn);
		packOut.setPackID(2013010112);
		packOut.setSuccess(false);
		try {
			Long channelID = packIn.getLong(2013010120);
			// The name here comes from field 2013010122, not from 2013010126 as in the other
			// handlers.
			String netName = packIn.getString(2013010122);
			if (channelID == null || channelID <= 0 || StringUtils.isEmpty(netName)) {
				return;
			}

			ChannelRoom sps = sessions.getItemByKey(channelID);
			if (sps == null) {
				return;
			}

			sps.addReceiver(netName, uuid);

			packOut.setSuccess(true);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			uuid.writeData(packOut);
		}
	}

	/*=================================================== 功能函数 ====*/

	@Override
	public void onClose(IDataIO uuid) {
		// The parent's close handling runs first. Then every room is searched for this connection,
		// and the loop does not stop at the first match.
		super.onClose(uuid);
		// 网络关闭， 则移除该对象所占有的会话
		List<ChannelRoom> roomsAll = sessions.getItemsAll();
		if (roomsAll == null || roomsAll.isEmpty()) {
			return;
		}
		for (ChannelRoom room : roomsAll) {
			if (room == null) {
				continue;
			}
			ChannelEntry member = room.findByUUID(uuid);
			if (member == null) {
				continue;
			}
			room.removeByName(member.name);

			// end room
			if (room.isEmpty()) {
				// A room left empty is dropped from the registry; otherwise the remaining members
				// get the same exit notice that handleStop sends.
				sessions.removeItemByKey(room.getCreatedTime());
			} else {
				MPack packExit = new MPack();
				packExit.setPackID(2013010117);
				packExit.putString(2013010126, member.name);
				room.broadcast(member.name, packExit);
			}
		}
	}

	@Override
	protected boolean onTask(IDataIO uuid, MPack packIn) {
		// Unknown IDs are ignored, and true is returned for every packet.
		switch (packIn.getPackID()) {

		case 2013010101:
			handleCreate(uuid, packIn);
			break;

		case 2013010103:
			handleListQuery(uuid, packIn);
			break;

		case 2013010105:
			handleStop(uuid, packIn);
			break;

		case 2013010131:
			handleRemoveSession(uuid, packIn);
			break;

		case 2013010107:
			handleAttach(uuid, packIn);
			break;

		case 2013010109:
			handleDetach(uuid, packIn);
			break;

		case 2013010111:
			handlePull(uuid, packIn);
			break;

		case 2013010113:
			handleForward(uuid, packIn);
			break;

		case 2013010115:
			forwardNoReply(uuid, packIn);
			break;

		default:
			break;
		}

		return true;
	}

}
