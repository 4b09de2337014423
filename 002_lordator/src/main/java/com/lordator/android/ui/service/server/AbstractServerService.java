package com.lordator.android.ui.service.server;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lordator.android.ui.service.client.AbstractClientService;
import com.lordator.common.net.pack.MPack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 后台服务端：界面进程中的 AbstractClientService 绑定到它。
 * 收到的推送包先交给已连接的客户端（界面），都没有处理时交给 onUINoHandlePack；
 * 客户端发来的包由 doTask 处理并返回应答。
 */
public abstract class AbstractServerService extends Service {

	private final List<AbstractClientService> clients = new CopyOnWriteArrayList<AbstractClientService>();

	public class ServerBinder extends Binder {
		public AbstractServerService getService() {
			return AbstractServerService.this;
		}
	}

	private final IBinder binder = new ServerBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void addClient(AbstractClientService client) {
		if (!clients.contains(client)) {
			clients.add(client);
		}
	}

	public void removeClient(AbstractClientService client) {
		clients.remove(client);
	}

	/**
	 * 分发一个推送包：任一客户端处理即返回 true，否则交给 onUINoHandlePack 并返回 false。
	 */
	public boolean doDispatch(MPack pack) {
		for (AbstractClientService client : clients) {
			if (client.onTask(pack)) {
				return true;
			}
		}
		onUINoHandlePack(pack);
		return false;
	}

	/** 处理客户端发来的包，返回应答（可为 null） */
	protected abstract MPack doTask(MPack pack);

	/** 界面没有处理的推送包 */
	protected abstract void onUINoHandlePack(MPack pack);

	public MPack onClientTask(MPack pack) {
		return doTask(pack);
	}
}
