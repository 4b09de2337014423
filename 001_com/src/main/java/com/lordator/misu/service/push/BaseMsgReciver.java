package com.lordator.misu.service.push;

import com.lordator.common.net.pack.MPack;
import com.lordator.misu.service.push.aidl.IMsgReciver;

/**
 * 推送消息接收者：PushService 按 priority 从大到小逐个交付，返回 true 即被取走，后面的不再收到。
 * mode 为 MODE_MSG 时收 JSON 字符串（onReciveMsg），为 MODE_MPACK 时收 MPack（onReciveMPack）。
 */
public abstract class BaseMsgReciver extends IMsgReciver.Stub {

	public static final int MODE_MSG = 0;
	public static final int MODE_MPACK = 1;

	private final int mode;
	private final int priority;

	public BaseMsgReciver(int mode) {
		this(mode, 0);
	}

	public BaseMsgReciver(int mode, int priority) {
		this.mode = mode;
		this.priority = priority;
	}

	public int getMode() {
		return mode;
	}

	public int getPriority() {
		return priority;
	}

	protected abstract boolean onReciveMPack(MPack mPack);

	/** PushService 调用：按 mode 交付 */
	boolean doRecive(MPack pack) throws android.os.RemoteException {
		return mode == MODE_MPACK ? onReciveMPack(pack) : onReciveMsg(pack.toJSONString());
	}
}
