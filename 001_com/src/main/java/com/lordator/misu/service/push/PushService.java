package com.lordator.misu.service.push;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.lordator.android.ui.service.server.AbstractServerService;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAsyncMgr;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.push.PushClient;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 推送服务：以登录用户连到推送服务器，收到的包在主线程依次交给
 * 1) 登记的 BaseMsgReciver（priority 大的先），2) 绑定的界面客户端（doDispatch），
 * 都没有取走时由 UINoHandleMPackHandler 转成系统通知。登录信息留在 "push" 设置里，服务重启后接着连。
 */
public class PushService extends AbstractServerService {

	private static final String PREFS = "push";

	private final List<BaseMsgReciver> recivers = new CopyOnWriteArrayList<BaseMsgReciver>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private UINoHandleMPackHandler uiNoHandle;
	private PushClient pushClient = null;
	private long userKey = -1;
	private String pushServer = null;

	@Override
	public void onCreate() {
		super.onCreate();
		uiNoHandle = new UINoHandleMPackHandler(this);
		SharedPreferences sp = getSharedPreferences(PREFS, MODE_PRIVATE);
		long key = sp.getLong("userKey", -1);
		String server = sp.getString("pushServer", null);
		if (key > 0 && server != null) {
			login(key, server);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stopClient();
		super.onDestroy();
	}

	public synchronized void login(long userKey, String pushServer) {
		if (userKey <= 0 || pushServer == null) {
			return;
		}
		if (pushClient != null && userKey == this.userKey && pushServer.equals(this.pushServer)) {
			return;
		}
		stopClient();
		this.userKey = userKey;
		this.pushServer = pushServer;
		getSharedPreferences(PREFS, MODE_PRIVATE).edit().putLong("userKey", userKey)
				.putString("pushServer", pushServer).commit();
		pushClient = new PushClient(userKey, pushServer) {
			@Override
			public void onTask(IDataIO io, final MPack pack) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onPushPack(pack);
					}
				});
			}
		};
		pushClient.tryStart();
	}

	/** 退出推送登录，不再自动重连 */
	public synchronized void logOut() {
		stopClient();
		userKey = -1;
		pushServer = null;
		getSharedPreferences(PREFS, MODE_PRIVATE).edit().clear().commit();
	}

	/** 帐号在其它设备登录：退出推送和主连接，清掉登录记录，下次打开显示被挤下线 */
	public void logout() {
		logOut();
		MXAsyncMgr.getInstance().tryStop();
		MXIOKeeper mxIOKeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (mxIOKeeper != null) {
			mxIOKeeper.tryStop();
		}
		MXApplication.getInstance().saveLoginTimekey(-1L);
		MXApplication.getInstance().set2Login(true);
	}

	private void stopClient() {
		if (pushClient != null) {
			pushClient.tryStop();
			pushClient = null;
		}
	}

	public void addMsgReciver(BaseMsgReciver reciver) {
		if (!recivers.contains(reciver)) {
			recivers.add(reciver);
		}
	}

	public void removeMsgReciver(BaseMsgReciver reciver) {
		recivers.remove(reciver);
	}

	void onPushPack(MPack pack) {
		BaseMsgReciver[] ordered = recivers.toArray(new BaseMsgReciver[0]);
		Arrays.sort(ordered, new Comparator<BaseMsgReciver>() {
			@Override
			public int compare(BaseMsgReciver a, BaseMsgReciver b) {
				return Integer.compare(b.getPriority(), a.getPriority());
			}
		});
		for (BaseMsgReciver reciver : ordered) {
			try {
				if (reciver.doRecive(pack)) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		doDispatch(pack);
	}

	@Override
	protected void onUINoHandlePack(MPack pack) {
		uiNoHandle.onTask(null, pack);
	}

	/** 界面发来的包转给推送服务器，等待应答；未连接时返回 null */
	@Override
	protected MPack doTask(MPack pack) {
		PushClient client = pushClient;
		if (client == null || client.isClosed()) {
			return null;
		}
		SynLock lock = client.createSynLock();
		pack.setSynLock(lock);
		if (client.writeData(pack) && lock.waitLock()) {
			return (MPack) lock.getValue();
		}
		return null;
	}
}
