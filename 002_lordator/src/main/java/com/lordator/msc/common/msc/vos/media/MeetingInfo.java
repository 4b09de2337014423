/*
 * Holds the live state of one meeting: several lists of user keys for roles and requests, a single
 * speaker key, layout and chat flags, addresses and the current document. Every method is
 * synchronized on the instance, so changes to and reads of the lists happen one at a time. The
 * getters that return lists hand back copies, so callers can iterate them without holding the
 * lock. addUserS and delUser apply comma-separated numeric power codes 0 to 8 in bulk, while each
 * single add or remove method touches one list. clearAll returns the role lists and flags to their
 * starting values.
 */
package com.lordator.msc.common.msc.vos.media;

import com.lordator.common.db.VData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MeetingInfo extends VData {

	private static final long	serialVersion		= -4838111688497838387L;

	public MeetingInfo() {

	}

	/**
	 * 要求发言的
	 */
	private List<Long>			requSayList			= new ArrayList<Long>();

	/**
	 * 要求分发
	 */
	private List<Long>			requSepList			= new ArrayList<Long>();

	/**
	 * 发言的
	 */
	private List<Long>			sayList				= new ArrayList<Long>();

	/**
	 * 主席
	 */
	private List<Long>			chairManList		= new ArrayList<Long>();
	/**
	 * 布局ID
	 */
	public int					layout				= -1;

	/**
	 * Starts at -1, like layout, and clearAll puts it back to -1.
	 */
	public int					mainScreen			= -1;
	/**
	 * 共享视频
	 */
	private List<Long>			onlineVideoList		= new ArrayList<Long>();
	/**
	 * 视频设备列表
	 */
	private List<Long>			videoDeviceList		= new ArrayList<Long>();
	/**
	 * 音频设备列表
	 */
	private List<Long>			voiceDeviceList		= new ArrayList<Long>();

	/**
	 * 指定发言人
	 */
	public long					speaker				= 0;
	/**
	 * 房间用户列表
	 */
	private List<Long>			userList			= new ArrayList<Long>();
	/**
	 * 是否会议记录
	 */
	public boolean				isMeetingTrans		= false;
	/**
	 * 是否允许私聊
	 */
	public boolean				isPriChat			= true;
	/**
	 * 是否允许公聊
	 */
	public boolean				isPubChat			= true;

	public boolean				isSybVideo			= true;	// 是否同步共享
	/**
	 * 会话ID
	 */
	public long					sessionID			= 0;

	/**
	 * 当前会议的地址
	 */
	public String				addr				= null;

	/**
	 * 客户端通信地址
	 */
	public String				ieAddr				= null;

	/**
	 * 当前正在处理的文档
	 */
	private MeetingDocument		document			= new MeetingDocument();

	/**
	 * 当前文件信息
	 */
	public String				title				= null;
	/**
	 * title, index and outText are not touched by clearAll.
	 */
	public int					index				= 0;
	public String				outText				= null;

	/**
	 * 添加主席
	 * 
	 * @param value
	 */
	public synchronized void addChairMain(Long value) {
		// Unlike addUserS, this does not check for duplicates, so adding the same key twice keeps
		// two entries, and removeChairMain then takes out only one of them.
		this.chairManList.add(value);
	}

	public synchronized void addOnlineVideo(Long value) {
		this.onlineVideoList.add(value);
	}

	public synchronized void addRequSay(Long v) {
		this.requSayList.add(v);
	}

	/**
	 * 添加要求分发
	 * 
	 * @param value
	 */
	public synchronized void addRequSepList(Long value) {
		this.requSepList.add(value);
	}

	/**
	 * 添加发言的
	 * 
	 * @param value
	 */
	public synchronized void addSay(Long value) {
		this.sayList.add(value);
	}

	public synchronized void addUser(Long v) {
		this.userList.add(v);
	}

	/**
	 * 添加权力
	 * 
	 * @param status - 状态
	 * @param userKey - 用户
	 * @param speaker - 逗号分隔的权力编号
	 */
	public synchronized void addUserS(long status, long userKey, String speaker) {

		// An empty string splits into one empty entry, which parseInt rejects with
		// NumberFormatException, as it does any code with spaces; a null string throws before any
		// list changes.
		String[] speakers = speaker.split(",");
		// 对发言人进行处理

		for (String n : speakers) {
			// A bad code partway through throws after the earlier codes were applied, so "1,x"
			// still adds the user to sayList.
			Integer key = Integer.parseInt(n);
			// 0全员
			if (key == 0 && !userList.contains(userKey)) {// 如果要求权利是0，即全员
				this.userList.add(userKey);
			}
			// 1发言
			if (key == 1 && !sayList.contains(userKey)) {
				this.sayList.add(userKey);
			}
			// 2要求分发
			if (key == 2 && !requSepList.contains(userKey)) {
				this.requSepList.add(userKey);
			}
			// 3要求发言
			if (key == 3 && !requSayList.contains(userKey)) {
				this.requSayList.add(userKey);
			}
			// 4讲话人
			if (key == 4) {
				// Code 4 replaces any current speaker instead of adding to a list.
				this.speaker = userKey;
			}
			// 5主持人
			if (key == 5 && !chairManList.contains(userKey)) {
				this.chairManList.add(userKey);
			}
			// 6共享视频
			if (key == 6 && !onlineVideoList.contains(userKey)) {
				this.onlineVideoList.add(userKey);
			}
			// 7视频共享
			if (key == 7 && !videoDeviceList.contains(userKey)) {
				this.videoDeviceList.add(userKey);
			}
			// 8音频共享
			if (key == 8 && !voiceDeviceList.contains(userKey)) {
				this.voiceDeviceList.add(userKey);
			}
		}
	}

	public synchronized void addVideoDevice(Long value) {
		this.videoDeviceList.add(value);
	}

	public synchronized void addVoiceevice(Long value) {
		this.voiceDeviceList.add(value);
	}

	/**
	 * 清空所有
	 */
	public synchronized void clearAll() {
		// document, title, index and outText keep their values.
		this.requSayList.clear();
		this.requSepList.clear();
		this.sayList.clear();
		this.chairManList.clear();
		layout = -1;
		mainScreen = -1;
		this.onlineVideoList.clear();
		this.videoDeviceList.clear();
		this.voiceDeviceList.clear();
		speaker = 0;
		this.userList.clear();
		isMeetingTrans = false;
		isPriChat = true;
		isPubChat = true;
		isSybVideo = true;
		sessionID = 0;
		addr = null;
		ieAddr = null;
	}

	/**
	 * 删除权力
	 * 
	 * @param status - 状态
	 * @param userKey - 用户
	 * @param speaker - 逗号分隔的权力编号
	 */
	public synchronized void delUser(long status, long userKey, String speaker) {

		String[] speakers = speaker.split(",");
		// 对发言人进行处理

		for (String n : speakers) {
			// Code 0 matches every branch below, so it removes the user from all eight lists and
			// clears the speaker, while codes 1 to 8 each act on one list. Example: delUser(s, 42,
			// "0") leaves 42 in no list.
			Integer key = Integer.parseInt(n);
			// 0全员
			if (key.intValue() == 0 || key == 0) {
				// Removing through the iterator drops every occurrence, including duplicates left
				// by the single add methods, without a ConcurrentModificationException.
				Iterator<Long> iter = this.userList.iterator();
				while (iter.hasNext()) {
					if (iter.next().longValue() == userKey) {
						iter.remove();
					}
				}
			}
			// 1发言
			if (key.intValue() == 0 || key == 1) {
				Iterator<Long> iter = this.sayList.iterator();
				while (iter.hasNext()) {
					if (iter.next().longValue() == userKey) {
						iter.remove();
					}
				}
			}
			// 2要求分发
			if (key.intValue() == 0 || key == 2) {
				Iterator<Long> iter = this.requSepList.iterator();
				while (iter.hasNext()) {
					if (iter.next().longValue() == userKey) {
						iter.remove();
					}
				}
			}
			// 3要求发言
			if (key.intValue() == 0 || key == 3) {
				Iterator<Long> iter = this.requSayList.iterator();
				while (iter.hasNext()) {
					if (iter.next().longValue() == userKey) {
						iter.remove();
					}
				}
			}
			// 4讲话人
			if (key.intValue() == 0 || key == 4) {
				// The speaker is cleared only when this user holds it; a value of 0 or below
				// already counts as no speaker, matching hasSpeaker.
				if (this.speaker > 0 && this.speaker == userKey) {
					this.speaker = 0;
				}
			}
			// 5主持人
			if (key.intValue() == 0 || key == 5) {
				Iterator<Long> iter = this.chairManList.iterator();
				while (iter.hasNext()) {
					if (iter.next().longValue() == userKey) {
						iter.remove();
					}
				}
			}
			// 6共享视频
			if (key.intValue() == 0 || key == 6) {
				Iterator<Long> iter = this.onlineVideoList.iterator();
				while (iter.hasNext()) {
					if (iter.next().longValue() == userKey) {
						iter.remove();
					}
				}
			}
			// 7视频共享
			if (key.intValue() == 0 || key == 7) {
				Iterator<Long> iter = this.videoDeviceList.iterator();
				while (iter.hasNext()) {
					if (iter.next().longValue() == userKey) {
						iter.remove();
					}
				}
			}
			// 8音频共享
			if (key.intValue() == 0 || key == 8) {
				Iterator<Long> iter = this.voiceDeviceList.iterator();
				while (iter.hasNext()) {
					if (iter.next().longValue() == userKey) {
						iter.remove();
					}
				}
			}
		}
	}

	public synchronized List<Long> getChairManList() {
		// The copy is taken under the lock, so later changes to the meeting do not show in the
		// returned list, and edits to the list do not reach the meeting.
		List<Long> list = new ArrayList<Long>(this.chairManList);
		return list;
	}

	public synchronized MeetingDocument getDocument() {
		// Returns the shared instance itself, not a copy, so changes made through it are seen by
		// every holder.
		return document;
	}

	public synchronized int getMeetingUserCount(long roomKey) {
		// Counts the whole user list, giving the same result as getUserSize.
		return userList.size();
	}

	public synchronized List<Long> getOnlineVideoList() {
		List<Long> list = new ArrayList<Long>(this.onlineVideoList);
		return list;
	}

	public synchronized List<Long> getRequSayList() {
		List<Long> list = new ArrayList<Long>(this.requSayList);
		return list;
	}

	/**
	 * 获取要求分发
	 * 
	 * @return
	 */
	public synchronized List<Long> getRequSepList() {
		List<Long> list = new ArrayList<Long>(this.requSepList);
		return list;
	}

	/**
	 * 获取当前发言人
	 * 
	 * @return
	 */
	public synchronized List<Long> getSayList() {
		List<Long> list = new ArrayList<Long>(this.sayList);
		return list;
	}

	public synchronized List<Long> getUserList() {
		List<Long> list = new ArrayList<Long>(this.userList);
		return list;
	}

	public synchronized int getUserSize() {
		return this.userList.size();
	}

	public synchronized List<Long> getVideoDeviceList() {
		List<Long> list = new ArrayList<Long>(this.videoDeviceList);
		return list;
	}

	public synchronized List<Long> getVoiceDeviceList() {
		List<Long> list = new ArrayList<Long>(this.voiceDeviceList);
		return list;
	}

	public synchronized boolean hasChair() {
		return !this.chairManList.isEmpty();
	}

	public synchronized boolean hasChair(Long k) {
		return chairManList.contains(k);
	}

	public synchronized boolean hasSpeaker() {
		// A speaker value of 0, as set by clearAll, means there is no speaker.
		return this.speaker > 0;
	}

	public synchronized boolean hasSpeaker(Long key) {
		// A null key throws NullPointerException only when speaker is positive, because the key is
		// unboxed after the first test passes.
		return this.speaker > 0 && this.speaker == key.longValue();
	}

	public synchronized boolean hasSpeakerOrChair() {
		return this.speaker > 0 || !this.chairManList.isEmpty();
	}

	public synchronized boolean hasUser(Long v) {
		return this.userList.contains(v);
	}

	public synchronized boolean isEmpty() {
		return this.userList.isEmpty();
	}

	public synchronized boolean isRequSay(Long k) {
		return requSayList.contains(k);
	}

	/**
	 * 是否已经在要求分发
	 * 
	 * @param key
	 * @return
	 */
	public synchronized boolean isRequSep(Long key) {
		return requSepList.contains(key);
	}

	public synchronized boolean isSay(long roomKey, long userKey) {
		// userKey is boxed to a Long, so contains compares it by value.
		return this.sayList.contains(userKey);
	}

	public synchronized boolean removeChairMain(Long value) {
		// The argument is a Long, so List.remove(Object) is called: it removes by value, takes out
		// only the first match and reports whether one was found.
		return this.chairManList.remove(value);
	}

	public synchronized boolean removeOnlineVideo(Long value) {
		return this.onlineVideoList.remove(value);
	}

	public synchronized boolean removeRequSay(Long k) {
		return requSayList.remove(k);
	}

	public synchronized boolean removeRequSep(Long value) {
		return this.requSepList.remove(value);
	}

	public synchronized boolean removeSay(Long value) {
		return this.sayList.remove(value);
	}

	public synchronized boolean removeUser(Long k) {
		return this.userList.remove(k);
	}

	public synchronized boolean removeVideoDevice(Long value) {
		return this.videoDeviceList.remove(value);
	}

	public synchronized boolean removeVoiceDevice(Long value) {
		return this.voiceDeviceList.remove(value);
	}
}
