package com.lordator.misu.service.push;

import com.lordator.android.ui.service.client.AbstractClientService;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.service.MXClientService;

/**
 * 主界面在前台时接收 PushService 分发的所有推送包，交给 MXClientService 入库并通知界面；
 * 没有处理的包由 PushService 转成系统通知。
 */
public class AllPackHandler extends AbstractClientService {

	public AllPackHandler() {
		super(PushService.class);
	}

	@Override
	public boolean onTask(MPack pack) {
		return MXClientService.getInstance().onTask(pack);
	}
}
