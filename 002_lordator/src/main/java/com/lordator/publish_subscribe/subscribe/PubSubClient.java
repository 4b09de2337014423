package com.lordator.publish_subscribe.subscribe;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.thread.JavaThread;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

/**
 * 发布/订阅客户端：连上订阅服务后以 UID 登记，发布消息到频道；
 * 服务推来的消息交给 onMessage，连接断开时调 onClosed 并在下一轮重连
 */
public abstract class PubSubClient extends JavaThread {
	public static final int CMD_PUBSUB_LOGIN = 2013090101;
	public static final int CMD_PUBSUB_PUBLISH = 2013090103;
	public static final int CMD_PUBSUB_MESSAGE = 2013090105;
	public static final int PRM_LONG_UID = 2013090111;
	public static final int PRM_STRS_CHANNELS = 2013090112;
	public static final int PRM_BYTES_PACK = 2013090113;

	private final String pubsubAddress;
	private final Long uid;
	private IDataIO dataIO = null;

	public PubSubClient(String pubsubAddress, Long UID) {
		this.pubsubAddress = pubsubAddress;
		this.uid = UID;
	}

	/** 取连接，断开时重连并登记 */
	protected synchronized IDataIO getDataIO() {
		if (dataIO == null || dataIO.isClosed()) {
			dataIO = IOUtils.getDataIO(pubsubAddress);
			if (dataIO != null) {
				MPack login = new MPack();
				login.setPackID(CMD_PUBSUB_LOGIN);
				login.putLong(PRM_LONG_UID, uid);
				if (dataIO.writeData(login)) {
					onLoadData(dataIO);
				} else {
					dataIO.close();
					dataIO = null;
				}
			}
		}
		return dataIO;
	}

	/** 发布到各频道 */
	public boolean doPublishMessage(AbstractDataPack pack, String[] channels) {
		IDataIO io = getDataIO();
		if (io == null || pack == null || channels == null) {
			return false;
		}
		MPack pub = new MPack();
		pub.setPackID(CMD_PUBSUB_PUBLISH);
		pub.putLong(PRM_LONG_UID, uid);
		pub.putStringArray(PRM_STRS_CHANNELS, channels);
		pub.putByteArray(PRM_BYTES_PACK, pack.toBytes());
		return io.writeData(pub);
	}

	@Override
	protected boolean handle() throws Throwable {
		IDataIO io = getDataIO();
		if (io == null) {
			sleep(10 * 1000L);
			return true;
		}
		MPack pack = new MPack();
		if (io.readData(pack, 1000L)) {
			if (pack.getPackID() == CMD_PUBSUB_MESSAGE) {
				AbstractDataPack msg = new AbstractDataPack();
				if (msg.setBytes(pack.getByteArray(PRM_BYTES_PACK))) {
					onMessage(pack.getStringArray(PRM_STRS_CHANNELS), msg);
				}
			}
		} else if (io.isClosed()) {
			L.info(":========= PubSub closed " + pubsubAddress);
			onClosed(io);
		}
		return true;
	}

	/** 连接登记完成 */
	protected void onLoadData(IDataIO dataIO) {
	}

	/** 连接断开 */
	public abstract void onClosed(IDataIO dataIO);

	/** 收到所订阅频道的消息 */
	protected abstract void onMessage(String[] channels, AbstractDataPack pack);
}
