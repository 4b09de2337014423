/*
 * Declares static native bindings to a voice engine covering channels, external packet transport,
 * device selection, volume and mute, level meters and audio processing switches. The library is
 * initialised when the class is first used. main shows the expected order: load the system
 * libraries, call init, then enumerate recording and playout devices through their count and index
 * getters.
 */
package com.java.system;

import com.lordator.common.system.LibSystem;
import com.lordator.utils.system.L;
import com.lordator.vos.voice.VoiceDeviceS;

public final class JVoiceEngine {
	
	static{
		// Runs on first use of the class, before any native method here is reached.
		LibSystem.initJVoiceEngine();
	}
	
	public static native int	createChannel		()										;
	
	public static native int	deleteChannel		(int				voiceChannelID)		;
	
	public static native int	deRegisterExternalTransport
										(int				voiceChannelID	)				;
	
	public static native int	doReceivedRTCPPacket
										(int				nVoiceChannel
										,byte[]				data
										,int				length)				;
	
	public static native int	doReceivedRTPPacket
										(int				nVoiceChannel
										,byte[]				data
										,int				length)				;
	
	public static native boolean getMicMute		()										;
	
	public static native int	getMicVolume		()										;
	
	public static native int	getNumOfPlayoutDevices()									;
	
	public static native int	getNumOfRecordingDevices()								;
	
	public static native VoiceDeviceS getPlayoutDevice(int		nIndex
										,Class<?>			clazz)				;
	
	public static native VoiceDeviceS getRecordingDevice(int		nIndex
										,Class<?>			clazz)				;
	
	public static native boolean getSpeakerMute	()										;
	
	public static native int	getSpeakerVolume	()										;
	
	/**
	 * Retrieves the most recent input level.
	 */
	public static native int	getSpeechInputLevel	()										;
	
	/**
	 * Retrieves the most recent received level for the inbound stream of the channel.
	 */
	public static native int	getSpeechOutputLevel(int			nVoiceChannel)		;
	
	public static native int 	getVoiceActivityIndicator(int		nVoiceChannel)		;
	
	public static native int	init				()										;
	
	/**
	 * Counterpart of JVideoEngine.registerSendTransport, whose main pairs such a transport with
	 * doReceivedRTPPacket and doReceivedRTCPPacket to carry packets.
	 */
	public static native int	registerExternalTransport
										(int				nVoiceChannel
										,IVoiceTransport			nTransport)					;//自定义数据传输通道
	
	public static native int	replease			()										;
	
	public static native int	setAgcStatus		(boolean			enableAgc)			;
	
	public static native int	setEcStatus		   (boolean	 		enable)				;
	
	public static native int	setMicMute			(boolean			enable)				;
	
	public static native int	setMicVolume		(int				volume)				;
	
	public static native int	setNsStatus			(boolean			enableAgc)			;
	
	public static native int	setPlayoutDevice	(int				nIndex)				;
	
	public static native int	setRecordingDevice	(int				nIndex)				;
	
	public static native int	setSpeakerMute		(boolean			enable)				;
	
	public static native int	setSpeakerVolume	(int				volume)				;
	
	public static native int	startPlayOut		(int				nVoiceChannel)		;
	
	public static native int	startReceive		(int				nVoiceChannel)		;
	
	public static native int	startSend			(int				nVoiceChannel)		;
	
	public static native int	stopPlayOut			(int				nVoiceChannel)		;
	
	public static native int	stopReceive			(int				nVoiceChannel)		;
	
	public static native int	stopSend			(int				nVoiceChannel)		;
	
	/**
	 * The init result is stored but never checked, so enumeration proceeds even if init reports an
	 * error.
	 */
	public static void main(String[] args) {
		
		LibSystem.initLibSystem();
		
		int n;
		
		n = init();
		
		// The count bounds the indices passed to getRecordingDevice; a count of 0 logs nothing.
		int mn = getNumOfRecordingDevices();
		
		for (int i = 0; i < mn; i++) {
			L.info(getRecordingDevice(i, VoiceDeviceS.class));
		}
		
		// mn is reused for the playout count, so the second loop uses its own bound.
		mn = getNumOfPlayoutDevices();
		
		for (int i = 0; i < mn; i++) {
			L.info(getPlayoutDevice(i, VoiceDeviceS.class));
		}
	}
	
}
