/*
 * Keeps one client link to a P2P server and sets up data links to peers over it, each either
 * hole-punched or relayed through a transfer room. doLogin opens the server link and starts the
 * inherited thread, whose handle pass reads incoming packs, hands each to onTask on a pool thread,
 * sends keep-alives and prunes closed links. doP2P runs the initiating side and handleP2PRequest
 * the answering side of the same two-round exchange, each blocking on a SynLock until the peer
 * replies. Both sides update the shared p2pCount under the instance monitor to cap punched links
 * at maxP2PCount, and both store their results in p2pIOs, keyed by session ID.
 */
package com.lordator.publics.p2p.super_;

import com.lordator.common.concurrent.SynTask;
import com.lordator.common.net.checknet.NetWorkStatic;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.AppMPackHandle;
import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.common.thread.JavaThread;
import com.lordator.common.thread.PubThreadPool;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.protocol.p2p.IP2PCMD;
import com.lordator.publics.interfaces.IP2PClient;
import com.lordator.publics.interfaces.p2p.IP2PAVIOInfo;
import com.lordator.publics.interfaces.p2p.IP2PClientNotiry;
import com.lordator.publics.interfaces.p2p.IP2PIOInfo;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.net.P2PHoleUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;
import com.lordator.vos.p2p.P2PInfoS;

/**
 * P2P客户端实现
 */
public class P2PClientImpl extends JavaThread implements IP2PClient,
		IP2PCMD {
	/**
	 * Process-wide instance set by initInstance; getInstance returns null until then, although the
	 * public constructors can still build separate clients.
	 */
	private static P2PClientImpl instance = null;

	/**
	 * Only the first call builds the instance; later calls are ignored even with other arguments,
	 * because the null check runs under the class lock.
	 */
	public static synchronized void initInstance(Long U_Id, int maxCount,
			String server) {
		if (instance == null) {
			instance = new P2PClientImpl(U_Id, maxCount, server);
		}
	}

	/**
	 * Uses Integer.MAX_VALUE as the cap, so the limit check only trips if p2pCount ever reaches
	 * that value.
	 */
	public static synchronized void initInstance(Long U_Id, String server) {
		initInstance(U_Id, Integer.MAX_VALUE, server);
	}

	public static P2PClientImpl getInstance() {
		return instance;
	}

	/**
	 * Server link shared by every send path; null before login and after onClose or doClose, which
	 * makes isClosed report true.
	 */
	private IDataIO dataIO = null;

	private Long selfUid = null;

	private String serverAddress = null;
	/**
	 * 当前P2P的个数
	 */
	private int p2pCount = 0;
	/**
	 * P2P最大数
	 */
	private int maxP2PCount = 10;
	/**
	 * 存放P2P数据流
	 */
	private JBox<Long, IP2PIOInfo> p2pIOs = null;

	/**
	 * 存放AVP2P数据流
	 */
	private JBox<Long, IP2PAVIOInfo> avP2pIOs = null;

	/**
	 * Checked in handle; once it reports over, an empty pack is sent and the timer is committed.
	 */
	protected TimeOutHandle keepAliveTimeout = null;
	/**
	 * 清除关闭P2P的定时
	 */
	protected TimeOutHandle clearTimeout = null;

	protected IP2PClientNotiry clientNotiry = null;

	protected ServerTaskLink serverTaskLink = null;

	/**
	 * Keeps the given link as the server link, so isClosed is false right away without a doLogin
	 * round.
	 */
	public P2PClientImpl(Long U_Id, int maxCount, IDataIO dataIO) {
		this(U_Id, maxCount, dataIO.getAddress().remoteAddress);
		this.dataIO = dataIO;
	}

	/**
	 * dataIO stays null here, so every doP2P and doAVP2P call returns null until doLogin or
	 * setDataIO supplies a link.
	 */
	public P2PClientImpl(Long U_Id, int maxCount, String server) {
		selfUid = U_Id;
		maxP2PCount = maxCount;
		serverAddress = server;
		p2pIOs = new JBox<Long, IP2PIOInfo>();
		avP2pIOs = new JBox<Long, IP2PAVIOInfo>();
		keepAliveTimeout = new TimeOutHandle(1000 * 5);
		clearTimeout = new TimeOutHandle(1000 * 10);
		serverTaskLink = new ServerTaskLink();
	}

	/**
	 * 增加一个服务任务
	 */
	@Override
	public void addService(AppMPackHandle appHandle) {
		// Null handlers are ignored; onTask passes every pack ID it does not handle itself to
		// these services.
		if (appHandle != null) {
			serverTaskLink.addTask(appHandle);
		}
	}

	/**
	 * 创建P2P的sessionID
	 */
	@Override
	public Long createP2PSessionID() {
		// Sends a request bound to a fresh SynLock, waits up to 30 s, and reads the long at key
		// 2013061916 from a successful reply; returns null when the link is closed, the write
		// fails, the wait times out or the reply reports failure.
		Long newP2PID = null;
		if (dataIO != null && !dataIO.isClosed()) {
			SynLock lock = IOUtils.createSynLock(dataIO);
			MPack pack = new MPack();
			pack.setPackID(2013061905);
			pack.setSynLock(lock);
			boolean succ = dataIO.writeData(pack);
			if (succ) {
				succ = lock.waitLock(1000 * 30);
				if (succ) {
					MPack packNew = (MPack) lock.getValue();
					if (packNew.getSuccess()) {
						newP2PID = packNew.getLong(2013061916);
					}
				}
			}
		}
		return newP2PID;
	}

	@Override
	public SynLock createSynLock() {
		// Built on the current server link, which may be null before login.
		return IOUtils.createSynLock(dataIO);
	}

	/**
	 * 开启AVP2P(语音、视频)
	 *
	 */
	@Override
	public IP2PAVIOInfo doAVP2P(Long sessionID, Long videoSessionID,
			Long voiceSessionID, String strTranServAddr, Long destKey) {
		// Fails fast on any missing ID, blank relay address or closed link; the shorter overloads
		// rely on this when createP2PSessionID returns null.
		if (sessionID == null || videoSessionID == null
				|| voiceSessionID == null || strTranServAddr == null
				|| strTranServAddr.trim().length() <= 0 || destKey == null
				|| isClosed()) {
			return null;
		}
		// avInfo is reassigned to null on later failure paths, so the runnables need the separate
		// final alias taskInfo.
		AVP2PInfo avInfo = new AVP2PInfo();
		SynTask task = new SynTask();
		final AVP2PInfo taskInfo = avInfo;
		task.addRunnable(new Runnable() {
			@Override
			public void run() {
				IP2PIOInfo videoInfo = doP2P(videoSessionID, strTranServAddr,
						destKey);
				// A failed leg leaves its session ID null, and the check after await then makes
				// the whole call return null.
				if (videoInfo != null) {
					taskInfo.setVideoInfo(videoInfo);
				}
			}
		});
		task.addRunnable(new Runnable() {
			@Override
			public void run() {
				IP2PIOInfo voiceInfo = doP2P(voiceSessionID, strTranServAddr,
						destKey);
				if (voiceInfo != null) {
					taskInfo.setVoiceInfo(voiceInfo);
				}
			}
		});
		// Both legs are negotiated in parallel, and this blocks until both runnables finish, so
		// the video and voice session IDs below are checked only after both legs are done.
		task.await();
		if (avInfo.getVideoP2PSessionID() == null
				|| avInfo.getVoiceP2PSessionID() == null) {
			return null;
		}
		// With both legs up, the combined ID and both leg IDs go to destKey, where handleAVP2PPack
		// pairs the legs it already holds; the reply, matched through the lock, decides whether
		// the entry is kept.
		avInfo.setP2PSessionID(sessionID);
		SynLock lock = IOUtils.createSynLock(dataIO);
		MPack pack = new MPack();
		pack.setPackID(2013061909);
		pack.setSynLock(lock);
		pack.putLong(2013061916, sessionID.longValue());
		pack.putLong(2013061919,
				avInfo.getVideoP2PSessionID().longValue());
		pack.putLong(2013061920,
				avInfo.getVoiceP2PSessionID().longValue());
		pack.setTarget(destKey);
		pack.setFromId(selfUid);
		boolean succ = dataIO.writeData(pack);
		if (succ) {
			succ = lock.waitLock(1000 * 30);
			if (succ) {
				MPack packNew = (MPack) lock.getValue();
				// The entry is stored only after the peer confirms; every failure path returns
				// null and leaves avP2pIOs unchanged.
				if (packNew.getSuccess()) {
					// 成功分发
					avP2pIOs.putItem(sessionID, avInfo);
				} else
					avInfo = null;
			} else
				avInfo = null;
		} else
			avInfo = null;
		return avInfo;
	}

	/**
	 * 开启AVP2P(语音、视频)
	 *
	 */
	@Override
	public IP2PAVIOInfo doAVP2P(Long sessionID, String strTranServAddr,
			Long destKey) {
		// Fetches two fresh IDs for the video and voice legs; a failed fetch passes null on, and
		// the five-argument overload then returns null.
		if (sessionID == null || strTranServAddr == null
				|| strTranServAddr.trim().length() <= 0 || destKey == null
				|| isClosed()) {
			return null;
		}
		return doAVP2P(sessionID, createP2PSessionID(), createP2PSessionID(),
				strTranServAddr, destKey);
	}

	/**
	 * 开启AVP2P(语音、视频)
	 *
	 */
	@Override
	public IP2PAVIOInfo doAVP2P(String strTranServAddr, Long destKey) {
		if (strTranServAddr == null || strTranServAddr.trim().length() <= 0
				|| destKey == null || isClosed()) {
			return null;
		}
		// Three sequential server round trips, each able to wait 30 s, supply the session, video
		// and voice IDs in that order.
		return doAVP2P(createP2PSessionID(), createP2PSessionID(),
				createP2PSessionID(), strTranServAddr, destKey);
	}

	/**
	 * 关闭客户端
	 */
	@Override
	public synchronized void doClose() {
		// Same teardown as onClose but preceded by tryWaitStop; handle itself uses onClose, which
		// keeps the loop running so it can log in again.
		tryWaitStop();
		// removeAll empties the map as it hands back the entries, so each link is closed once and
		// none stays reachable.
		for (IP2PIOInfo info : p2pIOs.removeAll()) {
			if (info != null) {
				info.doClose();
			}
		}

		for (IP2PAVIOInfo info : avP2pIOs.removeAll()) {
			if (info != null) {
				info.doClose();
			}
		}
		// All counted links were just closed, so the count starts over.
		p2pCount = 0;
		if (dataIO != null) {
			dataIO.close();
		}
		dataIO = null;
	}

	/**
	 * 登入服务器
	 */
	@Override
	public synchronized boolean doLogin() {
		// Reuses an open link; otherwise opens a new UDT link to serverAddress.
		if (dataIO == null || dataIO.isClosed()) {
			dataIO = IOUtils.getUDTInstance(serverAddress);
			if (dataIO == null || dataIO.isClosed()) {
				return false;
			}
		}
		SynLock lock = IOUtils.createSynLock(dataIO);
		MPack pack = new MPack();
		pack.setPackID(2013061903);
		pack.setFromId(selfUid);
		pack.setSynLock(lock);
		boolean succ = dataIO.writeData(pack);
		// Every failure below closes dataIO, so isClosed turns true and the next handle pass tries
		// again.
		if (succ) {
			// Uses the no-argument waitLock, unlike the 30 s waits elsewhere.
			succ = lock.waitLock();
			if (succ) {
				MPack packResulst = (MPack) lock.getValue();
				if (packResulst.getSuccess()) {
					// 登录成功，开启线程
					succ = true;
					tryStart();
				} else {
					// 登入失败
					dataIO.close();
					succ = false;
				}
			} else {
				// 超时
				dataIO.close();
			}
		} else {
			// 写入数据失败
			dataIO.close();
		}
		return succ;
	}

	/**
	 * 开启P2P
	 */
	@Override
	public IP2PIOInfo doP2P(Long sessionID, String strTranServAddr,
							   Long destKey) {
		// Round one opens a relay room and, if possible, a UDT link, sends the room ID and session
		// data to destKey and waits 30 s for the answer. A punched link then leads to round two,
		// where both sides exchange whether they are at their cap. Returns the link kept and
		// stores it in p2pIOs, or returns null after notifying the peer.
		if (sessionID == null || strTranServAddr == null
				|| strTranServAddr.trim().length() <= 0 || destKey == null
				|| isClosed()) {
			return null;
		}
		L.info("============ zqm doP2P____________1    destKey = "+destKey);
		// Its lock ID travels inside infoS so the peer can address both of its replies to this
		// wait; round two reuses the ID.
		SynLock lock = IOUtils.createSynLock(dataIO);
		L.info("============ zqm doP2P____________2    destKey = " + destKey);
		IDataIO ioP2P = null;
		IDataIO ioTran = null;
		IDataIO ioUDT = null;
		boolean countedP2P = false;
		try {
			L.info("============ zqm doP2P____________3    destKey = " + destKey);
			ioTran = IOUtils.createP2PTranRoom(strTranServAddr);
			L.info("============ zqm doP2P____________4    destKey = " + destKey);
			// A null UDT link is not fatal; it only sends bCanUDP as false.
			ioUDT = IOUtils.getUDTInstance(serverAddress);
			L.info("============ zqm doP2P____________5    destKey = " + destKey);
			if (ioTran == null) {
				// 分发转发房间失败
				L.info("============ zqm doP2P____________6    destKey = " + destKey);
				// Every throw in this block lands in the catch, which closes whatever was opened.
				throw new RuntimeException("P2P is Error ");
			}
			L.info("============ zqm doP2P____________7    destKey = " + destKey);
			Long sid = IOUtils.getP2PTranRoomID(ioTran);
			P2PInfoS infoS = new P2PInfoS();
			infoS.destKey = destKey;
			infoS.srcKey = selfUid;
			infoS.sid = sid;
			infoS.strTranServAddr = strTranServAddr;
			infoS.p2pSid = sessionID;
			infoS.p2pLockID = lock.lockID;
			infoS.bCanUDP = ioUDT != null;

			MPack pack = new MPack();
			pack.setPackID(2013061901);
			pack.setTarget(destKey);
			pack.putObject(2013061915, infoS);
			pack.setSynLock(lock);
			pack.setSuccess(true);
			L.info("============ zqm doP2P____________8    destKey = " + destKey);
			if (!dataIO.writeData(pack)) {
				L.info("============ zqm doP2P____________9    destKey = " + destKey);
				throw new RuntimeException("P2P is Error ");
			}
			L.info("============ zqm doP2P____________10    destKey = " + destKey);
			if (!lock.waitLock(1000 * 30)) {
				L.info("============ zqm doP2P____________11    destKey = " + destKey);
				throw new RuntimeException("P2P is Error ");
			}
			MPack packNew = (MPack) lock.getValue();
			L.info("============ zqm doP2P____________12    destKey = " + destKey);
			if (!packNew.getSuccess()) {
				L.info("============ zqm doP2P____________13    destKey = " + destKey);
				throw new RuntimeException("P2P is Error ");
			}
			P2PInfoS replyInfoS = (P2PInfoS) (packNew.getObject(
					2013061915, P2PInfoS.class));
			L.info("============ zqm doP2P____________14    destKey = " + destKey);
			// The peer may clear bCanUDP when it cannot open UDT, so the local UDT link is closed
			// and null is passed to tryDoHoleDataIO.
			if (!replyInfoS.bCanUDP) {
				if (ioUDT != null) {
					ioUDT.close();
				}
				ioUDT = null;
			}
			L.info("============ zqm doP2P____________15    destKey = " + destKey);
			ioP2P = P2PHoleUtils.tryDoHoleDataIO(ioTran, ioUDT,
					false);
			// If no punched link results, round two is skipped and whatever tryDoHoleDataIO
			// returned is stored, with ioTran left open.
			if (IOUtils.isIOP2P(ioP2P)) {
				// 开启p2p计数
				L.info("============ zqm doP2P____________16    destKey = " + destKey);
				boolean succP2P = false;
				synchronized (this) {
					// True when this side is already full, e.g. with maxP2PCount 10 and p2pCount
					// 10 no slot is taken and bP2PMax goes out as true.
					succP2P = p2pCount >= maxP2PCount;
					L.info(":==doP2P======== P2PCount = "
							+ p2pCount + ", MAXCount = "
							+ maxP2PCount + ", succ = " + succP2P);
					if (!succP2P) {
						p2pCount++;
						countedP2P = true;
					}
				}
				replyInfoS.bP2PMax = succP2P;

				// A new lock with the round-one lock ID, so the peer's second reply reaches this
				// wait.
				lock = IOUtils.createSynLock(dataIO,lock.lockID);
				pack = new MPack();
				pack.setPackID(2013061907);
				pack.setTarget(destKey);
				pack.putObject(2013061915, replyInfoS);
				pack.setSynLock(lock);
				pack.setSuccess(true);
				if (!dataIO.writeData(pack)) {
					throw new RuntimeException("P2P is Error ");
				}
				// 等待
				if (!lock.waitLock(1000 * 30)) {
					throw new RuntimeException("P2P is Error ");
				}
				packNew = (MPack) lock.getValue();
				if (!packNew.getSuccess()) {
					throw new RuntimeException("P2P is Error ");
				}
				replyInfoS = (P2PInfoS) (packNew
						.getObject(
								2013061915,
								P2PInfoS.class));
				// When the peer runs handleP2PRequest, this flag comes back set if either side is
				// at its cap, so both ends switch to the relay room together.
				if (replyInfoS.bP2PMax) {
					// P2P数量达到上限，关闭打洞连接，改用转发房间
					if (ioUDT != null) {
						ioUDT.close();
					}
					ioP2P.close();
					// Only the slot taken above is returned; when succP2P is true none was taken.
					if (!succP2P) {
						synchronized (this) {
							p2pCount--;
							countedP2P = false;
							L
									.info(":==onResetP2P======== P2PCount = "
											+ p2pCount
											+ ", MAXCount = "
											+ maxP2PCount);
						}
					}
					// The relay room becomes the data link, so ioTran must stay open in this
					// branch.
					ioP2P = ioTran;
				} else {
					// 释放转发房间即可
					if (ioTran != null) {
						ioTran.close();
					}
				}
			}
			// The session ID comes from the reply; handleP2PRequest leaves p2pSid as sent, so it
			// matches sessionID.
			IP2PIOInfo info = new P2PSingleInfo(destKey, ioP2P, replyInfoS.p2pSid);
			p2pIOs.putItem(info.getP2PSessionID(), info);
			return info;
		} catch (Throwable e) {
			e.printStackTrace();
			if (ioTran != null) {
				ioTran.close();
			}
			if (ioUDT != null) {
				ioUDT.close();
			}
			if (ioP2P != null) {
				ioP2P.close();
			}
			// countedP2P stops a slot that was never taken, or already returned, from being
			// released again.
			if (countedP2P) {
				synchronized (this) {
					p2pCount--;
				}
			}
			// 失败 提醒对方
			MPack pack = new MPack();
			// The failure notice carries the current lock, whose ID is the one the peer waits on.
			pack.setPackID(2013061907);
			pack.setTarget(destKey);
			pack.setSuccess(false);
			pack.setSynLock(lock);
			dataIO.writeData(pack);
		}
		return null;
	}

	/**
	 * 开启P2P
	 */
	@Override
	public IP2PIOInfo doP2P(String strTranServAddr, Long destKey) {
		// A blank address passes this check but is rejected by the three-argument form, after a
		// session ID has already been fetched.
		if (strTranServAddr == null || destKey == null || isClosed()) {
			return null;
		}
		Long sessionID = createP2PSessionID();
		if (sessionID == null) {
			return null;
		}
		return doP2P(sessionID, strTranServAddr, destKey);
	}

	/**
	 * 清除关闭的P2P
	 */
	protected final void clearClosedP2P() {
		// Removes closed links and notifies the client; a slot is returned only for entries that
		// still report a punched link.
		for (IP2PIOInfo info : p2pIOs.getItemsAll()) {
			if (info != null && info.isClosed()) {
				if (info.isP2PIO()) {
					synchronized (this) {
						p2pCount--;
						L.info(":==onClearP2P======== P2PCount = "
								+ p2pCount + ", MAXCount = " + maxP2PCount);
					}
				}
				// The notifier sees the entry before it leaves the map.
				if (clientNotiry != null) {
					clientNotiry.onP2PCloseIO(info);
				}
				p2pIOs.removeItem(info.getP2PSessionID());
			}
		}
		// An AV entry is cleared once either leg is invalid. Its legs are also held in p2pIOs,
		// which releases their slots, so no slot is released here.
		for (IP2PAVIOInfo info : avP2pIOs.getItemsAll()) {
			if (info != null && !info.doCheckP2P()) {
				if (clientNotiry != null) {
					clientNotiry.onP2PNotiryHold(info);
				}
				avP2pIOs.removeItem(info.getP2PSessionID());
			}
		}
	}

	/**
	 * 获取AVP2P实例
	 */
	@Override
	public IP2PAVIOInfo getAVP2PIO(Long sessionID) {
		return getAVP2PIO(sessionID, Long.MAX_VALUE);
	}

	/**
	 * 获取AVP2P实例
	 */
	@Override
	public IP2PAVIOInfo getAVP2PIO(Long sessionID, long sleepTimeOut) {
		// Polls avP2pIOs; have grows by 100 per pass, so sleepTimeOut is a budget in those steps,
		// e.g. 1000 allows 10 passes; the one-argument form passes Long.MAX_VALUE and keeps
		// polling until a valid entry appears.
		if (sessionID != null) {
			int have = 0;
			while (have < sleepTimeOut) {
				IP2PAVIOInfo info = avP2pIOs.getItem(sessionID);
				// doCheckP2P needs both legs open with positive IDs, so a half-built entry is
				// never returned.
				if (info != null && info.doCheckP2P()) {
					return info;
				}
				int sleep = 100;
				L.pauseTime(sleep);
				have += sleep;
			}
		}
		return null;
	}

	@Override
	public int getP2PCount() {
		return p2pCount;
	}

	/**
	 * 通过SessionID获取实例
	 */
	@Override
	public IP2PIOInfo getP2PIO(Long sessionID) {
		return getP2PIO(sessionID, Long.MAX_VALUE);
	}

	@Override
	public IP2PIOInfo getP2PIO(Long sessionID, long sleepTimeOut) {
		// Same polling as getAVP2PIO, but any open link qualifies, relayed or punched.
		if (sessionID != null) {
			int have = 0;
			while (have < sleepTimeOut) {
				IP2PIOInfo info = p2pIOs.getItem(sessionID);
				if (info != null && !info.isClosed()) {
					return info;
				}
				int sleep = 100;
				L.pauseTime(sleep);
				have += sleep;
			}
		}
		return null;
	}

	@Override
	public int getP2PMaxCount() {
		return maxP2PCount;
	}

	@Override
	protected boolean handle() throws Throwable {
		// One pass of the loop in three states: no network tears everything down and pauses 5 s; a
		// closed link triggers login, and on failure teardown and a pause; an open link reads one
		// pack and runs the timed work.
		if (!NetWorkStatic.bCanNetWork) {
			// 没有连接网络直接断开链接
			onClose();
			L.pauseTime(1000L * 5);
		} else if (isClosed()) {
			// 登入服务器
			if (!doLogin()) {
				onClose();
				// 登入失败，延时
				L.pauseTime(1000L * 5);
			}
		} else {
			final MPack pack = new MPack();
			// Each received pack with an ID other than -1 runs on the shared pool, so handlers
			// that wait up to 30 s, like handleP2PRequest, do not stall reading; a new pack each
			// pass keeps tasks apart.
			if (dataIO.readData(pack, 0L)) {
				if (pack.getPackID() != -1) {
					Runnable rn = new Runnable() {
						@Override
						public void run() {
							PubThreadPool.setThreadName("P2PClient_Handle");
							onTask(dataIO, pack);
							PubThreadPool.resetThreadName();
						}
					};
					PubThreadPool.getInstance().executeToMultiThreadPool(rn);
				}
			}
			// Sends an empty pack as keep-alive once 5 s report over, then commits the timer.
			if (keepAliveTimeout.isTimeOver()) {
				dataIO.writeData(new MPack());
				keepAliveTimeout.commit();
			}
			// Every 10 s closed links are pruned from both maps.
			if (clearTimeout.isTimeOver()) {
				clearClosedP2P();
				clearTimeout.commit();
			}
		}
		return true;
	}

	/**
	 * 保活定时到期：发送空包保活
	 */
	protected void onTimeout() {
		// Sends the same empty keep-alive pack as handle, but only while the link is open.
		if (dataIO != null && !dataIO.isClosed()) {
			dataIO.writeData(new MPack());
		}
	}

	@Override
	public boolean isClosed() {
		// A null link counts as closed, which makes every doP2P and doAVP2P overload refuse work
		// before login.
		if (dataIO == null || dataIO.isClosed()) {
			return true;
		}
		return dataIO.isClosed();
	}

	@Override
	public synchronized void onClose() {
		// Called from handle when the network is down or login fails; setting dataIO to null sends
		// the next pass through doLogin.
		for (IP2PIOInfo info : p2pIOs.removeAll()) {
			if (info != null) {
				info.doClose();
			}
		}
		for (IP2PAVIOInfo info : avP2pIOs.removeAll()) {
			if (info != null) {
				info.doClose();
			}
		}
		p2pCount = 0;
		if (dataIO != null) {
			dataIO.close();
		}
		dataIO = null;
	}

	@Override
	public void onClose(IDataIO ioData) {

	}

	/**
	 * 处理收到的命令
	 */
	@Override
	public boolean onTask(IDataIO dataIO, AbstractDataPack edi) {
		// Handles two pack IDs here, the first-round P2P request and the AV pairing; any other ID
		// goes to the added services, whose result is returned.
		int cmdID = edi.getPackID();
		// Converted once so both handlers receive an MPack.
		MPack mPack = edi.convertType(MPack.class);
		switch (cmdID) {
		case 2013061901: {
			// 开启P2P模式
			handleP2PRequest(dataIO, mPack);
			break;
		}

		case 2013061909: {
			// 处理AVP2P分发
			handleAVP2PPack(dataIO, mPack);
			break;
		}

		default: {
			// 发送给附加任务处理
			return serverTaskLink.onTask(dataIO, edi, null);
		}
		}
		return true;
	}

	@Override
	public void setDataIO(IDataIO ioData) {
		// Replaces the server link without closing the old one or logging in.
		dataIO = ioData;
	}

	@Override
	public void setP2PClientNotiry(IP2PClientNotiry notiry) {
		// Null is ignored, so a notifier once set cannot be cleared.
		if (notiry != null) {
			this.clientNotiry = notiry;
		}
	}

	/**
	 * 处理分发AV P2P数据流
	 *
	 */
	private void handleAVP2PPack(IDataIO ioData, MPack edi) {
		// The reply is a copy of the request that starts as a failure, so an exception still sends
		// a failure reply from the finally block.
		MPack packNew = new MPack(edi);
		packNew.setPackID(2013061910);
		packNew.setSuccess(false);// 赋初值
		try {
			Long target = edi.getFromId();
			Long sessionID = edi.getLong(2013061916);
			Long videoID = edi.getLong(2013061919);
			Long voiceID = edi.getLong(2013061920);
			// A leg not yet in p2pIOs is null, and setVideoInfo or setVoiceInfo then throws, which
			// becomes a failure reply.
			IP2PIOInfo videoInfo = p2pIOs.getItem(videoID);
			IP2PIOInfo voiceInfo = p2pIOs.getItem(voiceID);
			AVP2PInfo newInfo = new AVP2PInfo();
			newInfo.setP2PSessionID(sessionID);
			newInfo.setVideoInfo(videoInfo);
			newInfo.setVoiceInfo(voiceInfo);
			avP2pIOs.putItem(sessionID, newInfo);
			// 通讯成功
			packNew.setTarget(target);
			packNew.setSuccess(true);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			ioData.writeData(packNew);
		}
	}

	/**
	 * 处理P2P请求
	 */
	private void handleP2PRequest(IDataIO ioData, MPack edi) {
		// Answering side of doP2P, skipped for requests not marked successful. It joins the
		// sender's relay room, clears bCanUDP if no UDT link opens, and echoes the info back.
		// After punching it takes a slot, waits 30 s on the sender's lock ID for round two and
		// settles which link to keep.
		L.info("============ zqm CMD_P2P____________0");
		if (edi.getSuccess()) {
			IDataIO ioTran = null;
			IDataIO ioUDT = null;
			P2PInfoS directionInfo = null;
			IDataIO ioP2P = null;
			boolean countedP2P = false;
			try {
				directionInfo = (P2PInfoS) edi.getObject(
						2013061915, P2PInfoS.class);
				L.info("============ zqm CMD_P2P____________1    destKey = "+directionInfo.srcKey);
				ioTran = IOUtils.joinP2PTranRoom(directionInfo.sid,
						directionInfo.strTranServAddr);
				if (ioTran == null) {
					// 加入转发房间失败
					throw new RuntimeException("P2P is error");
				}
				// bCanUDP stays true only if both sides can open UDT; the echoed flag tells the
				// sender whether to keep its own UDT link.
				if (directionInfo.bCanUDP) {
					ioUDT = IOUtils.getUDTInstance(serverAddress);
					if (ioUDT == null) {
						// 当不能创建UDT传输时,不能准备P2P(用TCP代替)
						directionInfo.bCanUDP = false;
					}
				}
				MPack repackInfo = new MPack(edi);
				repackInfo.setPackID(2013061902);
				repackInfo.setTarget(directionInfo.srcKey);
				repackInfo.putObject(2013061915, directionInfo);
				repackInfo.setSuccess(true);// 返回P2P数据正确，已经加入转发房间
				if (!ioData.writeData(repackInfo)) {
					throw new RuntimeException("P2P is error");
				}

				L.info("============ zqm CMD_P2P____________2    destKey = "+directionInfo.srcKey);
				// 等待第二次数据
				SynLock lock = IOUtils.createSynLock(ioData,
						directionInfo.p2pLockID);
				// The lock is built with the sender's lock ID before punching, so the second-round
				// pack can be matched.
				ioP2P = P2PHoleUtils.tryWaitHoleDataIO(ioTran, ioUDT,
						false);
				if (IOUtils.isIOP2P(ioP2P)) {
					// 开启p2p计数
					boolean succP2P = false;
					synchronized (this) {
						// Same cap rule as doP2P: with maxP2PCount 10 and p2pCount 10, no slot is
						// taken.
						succP2P = p2pCount >= maxP2PCount;
						L.info(":==onP2P======== P2PCount = "
								+ p2pCount + ", MAXCount = " + maxP2PCount
								+ ", succ = " + succP2P);
						if (!succP2P) {
							p2pCount++;
							countedP2P = true;
						}
					}

					if (!lock.waitLock(1000 * 30)) {
						throw new RuntimeException("P2P is Error ");
					}
					MPack newPack = (MPack) lock.getValue();
					if (!newPack.getSuccess()) {
						throw new RuntimeException("P2P is Error ");
					}
					directionInfo = (P2PInfoS) newPack
							.getObject(
									2013061915,
									P2PInfoS.class);
					// Three outcomes: the sender is at its cap, this side is at its cap (bP2PMax
					// is then set so the sender switches too), or neither, where the relay room
					// closes and the punched link is kept.
					if (directionInfo.bP2PMax) {
						// 达到p2p上限，关闭打洞以后的连接
						if (ioUDT != null) {
							ioUDT.close();
						}
						ioP2P.close();
						// Only the slot taken above is returned.
						if (!succP2P) {
							synchronized (this) {
								p2pCount--;
								countedP2P = false;
								L
										.info(":==onResetP2P======== P2PCount = "
												+ p2pCount
												+ ", MAXCount = "
												+ maxP2PCount);
							}
						}
						ioP2P = ioTran;
					} else if (succP2P) {
						// 本端达到p2p上限，关闭打洞连接，改用转发房间
						if (ioUDT != null) {
							ioUDT.close();
						}
						ioP2P.close();
						directionInfo.bP2PMax = true;
						ioP2P = ioTran;
					} else {
						// 关闭tran转变为p2p
						if (ioTran != null) {
							ioTran.close();
						}
					}
					// Always marked successful; it reports the final bP2PMax to the sender's
					// round-two wait.
					MPack resultPack = new MPack(newPack);
					resultPack.setPackID(2013061907);
					resultPack.setTarget(directionInfo.srcKey);
					resultPack.putObject(2013061915, directionInfo);
					resultPack.setSuccess(true);
					if (!ioData.writeData(resultPack)) {
						throw new RuntimeException("P2P is Error ");
					}
				}
				// Also reached when no punched link resulted; then whatever tryWaitHoleDataIO
				// returned is stored without a second round.
				IP2PIOInfo info = new P2PSingleInfo(
						directionInfo.srcKey,
						ioP2P,
						directionInfo.p2pSid);
				p2pIOs.putItem(info.getP2PSessionID(), info);
			} catch (Throwable e) {
				e.printStackTrace();
				if (ioTran != null) {
					ioTran.close();
				}
				if (ioUDT != null) {
					ioUDT.close();
				}
				if (ioP2P != null) {
					ioP2P.close();
				}
				if (countedP2P) {
					synchronized (this) {
						p2pCount--;
					}
				}
				// 失败 提醒对方
				MPack failPack = new MPack();
				failPack.setPackID(2013061907);
				failPack.setTarget(directionInfo.srcKey);
				failPack.setSuccess(false);
				// Sent by lock ID so the sender's wait ends with failure.
				failPack.setSynLockID(directionInfo.p2pLockID);
				ioData.writeData(failPack);
			}
		}
	}

	@Override
	public boolean writeData(MPack packInfo) {
		return writeData(packInfo, null);
	}

	@Override
	public boolean writeData(MPack packInfo, Long target) {
		// Sends under ID 2013061911 and moves the caller's ID into int key 2013061921, changing
		// the caller's pack in place; e.g. a pack with ID 7 goes out as 2013061911 carrying 7.
		if (packInfo == null || dataIO == null || dataIO.isClosed()) {
			return false;
		}
		int cmdID = packInfo.getPackID();
		packInfo.setPackID(2013061911);
		packInfo.putInt(2013061921, cmdID);
		// A null target keeps whatever target the pack already holds.
		if (target != null) {
			packInfo.setTarget(target);
		}
		packInfo.setFromId(selfUid);
		return dataIO.writeData(packInfo);
	}

	/**
	 * One negotiated peer link with its peer uid and session ID; its dataIO field shadows the
	 * server link, so doClose here closes only the peer link.
	 */
	private class P2PSingleInfo implements IP2PIOInfo {
		@Override
		public void doClose() {
			if (dataIO != null) {
				dataIO.close();
			}
			dataIO = null;
		}

		@Override
		public IDataIO getDataIO() {
			return dataIO;
		}

		private IDataIO dataIO = null;
		private Long p2pSessionID = null;
		private Long uid = null;

		@Override
		public String getIPTypeString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append(" P2P :[").append(IOUtils.getIOTypeString(dataIO))
					.append("]");
			return buffer.toString();
		}

		@Override
		public Long getP2PSessionID() {
			return p2pSessionID;
		}

		@Override
		public Long getUID() {
			return uid;
		}

		@Override
		public boolean isClosed() {
			// A link nulled by doClose counts as closed, which lets clearClosedP2P prune it.
			return dataIO == null ? true : dataIO.isClosed();
		}

		@Override
		public boolean isP2PIO() {
			return dataIO == null ? false : IOUtils.isIOP2P(dataIO);
		}

		protected P2PSingleInfo(Long uid, IDataIO dataIO, Long p2pSessionID) {
			this.uid = uid;
			this.dataIO = dataIO;
			this.p2pSessionID = p2pSessionID;
		}
	}

	/**
	 * Pairs a video and a voice link under one session ID; both links are also held by entries in
	 * p2pIOs.
	 */
	private class AVP2PInfo implements IP2PAVIOInfo {
		private Long uid = null;
		private Long videoP2PSessionID = null;
		private IDataIO videoIO = null;
		private Long voiceP2PSessionID = null;
		private IDataIO voiceIO = null;
		private Long p2pSessionID = null;

		public AVP2PInfo() {
		}

		/**
		 * 判断分发P2P的有效性
		 */
		@Override
		public boolean doCheckP2P() {
			// E.g. video ID 5 with voice ID 0 fails, as does any leg whose link is null or closed.
			return videoP2PSessionID != null
					&& videoP2PSessionID.longValue() > 0
					&& voiceP2PSessionID != null
					&& voiceP2PSessionID.longValue() > 0 && videoIO != null
					&& !videoIO.isClosed() && voiceIO != null
					&& !voiceIO.isClosed();
		}

		@Override
		public void doClose() {
			// These links are shared with p2pIOs entries, so closing here also closes them there.
			if (voiceIO != null) {
				voiceIO.close();
			}
			voiceIO = null;
			if (videoIO != null) {
				videoIO.close();
			}
			videoIO = null;
		}

		@Override
		public String getIPTypeString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append(" V :[").append(IOUtils.getIOTypeString(videoIO))
					.append("], A :[").append(IOUtils.getIOTypeString(voiceIO))
					.append("]");
			return buffer.toString();
		}

		@Override
		public Long getP2PSessionID() {
			return p2pSessionID;
		}

		@Override
		public Long getUID() {
			return uid;
		}

		@Override
		public IDataIO getVideoP2PIO() {
			return videoIO;
		}

		@Override
		public Long getVideoP2PSessionID() {
			return videoP2PSessionID;
		}

		@Override
		public IDataIO getVoiceP2PIO() {
			return voiceIO;
		}

		@Override
		public Long getVoiceP2PSessionID() {
			return voiceP2PSessionID;
		}

		@Override
		public boolean isVideoP2P() {
			return IOUtils.isIOP2P(videoIO);
		}

		@Override
		public boolean isVoiceP2P() {
			return IOUtils.isIOP2P(voiceIO);
		}

		public void setVoiceInfo(IP2PIOInfo info) {
			voiceP2PSessionID = info.getP2PSessionID();
			voiceIO = info.getDataIO();
		}

		public void setVideoInfo(IP2PIOInfo info) {
			// The entry's uid comes from the video leg only.
			uid = info.getUID();
			videoP2PSessionID = info.getP2PSessionID();
			videoIO = info.getDataIO();
		}

		public void setP2PSessionID(Long p2pSessionID) {
			this.p2pSessionID = p2pSessionID;
		}
	}
}
