/*
 * Keeps one client's membership in a conference room on a server: createSession joins or opens a
 * room, joinSession enters an existing one and loads its sender and user lists, and either way the
 * TCP connection becomes the main channel. As a JavaThread, handle() polls that channel without
 * blocking, routes room notifications to the notifier or pack listeners, and sends empty
 * keep-alive packs once the 60-second timer expires. Extra TCP connections serve as one sender
 * channel and as per-uid receive channels. Broadcasts go through the main channel and wait up to
 * 60 seconds on a SynLock for the reply.
 */
package com.lordator.p2pcommon.nat.p2pnetconfer.session;

import com.lordator.common.concurrent.SynTask;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.p2pcommon.nat.p2pnetconfer.interfaces.INetConfer;
import com.lordator.p2pcommon.nat.p2pnetconfer.interfaces.INetConferNotiry;
import com.lordator.p2pcommon.nat.p2pnetconfer.interfaces.INetConferPack;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.protocol.netConfer.INetConferCMD;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;

import java.util.ArrayList;
import java.util.List;

public final class NetConferSession extends JavaThread implements INetConfer,
		INetConferCMD {

	// 服务器地址
	private String serverAddress = null;
	// 用户UID
	private String uid = null;
	// 房间ID
	private Long roomID = null;
	// 网络内的通讯
	private IDataIO mainChannel = null;
	// 创建的发送通道
	private IDataIO senderChannel = null;
	// 通道回调
	private INetConferNotiry notifier = null;
	// 接收通道队列
	private JBox<String, IDataIO> recvChannels = null;
	// send window
	private int sendWindow = -1;
	// recv window
	private int recvWindow = -1;
	// 发送者的列表
	private List<String> senderList = null;
	// 其他用户列表
	private List<String> otherUserList = null;
	// 超时
	private TimeOutHandle timeOut = null;
	// 数据包监听器
	private List<INetConferPack> packListeners = null;

	/**
	 * 创建会话管理器
	 */
	private NetConferSession(String serverAddress, String uid, Long roomID) {
		// The windows stay at -1 here; only createSession overwrites them, so a session built by
		// joinSession keeps -1.
		this.serverAddress = serverAddress;
		this.uid = uid;
		this.roomID = roomID;
		this.recvChannels = new JBox<String, IDataIO>();
		// Shared by handle(), which sends keep-alives when it expires, and by doBroadCastDataPack,
		// which calls commit after each answered broadcast.
		this.timeOut = new TimeOutHandle(60000L);
		this.packListeners = new ArrayList<INetConferPack>();
	}

	/**
	 * 分发主通道收到的数据包
	 */
	private void dispatchPack(IDataIO channel, MPack pack) {
		switch (pack.getPackID()) {
		// 其他房间的发送通道已经创建
		case 2013010118:
			handleCreateSenderNotify(channel, pack);
			break;
		// 发送通道已经删除
		case 2013010119:
			handleDeleteSenderNotify(channel, pack);
			break;
		// 用户加入房间
		case 2013010116:
			handleJoinNotify(channel, pack);
			break;
		// 用户退出房间
		case 2013010117:
			handleExitNotify(channel, pack);
			break;
		default:
			// Listeners only see packs that carry a non-empty uid; a pack without one is dropped
			// silently, as is any pack when no listener is registered.
			if (!packListeners.isEmpty()) {
				final String targetUid = pack
						.getString(2013010126);
				if (StringUtils.isEmpty(targetUid))
					break;
				// Each non-null listener gets its own Runnable in one SynTask, and doRunAll is
				// called once after all of them are added.
				SynTask task = new SynTask();
				for (final INetConferPack listener : packListeners) {
					if (listener == null)
						continue;
					task.addRunnable(new Runnable() {
						@Override
						public void run() {
							listener.onTask(targetUid, pack);
						}
					});
				}
				task.doRunAll();
			}
			break;
		}
	}

	/** 处理 有新用户加入到房间 */
	private void handleJoinNotify(IDataIO channel, MPack pack) {
		L.info(":============ CMD_JOIN_NOTIRY ");
		String uid = pack.getString(2013010126);
		// The join callback only fires when a notifier is set; without one, the notification is
		// lost rather than kept.
		if (uid != null && uid.length() > 0 && notifier != null) {
			notifier.onJoinRoom(uid, this);
		}
	}

	/** 请求加入房间 */
	private boolean joinRoom(IDataIO dataio) {
		if (dataio == null || dataio.isClosed())
			return false;
		boolean result = false;
		MPack pack = new MPack();
		pack.setPackID(2013010101);
		// roomID is sent only when positive, so a null or zero room is left out of the request
		// entirely.
		if (roomID != null && roomID > 0) {
			pack.putLong(2013010120, roomID);
		}
		// The uid and the true flag beside it are sent together, and only for a non-blank uid.
		if (uid != null && uid.trim().length() > 0) {
			pack.putString(2013010126, uid);
			pack.putBoolean(2013010130, true);
		}
		pack.putInt(2013010128, sendWindow);
		pack.putInt(2013010127, recvWindow);

		// Every failure path closes the passed channel, so the caller must not reuse it after a
		// false return.
		if (!dataio.writeData(pack)) {
			dataio.close();
			return false;
		}

		MPack answer = new MPack();
		if (!dataio.readData(answer)) {
			dataio.close();
		} else if (!answer.getSuccess()) {
			dataio.close();
		} else {
			// Only a successful answer makes the channel the mainChannel, and roomID is
			// overwritten from the answer; for example, a request with roomID null comes back
			// holding whatever room ID the answer carries.
			roomID = answer.getLong(2013010120);
			this.mainChannel = dataio;
			result = true;
		}
		return result;
	}

	/**
	 * 创建一个会话，调用成功意味着已经登入了服务器，并且有一个唯一的ID .
	 * 
	 * @param type
	 *            连接类型( 0 或 1 )
	 * @param sendWindow
	 *            发送窗口大小
	 * @param recvWindow
	 *            接受窗口大小
	 * @param serverAddress
	 *            服务器地址
	 */
	public final static INetConfer createSession(int type, int sendWindow,
			int recvWindow, String serverAddress, String uid) {
		return createSession(type, sendWindow, recvWindow, serverAddress, uid,
				null);
	}

	/**
	 * 创建一个会话，调用成功意味着已经登入了服务器，并且有一个唯一的ID .
	 * 
	 * @param type
	 *            连接类型( 0 或 1 )
	 * @param sendWindow
	 *            发送窗口大小
	 * @param recvWindow
	 *            接受窗口大小
	 * @param serverAddress
	 *            服务器地址
	 */
	public final static INetConfer createSession(int type, int sendWindow,
			int recvWindow, String serverAddress, String uid, Long roomID) {
		// Returns null instead of a session for a blank address, any type other than 0 or 1, an
		// unusable connection, or a refused join.
		if (serverAddress == null || serverAddress.trim().length() <= 0)
			return null;
		// Non-positive windows fall back to 10; for example, sendWindow 0 and recvWindow -5 both
		// become 10 before joinRoom sends them.
		if (sendWindow <= 0) {
			sendWindow = 10;
		}
		if (recvWindow <= 0) {
			recvWindow = 10;
		}
		IDataIO channel = null;
		// 两种连接类型目前都使用 TCP 连接
		if (type == 0) {
			channel = IOUtils.getTcpInstance(serverAddress);
		} else if (type == 1) {
			channel = IOUtils.getTcpInstance(serverAddress);
		}
		if (channel == null || channel.isClosed())
			return null;

		NetConferSession session = new NetConferSession(serverAddress, uid,
				roomID);
		// The windows must be set before joinRoom, because it writes them into the join request.
		session.sendWindow = sendWindow;
		session.recvWindow = recvWindow;
		// 进入房间
		if (!session.joinRoom(channel))
			return null;
		return session;
	}

	/**
	 * 加入会话
	 */
	public final static INetConfer joinSession(int type, String serverAddress,
			String uid, Long roomID) {
		// Unlike createSession, this path requires a uid and a positive roomID, and it sends no
		// window sizes.
		if (serverAddress == null || serverAddress.trim().length() <= 0)
			return null;
		if (uid == null || uid.trim().length() <= 0)
			return null;
		if (roomID == null || roomID <= 0)
			return null;
		IDataIO dataIO = null;
		if (type == 0) {
			dataIO = IOUtils.getTcpInstance(serverAddress);
		} else if (type == 1) {
			dataIO = IOUtils.getTcpInstance(serverAddress);
		}
		if (dataIO == null || dataIO.isClosed())
			return null;
		NetConferSession session = new NetConferSession(serverAddress, uid,
				roomID);
		if (!session.fetchRoomInfo(dataIO))
			return null;
		return session;
	}

	/** 获取房间的用户列表和发送者列表 */
	private boolean fetchRoomInfo(IDataIO channel) {
		if (channel == null || channel.isClosed())
			return false;
		boolean result = false;
		MPack pack = new MPack();
		pack.setPackID(2013010103);
		pack.putLong(2013010120, roomID);
		pack.putString(2013010126, uid);

		if (!channel.writeData(pack)) {
			channel.close();
			return false;
		}

		MPack answer = new MPack();
		if (!channel.readData(answer)) {
			channel.close();
		} else if (!answer.getSuccess()) {
			channel.close();
		} else {
			// These lists feed getSenderList, getOtherUserList and the replay in tryStart;
			// sessions made by createSession leave them null.
			senderList = answer.getStringList(2013010124);
			otherUserList = answer.getStringList(2013010125);
			this.mainChannel = channel;
			result = true;
		}
		return result;
	}

	/** 处理 其他房间的发送通道已经创建 */
	private void handleCreateSenderNotify(IDataIO channel, MPack pack) {
		L.info(":============ CMD_CREATE_SENDER_CHANNEL_NOTIRY ");
		String uid = pack.getString(2013010126);
		// A uid that already has an entry in recvChannels is skipped, so repeated notifications do
		// not ask the notifier for a second receive channel.
		if (uid != null && uid.length() > 0 && notifier != null
				&& !this.recvChannels.hasItem(uid)) {
			notifier.onCreateSenderChannel(uid, this);
		}
	}

	/** 处理 发送通道已经删除 */
	private void handleDeleteSenderNotify(IDataIO channel, MPack pack) {
		L.info(":============ CMD_DELETE_SENDER_CHANNEL_NOTIRY ");
		String uid = pack.getString(2013010126);
		if (uid != null && uid.length() > 0 && notifier != null) {
			// The receive channel is removed and closed before the notifier is told, so the
			// callback already sees recvChannels without that uid.
			IDataIO dataIO = this.recvChannels.removeItem(uid);
			if (dataIO != null)
				dataIO.close();
			notifier.onDeleteSenderChannel(uid, this);
		}
	}

	/** 处理 用户退出房间 */
	private void handleExitNotify(IDataIO channel, MPack pack) {
		L.info(":============ CMD_EXIT_NOTIRY ");
		String uid = pack.getString(2013010126);
		if (uid != null && uid.length() > 0 && notifier != null) {
			// The same order applies as for a deleted sender: the leaving user's receive channel
			// is dropped before onExitRoom runs.
			IDataIO dataIO = this.recvChannels.removeItem(uid);
			if (dataIO != null)
				dataIO.close();
			notifier.onExitRoom(uid, this);
		}
	}

	/**
	 * @see com.lordator.p2pcommon.nat.p2pnetconfer.interfaces.INetConfer#addNetConferPacket(com.lordator.p2pcommon
	 *      . nat.p2pnetconfer.interfaces.INetConferPack)
	 */
	@Override
	public void addNetConferPacket(INetConferPack pack) {
		// Null listeners are ignored; duplicates are kept, and each copy runs separately in
		// dispatchPack.
		if (pack == null)
			return;
		this.packListeners.add(pack);
	}

	/**
	 * 广播广播包
	 */
	@Override
	public boolean doBroadCastDataPack(AbstractDataPack pack) {
		return doBroadCastDataPack(pack, null);
	}

	/**
	 * 发送一广播包, 不安全的方法.
	 * 
	 * @param pack
	 *            发送包
	 * @param uidList
	 *            接受该数据包的UID，如果为空代表所有人
	 * @return true 发送成功 false 发送失败
	 */
	@Override
	public boolean doBroadCastDataPack(AbstractDataPack pack,
			List<String> uidList) {
		if (pack == null)
			return false;
		// The lock is bound to mainChannel and attached to the pack, and the reply is read from it
		// after waitLock; a null lock fails the call before the pack is touched.
		SynLock lock = IOUtils.createSynLock(mainChannel);
		if (lock == null)
			return false;
		// 包类型
		int packType = pack.getPackID();
		// brPack is the caller's own pack: its ID is replaced by the broadcast ID and the original
		// ID moves under a separate key, so the caller's pack is changed by this call.
		AbstractDataPack brPack = pack;
		brPack.setPackID(2013010113);
		brPack.putLong(2013010120, roomID);
		brPack.putString(2013010126, uid);
		brPack.putInt(2013010121, packType);
		// An empty list is treated like null, so no target list is attached.
		if (uidList != null && !uidList.isEmpty())
			brPack.putStringArray(2013010124,
					uidList.toArray(new String[] {}));

		brPack.setSynLock(lock);
		boolean success = false;
		// False means either a failed write or no reply within 60 seconds; only an answered
		// broadcast calls timeOut.commit.
		if (!mainChannel.writeData(brPack))
			return false;
		else if (!lock.waitLock(60000L))
			return false;
		else {
			success = ((MPack) lock.getValue()).getSuccess();
			timeOut.commit();
		}
		return success;
	}

	/**
	 * @see com.lordator.p2pcommon.nat.p2pnetconfer.interfaces.INetConfer#doClose()
	 */
	@Override
	public void doClose() {
		// Receive channels are taken out of recvChannels and closed first, then the main channel
		// is closed, which makes handle() report onRoomClose and return false on its next call.
		for (IDataIO item : this.recvChannels.removeAll()) {
			if (item == null)
				continue;
			item.close();
		}
		if (this.mainChannel != null)
			this.mainChannel.close();
	}

	/**
	 * 创建一个接受通道
	 * 
	 * @param uid
	 *            目标的UID
	 */
	@Override
	public IDataIO doCreateRecverChannel(String uid) {
		if (uid == null || uid.trim().length() <= 0)
			return null;
		// An open channel already stored for uid is returned as it is; a missing or closed one is
		// replaced by a fresh connection.
		IDataIO channel = this.recvChannels.getItem(uid);
		// 重复创建通道无效
		if (channel == null || channel.isClosed()) {
			// 创建通道
			IDataIO newChannel = IOUtils.getTcpInstance(this.serverAddress);
			if (newChannel == null || newChannel.isClosed())
				return null;
			MPack pack = new MPack();
			pack.setPackID(2013010111);
			pack.putLong(2013010120, this.roomID);
			// The request names only the target uid under its own key; this session's uid is not
			// sent.
			pack.putString(2013010122, uid);
			if (!newChannel.writeData(pack)) {
				newChannel.close();
				return null;
			}
			MPack answer = new MPack();
			if (!newChannel.readData(answer)) {
				newChannel.close();
				return null;
			}
			if (!answer.getSuccess()) {
				newChannel.close();
				return null;
			} else {
				// The new connection is wrapped so that reads go on it directly while writes are
				// broadcast to uid over the main channel.
				channel = new BroadcastDataIO(newChannel, uid, this);
				this.recvChannels.putItem(uid, channel);
			}
		}
		return channel;
	}

	/**
	 * 创建一个发送通道, 不安全的方法.
	 * 
	 * @return IOSender
	 */
	@Override
	public synchronized IDataIO doCreateSenderChannel() {
		// 重复创建发送通道无效
		if (senderChannel != null)
			return senderChannel;
		// 创建通道
		IDataIO channel = IOUtils.getTcpInstance(this.serverAddress);
		if (channel == null || channel.isClosed())
			return null;
		MPack pack = new MPack();
		pack.setPackID(2013010107);
		pack.putLong(2013010120, roomID);
		pack.putString(2013010126, uid);
		if (!channel.writeData(pack)) {
			channel.close();
			return null;
		}
		MPack answer = new MPack();
		if (!channel.readData(answer)) {
			channel.close();
			return null;
		}
		if (!answer.getSuccess()) {
			channel.close();
			return null;
		} else {
			// After the server accepts, the other members are told through a broadcast with the
			// same ID that dispatchPack sends to handleCreateSenderNotify; its result is ignored,
			// so senderChannel is set even if that broadcast fails.
			MPack notify = new MPack();
			notify.setPackID(2013010118);
			doBroadCastDataPack(notify);
			// Later calls return this same wrapper until doDeleteSenderChannel clears the field.
			senderChannel = new PackIdDataIOWrapper(channel, uid, roomID);
		}

		return senderChannel;
	}

	/**
	 * 删除一个接受通道
	 * 
	 * @param uid
	 *            目标的UID
	 */
	@Override
	public boolean doDeleteRecviverChannel(String uid) {
		if (uid == null || uid.trim().length() <= 0)
			return false;
		IDataIO channel = this.recvChannels.removeItem(uid);
		if (channel == null)
			return false;
		channel.close();
		return true;
	}

	/**
	 * 删除一个发送通道
	 */
	@Override
	public boolean doDeleteSenderChannel() {
		// A session with no sender channel counts as already deleted.
		if (senderChannel == null)
			return true;
		try {
			// The delete request waits up to 60 seconds on a lock bound to the sender channel
			// itself, not to the main channel.
			SynLock lock = IOUtils.createSynLock(senderChannel);
			if (lock == null)
				return false;
			MPack pack = new MPack();
			pack.setPackID(2013010109);
			pack.putString(2013010126, this.uid);
			pack.putLong(2013010120, this.roomID);
			pack.setSynLock(lock);
			if (!senderChannel.writeData(pack))
				return false;
			if (!lock.waitLock(60000L))
				return false;
			return ((MPack) lock.getValue()).getSuccess();
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			// Whatever the outcome, including a thrown error, the sender channel is closed and
			// cleared, so a later doCreateSenderChannel builds a new one.
			if (senderChannel != null)
				senderChannel.close();
			senderChannel = null;
		}
		return false;
	}

	/**
	 * 其他用户列表
	 */
	@Override
	public List<String> getOtherUserList() {
		return this.otherUserList;
	}

	/**
	 * 房间ID
	 */
	@Override
	public Long getRoomID() {
		// After createSession this is the ID from the server's answer, which can differ from the
		// ID passed in.
		return this.roomID;
	}

	/**
	 * 发送者列表
	 */
	@Override
	public List<String> getSenderList() {
		return this.senderList;
	}

	/**
	 * 获取当前的UID
	 */
	@Override
	public String getUID() {
		return uid;
	}

	/**
	 * @see com.lordator.common.thread.JavaThread#handle()
	 */
	@Override
	protected boolean handle() throws Throwable {
		// When the main channel is missing or closed, onRoomClose is reported before false ends
		// the loop.
		if (mainChannel == null || mainChannel.isClosed()) {
			if (notifier != null)
				notifier.onRoomClose(this);
			return false;
		}
		// 读主要的数据线
		MPack pack = new MPack();
		// At most one pack is read and dispatched per call.
		if (mainChannel.readData(pack, 0))// 非阻塞
		{
			// 处理来包
			dispatchPack(mainChannel, pack);
		}
		// 如果超时，向通道发送一个空包
		if (timeOut.isTimeOver()) {
			// The keep-alives are empty MPacks sent on the main channel and, if present, the
			// sender channel; their write results are ignored and the timer restarts either way.
			mainChannel.writeData(new MPack());
			if (senderChannel != null)
				senderChannel.writeData(new MPack());
			timeOut.commit();
		}
		return true;
	}

	/**
	 * @see com.lordator.p2pcommon.nat.p2pnetconfer.interfaces.INetConfer#isClosed()
	 */
	@Override
	public boolean isClosed() {
		if (mainChannel == null || mainChannel.isClosed())
			return true;
		return false;
	}

	/** 向主数据线写数据，调用该方法的写入来自线程不安全 */
	protected final boolean writeToMainChannel(AbstractDataPack pack) {
		if (pack == null || mainChannel == null || mainChannel.isClosed())
			return false;
		// Overwrites any room and uid already in the pack; no lock is attached, so no reply is
		// awaited.
		pack.putLong(2013010120, this.roomID);
		pack.putString(2013010126, this.uid);
		return mainChannel.writeData(pack);
	}

	/**
	 * 获取一个接受通道，阻塞式.
	 * 
	 * @param uid
	 *            目标用户的UID
	 */
	@Override
	public IDataIO popRecvDataIO(String uid) {
		// Passes Integer.MAX_VALUE milliseconds as the limit.
		return popRecvDataIO(uid, Integer.MAX_VALUE);
	}

	/**
	 * 获取一个接受通道，阻塞式.
	 * 
	 * @param uid
	 *            目标用户的UID
	 * @param timeOut
	 *            阻塞时间.
	 * @return 可用的IDataIO 没有返回null
	 */
	@Override
	public IDataIO popRecvDataIO(String uid, int timeOut) {
		int sleep = 0;
		// Polls recvChannels every 100 ms, counting only the pauses; for example, timeOut 250
		// checks at 0, 100 and 200 ms and returns null after the third pause. A channel that is
		// found stays in recvChannels.
		while (sleep < timeOut) {
			IDataIO dataIO = this.recvChannels.getItem(uid);
			if (dataIO != null && !dataIO.isClosed())
				return dataIO;
			L.pauseTime(100);
			sleep += 100;
		}
		return null;
	}

	/**
	 * 设置回调
	 * 
	 * @param notifer
	 */
	@Override
	public void setNetConferNotiry(INetConferNotiry notifer) {
		// Every notification handler, handle() and tryStart check this for null, so notifications
		// that arrive before it is set are dropped.
		this.notifier = notifer;
	}

	/**
	 * @see com.lordator.common.thread.JavaThread#tryStart()
	 */
	@Override
	public synchronized boolean tryStart() {
		// When isStaring reports true, the call returns false without replaying anything.
		if (this.isStaring())
			return false;
		// Before the thread starts, each non-blank uid in senderList is announced through
		// onCreateSenderChannel, so senders already in the room are handled like newly created
		// ones.
		if (senderList != null && !this.senderList.isEmpty()) {
			for (String sender : senderList) {
				if (sender == null || sender.trim().length() <= 0)
					continue;
				if (this.notifier != null)
					this.notifier.onCreateSenderChannel(sender, this);
			}
		}
		return super.tryStart();
	}

	/**
	 * 向本地的发送通道发送广播数据，然后通过服务器所有的广播出去。
	 */
	@Override
	public boolean writerSenderDataPack(AbstractDataPack pack) {
		if (pack == null || senderChannel == null || senderChannel.isClosed())
			return false;
		// The pack is wrapped like a broadcast, but with its own ID, no target list and no lock,
		// so the result only says whether the write to the sender channel succeeded; the caller's
		// pack is modified in place.
		int packType = pack.getPackID();
		AbstractDataPack brPack = pack;
		brPack.setPackID(2013010115);
		brPack.putLong(2013010120, roomID);
		brPack.putString(2013010126, uid);
		brPack.putInt(2013010121, packType);

		return senderChannel.writeData(brPack);
	}

}
