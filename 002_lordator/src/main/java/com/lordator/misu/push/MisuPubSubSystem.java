/*
 * Abstract publish/subscribe client for this system. The constructor passes the server address and
 * the client's UID to PubSubClient. doPublishMisulandMessage sends a data pack on the
 * CHANNEL_MISULAND channel through the inherited doPublishMessage. onLoadData only delegates to
 * the parent, and onClosed has an empty body, so a subclass has to override onClosed to react to a
 * close.
 */
package com.lordator.misu.push;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.publish_subscribe.subscribe.PubSubClient;

/**
 * <p>推送系统接口</p>
 *
 */
public abstract class MisuPubSubSystem extends PubSubClient {

	/**
	 * Client keys are boxed Long values from 1001 to 1010, so compare them with equals rather than
	 * ==, because Longs above 127 are not guaranteed to be the same object.
	 */
	public static final Long PUBSUB_KEY_MISU_WEB = 1001L;
	/** 移动客户端 */
	public static final Long PUBSUB_KEY_MX_MOBILE_SERV = 1002L;
	public static final Long PUBSUB_KEY_MX_PC_SERV = 1003L;
	public static final Long PUBSUB_KEY_PROJECT_WEB = 1004L;
	public static final Long PUBSUB_KEY_TOKEN_SERV = 1005L;	//令牌系统
	public static final Long PUBSUB_KEY_CVS_SERV = 1006L;	//CVS
	public static final Long PUBSUB_KEY_SVN_SERV = 1007L;	//SVN
	public static final Long PUBSUB_KEY_GIT_SERV = 1008L;	//GIT
	public static final Long PUBSUB_KEY_BBS_SERV = 1009L;	//交流通讯
	public static final Long PUBSUB_KEY_MGR_SERV = 1010L;	//管理系统
	
	/** 推送消息的公告栏 */
	public static final String CHANNEL_MISULAND ="CHANNEL_MISULAND";
	
	/** 项目管理推送任务公告 */
	public static final String CHANNEL_PROJECT_MGR = "CHANNEL_PROJECT_MGR";
	
	/**
	 * 构造推送系统
	 */
	public MisuPubSubSystem(String pubsubAddress, Long UID) {
		super(pubsubAddress, UID);
	}

	/**
	 * 发送消息
	 */
	public boolean doPublishMisulandMessage(AbstractDataPack pack) {
		// The one-element array limits the publish to CHANNEL_MISULAND, and the boolean returned
		// is whatever the inherited doPublishMessage reports.
		return super.doPublishMessage(pack, new String[]{CHANNEL_MISULAND});
	}
	
	/**
	 * 数据加载完成任务
	 */
	@Override
	protected void onLoadData(IDataIO dataIO) {
		super.onLoadData(dataIO);
	}
	
	/**
	 * 关闭成功任务
	 */
	public void onClosed(IDataIO dataIO){
		
	}
}
