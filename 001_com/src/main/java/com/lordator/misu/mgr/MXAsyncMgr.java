package com.lordator.misu.mgr;

import com.lordator.android.ui.mgr.UIMgr;
import com.lordator.common.db.mgr.ASyncMgr;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.file.interfaces.IFileDownLoad;
import com.lordator.file.interfaces.IFileUpLoad;
import com.lordator.misu.handler.function.async.AsyncFunc;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.publics.manager.PubInterface;
import com.lordator.vos.address.AddrConfigS;
import com.lordator.vos.async.ASync;

import java.io.File;
import java.util.List;

/**
 * 米讯的异步任务(发消息, 发帖, 改资料...), 记录存在 ASync 表.
 * 失败的任务保留在表里(state 完成, result 错误), 供 reSendAysnc 重发.
 */
public class MXAsyncMgr extends ASyncMgr {
	private static final MXAsyncMgr inst = new MXAsyncMgr();

	public static MXAsyncMgr getInstance() {
		return inst;
	}

	/** 重发失败的任务 */
	public boolean reSendAysnc(Long timeKey) {
		ASync async = MXAppMgr.getInstance().getAsyncService().getVDataByTimeKey(timeKey, ASync.class);
		if (async == null || doFindASync(timeKey) != null) {
			return false;
		}
		async.repeatCount = AsyncFunc.REPEATCOUNT;
		setState(async, 2);
		addASync(async);
		return true;
	}

	private static String getFileAddr() {
		AddrConfigS addr = AddrConfigSMgr.getInstance().getAddrConfigS();
		return addr == null ? null : addr.p2pFileTranAddr;
	}

	@Override
	protected IFileDownLoad createFileDownLoad(ASync async) {
		String addr = getFileAddr();
		return addr == null ? null : PubInterface.getStoreService().createFileDownLoad(addr, new File(async.attachment));
	}

	@Override
	protected IFileUpLoad createFileUpLoad(ASync async, File f) {
		String addr = getFileAddr();
		return addr == null ? null : PubInterface.getStoreService().createFileUpLoad(addr, f, "");
	}

	@Override
	protected void doDelete(ASync async) {
		if (async.result != null && async.result == ASync.ASYNC_RESULT_ERROR) {
			doSave(async);
		} else {
			MXAppMgr.getInstance().getAsyncService().doDeleteVData(async.timeKey, ASync.class);
		}
	}

	@Override
	protected void doLoadAsync(List<ASync> asyncList) {
		List<ASync> list = MXAppMgr.getInstance().getAsyncService().getProcessAsync();
		if (list != null) {
			for (ASync async : list) {
				if (async.state == null || async.state != ASync.ASYNC_STATE_FINISH) {
					asyncList.add(async);
				}
			}
		}
	}

	@Override
	protected void doSave(ASync async) {
		MXAppMgr.getInstance().getAsyncService().doSaveVData(async, ASync.class);
	}

	@Override
	protected IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	protected void onStateNotice(ASync async) {
		boolean succ = async.result != null && async.result == ASync.ASYNC_RESULT_SUCCESS;
		setState(async, succ ? 0 : 3);
		UIMgr.getInstance().doNoticeUI(INotice.NOTICE_TYPE_ASYNC_STATE, async);
	}

	/** 把任务对应的消息/帖子标为 0 已发送, 2 发送中, 3 失败 */
	private static void setState(ASync async, int delFlag) {
		if (async.type == null) {
			return;
		}
		Class<?> clz = null;
		switch (async.type) {
		case AsyncFunc.ASYNC_TYPE_SEND_PCHATMSG:
			clz = PChatMsgS.class;
			break;
		case AsyncFunc.ASYNC_TYPE_SEND_GCHATMSG:
			clz = GChatMsgS.class;
			break;
		case AsyncFunc.ASYNC_TYPE_CREATETHEME:
			clz = Theme.class;
			break;
		default:
			return;
		}
		MXDBMgr.update(clz, " delFlag = ? WHERE timeKey = ? ", delFlag, async.timeKey);
	}

	@Override
	protected boolean onTask(ASync async, MPack mpack) {
		return mpack.getSuccess();
	}
}
