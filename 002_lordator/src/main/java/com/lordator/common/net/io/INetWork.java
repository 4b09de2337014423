package com.lordator.common.net.io;

import com.lordator.video.codes.VideoRecver;
import com.lordator.video.codes.VideoSender;
import com.lordator.voice.code.VoiceRecver;
import com.lordator.voice.code.VoiceSender;

/**
 * 网络封装 定义
 */
public abstract interface INetWork
{

	/** 获取其它服务的IO */
	public IOInfo getOtherIO( Long svrId, String targetUserID, int timeOut );

	/** 获取视频IO */
	public IOInfo getVideoIO( Long videoId, String targetUserID );

	/** 获取语音IO */
	public IOInfo getVoiceIO( Long voiceId, String targetUserID );

	/** 获取与远程端的IO */
	public IOInfo getRemoteIO( Long svrId, String targetUserID );

	/** 移除P2P连接 */
	public boolean doRemoveP2P( Long id );

	/** 设置P2P数量 */
	public abstract void setP2PMaxCount( int targetSize );

	/** 获取P2P数量 */
	public abstract int getP2PMaxCount();

	/** 获取视频发送类 */
	public abstract Class< ? extends VideoSender > getVideoSenderClass();

	/** 获取视频接收类 */
	public abstract Class< ? extends VideoRecver > getVideoRecverClass();

	/** 获取语音发送类 */
	public abstract Class< ? extends VoiceSender > getVoiceSenderClass();

	/** 获取语音接收类 */
	public abstract Class< ? extends VoiceRecver > getVoiceRecverClass();

}
