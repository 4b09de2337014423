/*
 * Declares static native bindings to a video engine whose library is loaded when the class is
 * initialised, and a main method that builds a loopback demo on top of them. main calls init,
 * creates a send channel and a receive channel, and keeps the last enumerated capture device. It
 * connects that device to the send channel and to a third capture channel, whose transport feeds
 * every outgoing RTP and RTCP packet straight back into the receive channel. Two buttons then
 * start capture, sending and rendering, and render the receive channel, reading the static fields
 * that main filled in beforehand.
 */
package com.java.system;

import com.lordator.common.system.LibSystem;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.utils.system.L;
import com.lordator.vos.video.VideoCapDeviceS;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public final class JVideoEngine {
	
	/**
	 * Set on the main thread by the device loop in main and read later by the capture button on
	 * the AWT event thread; stays null when no capture device exists, in which case the button
	 * skips the preview render.
	 */
	private static VideoCapDeviceS	captureDevice	= null	;
	/**
	 * The three channel IDs stay -1 until main assigns them from createChannel; a button clicked
	 * before that point passes -1 to the native calls.
	 */
	private static int				captureChannel	= -1	;
	private static int				sendChannel		= -1	;
	private static int				receiveChannel	= -1	;
	
	static{
		// Runs on first use of the class, so it completes before any native method here is
		// invoked.
		LibSystem.initJVideoEngine();
	}
	
	/**
	 * main passes a channel or capture ID, the handle from JVideoPanel.getWindowPtr, z-order 0 and
	 * left, top, right, bottom of 0, 0, 1, 1.
	 */
	public static native int AddRenderer(
			int		nVideoChannel		,
			long	nHwndWindow			,
			int		nZorder				,
			float	left				,
			float	top					,
			float	right				,
			float	bottom
	)									;
	
	public static native int SetRender(
			int		nZorder					,
			float	left					,
			float	top						,
			float	right					,
			float	bottom
	)										;
	
	public static native int allocateCaptureDevice (VideoCapDeviceS	captureDevInfo)		;
	
	public static native int	cloneChannel		(int				copyFromChannelID)	;
	
	/*
	 * 采集设备与通道绑定。
	 */
	public static native int	connectCaptureDevice(VideoCapDeviceS	deviceInfo
												,int				viChannelID)		;
	
	public static native int	createChannel		()										;
	
	public static native int	deleteChannel		(int				videoChannelID)		;
	
	public static native int	deregisterDecoderObserver(int							videoChannel)	;
	
	public static native int	deregisterObserver	(VideoCapDeviceS	deviceInfo)			;
	
	public static native int	deregisterSendTransport(int				videoChannel)			;
	
	public static native int	disconnectCaptureDevice(int				videoChannel)			;
	
	public static native int	doReceivedRTCPPacket(int				videoChannel
												,byte[]				data
												,int				length)				;
	
	public static native int	doReceivedRTPPacket(int					videoChannel
												,byte[]				data
												,int				length)				;
	
	/**
	 * main calls this for every index from 0 up to getNumberOfCaptureDevices() minus 1, passing
	 * VideoCapDeviceS.class as clzz.
	 */
	public static native VideoCapDeviceS	getCaptureDevice(int		nDeviceIndex
													,Class<?>		clzz)			;
	
	public static native int	getLastError		()										;
	
	public static native int	getNumberOfCaptureDevices()								;
	
	public static native int	getRecvVideoCode	(int				videoChannel
												,VideoCode			videoCodecInst)		;
	
	/**
	 * main passes a VideoCode and logs that object only when the call returns 0.
	 */
	public static native int	getSendVideoCode	(int				videoChannel
												,VideoCode			videoCodecInst)		;
	
	public static native int	init				()										;
	
	/**
	 * Order matters: init must precede createChannel, and the device must be allocated before it
	 * is connected to channels.
	 */
	public static void main(String[] args) throws Throwable {
		
		LibSystem.initLibSystem();
		
		final JVideoPanel previewPanel = new JVideoPanel();
		// The preview is 320 wide, so the receive panel at x 330 starts 10 pixels to its right.
		previewPanel.setBounds(0, 0, 320, 240);
		final JVideoPanel receivePanel = new JVideoPanel();
		receivePanel.setBounds(0+330, 0, 800, 600);
		
		
		Frame frame = new Frame();
		// With a null layout, the setBounds values of the panels and buttons are used as given.
		frame.setLayout(null);
		frame.setSize(1024, 768);
		frame.add(previewPanel);
		frame.add(receivePanel);
		frame.setVisible(true);
		
		JButton button = new JButton();  //创建按钮对象
		button.setText("采集");
		// The same VideoCode object is passed to every get and set call, so setSendVideoCode
		// receives width 100, height 100 and start bitrate 250, together with whatever the other
		// fields hold after construction and the preceding get.
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// getWindowPtr blocks until the panel has a positive native handle or has been
				// painted at least once.
				System.out.println(previewPanel.getWindowPtr());
				int n = startCapture(captureDevice);
				System.out.println(n);
				
				VideoCode code = new VideoCode();
				code.nWidth = 352;
				code.nHeight = 288;
				code.nStartBitrate = 300;
				code.nMaxBitrate = 3041;
				code.nMinBitrate = 30;
				code.nMaxFramerate = 30;
				
				// Sending is started on both the send channel and the capture channel with no
				// codec; only the second result is printed.
				startSend(sendChannel, null);
				n = startSend(captureChannel, null);
				System.out.println(n);
				
				if(getSendVideoCode(captureChannel, code) == 0){
					L.info(code);
				}
				
				
				code.nWidth = 100;
				code.nHeight = 100;
				code.nStartBitrate = 250;
				if(setSendVideoCode(captureChannel, code) == 0){
					L.info(code);
				}
				
				if(getSendVideoCode(captureChannel, code) == 0){
					L.info(code);
				}
				
				if(getSendVideoCode(sendChannel, code) == 0){
					L.info(code);
				}
				
				if(captureDevice != null){
					// Renders by the device's devCapID rather than a channel, so the preview shows
					// the local capture directly.
					n = AddRenderer(captureDevice.devCapID, previewPanel.getWindowPtr(), 0, 0, 0, 1, 1);
					System.out.println(n);
					n = startRender(captureDevice.devCapID);
					System.out.println(n);
				}
				
			}
		});
		button.setBounds(0, 250, 100, 25);
		frame.add(button);
		
		
		
		JButton button1 = new JButton();  //创建按钮对象
		button1.setText("接收");
		button1.setBounds(130, 450, 100, 25);
		button1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The receive channel is fed by the capture channel's transport, so this shows the
				// looped-back stream.
				int n = AddRenderer(receiveChannel, receivePanel.getWindowPtr(), 0, 0, 0, 1, 1);
				System.out.println(n);
				n = startRender(receiveChannel);
				System.out.println(n);
			}
		});
		frame.add(button1);
		
		int n = init();
		System.out.println(n);
		
		sendChannel = createChannel();
		System.out.println(sendChannel);
		
		receiveChannel = createChannel();
		System.out.println(sendChannel);
		
		// Outgoing packets of the receive channel are discarded: both callbacks ignore the data
		// and return 0.
		n = registerSendTransport(receiveChannel, new IVideoTransport() {
			@Override
			public int doSendRTCPPacket(int videoChannel, byte[] data, int length) {
				return 0;
			}
			@Override
			public int doSendPacket(int videoChannel, byte[] data, int length) {
				return 0;
			}
		});
		System.out.println(n);
		
		n = startReceive(receiveChannel, null);
		System.out.println(n);
		
		
		n = getNumberOfCaptureDevices();
		System.out.println(n);
		
		// Each pass overwrites captureDevice, so only the last device is kept; with zero devices
		// it remains null and the following device calls receive null.
		for (int i = 0; i < n; i++) {
			captureDevice = getCaptureDevice(i, VideoCapDeviceS.class);
			System.out.println(captureDevice);
		}
		
		// Window handle 0 and a 200 by 200 dialog size are passed.
		n = showCaptureSettingsDialogBox(0, captureDevice, 200, 200);
		System.out.println(n);
		
		n = allocateCaptureDevice(captureDevice);
		System.out.println(n);
		
		System.out.println(captureDevice);
		
		n =	connectCaptureDevice(captureDevice, sendChannel);
		System.out.println(n);
		
		captureChannel = createChannel();
		
		// The same device is connected to the send channel and to the capture channel.
		n =	connectCaptureDevice(captureDevice, captureChannel);
		
		n = registerCaptureObserver(captureDevice, new IVideoCaptureObserver() {
			
			@Override
			public void onNoPictureAlarm(int nCaptureId, int nDeviceType) {
				System.out.println("onBrightnessAlarm nCaptureId  = " + nCaptureId);
				System.out.println("onBrightnessAlarm nBrightness = " + nDeviceType);
			}
			
			@Override
			public void onCapturedFrameRate(int nCaptureId, int nFrameRate) {
				System.out.println("onBrightnessAlarm nCaptureId  = " + nCaptureId);
				System.out.println("onBrightnessAlarm nBrightness = " + nFrameRate);
			}
			
			@Override
			public void onBrightnessAlarm(int nCaptureId,int nBrightness) {
				System.out.println("onBrightnessAlarm nCaptureId  = " + nCaptureId);
				System.out.println("onBrightnessAlarm nBrightness = " + nBrightness);
			}
			
		});
		System.out.println(n);
		
		// Image scaling and colour enhancement are set per channel, while deflickering and
		// denoising are set per capture device.
		n = setImageScaleStatus(captureChannel, true);
		System.out.println(n);
		
		n = setEnableDeflickering(captureDevice, true);
		System.out.println(n);
		
		n = setEnableDenoising(captureDevice, true);
		System.out.println(n);
		
		n = setEnableColorEnhancement(captureChannel, true);
		System.out.println(n);
		
		// Serves as the lock for sentBytes and as the timer for the periodic throughput log.
		final TimeOutHandle handle = new TimeOutHandle(1000);
		
		n = registerSendTransport(captureChannel, new IVideoTransport() {
			
			// Shared by both callbacks below and only touched while holding handle, since the
			// engine may call them on different threads.
			private double sentBytes = 0;
			
			@Override
			public int doSendRTCPPacket(int videoChannel, byte[] data, int length) {
				
				synchronized (handle) {
					sentBytes += length;
				}
				
				L.info(":doSendRTCPPacket========= " + length);
				
				// Loopback: each outgoing RTCP packet is handed to the receive channel as if it
				// had arrived from the network.
				return doReceivedRTCPPacket(receiveChannel, data, length);
			}
			
			@Override
			public int doSendPacket(int videoChannel, byte[] data, int length) {
				
				L.info(":doSendPacket========= " + length);
				
				synchronized (handle) {
					// The check runs before adding the current packet, so it counts toward the
					// next window; RTCP bytes are summed too. For example, 150 packets of 1024
					// bytes before the timeout log 150.0.
					if(handle.isTimeOver()){
						L.info(":======== doSendPacket " + (sentBytes/1024));
						sentBytes = 0;
						handle.commit();
					}
					
					sentBytes += length;
				}
				
				return doReceivedRTPPacket(receiveChannel, data, length);
			}
		});
		System.out.println(n);
		
		// Packets of the send channel are dropped; only the capture channel carries media to the
		// receiver.
		n = registerSendTransport(sendChannel, new IVideoTransport() {
			
			@Override
			public int doSendRTCPPacket(int videoChannel, byte[] data, int length) {
				return 0;
			}
			
			@Override
			public int doSendPacket(int videoChannel, byte[] data, int length) {
				return 0;
			}
		});
		
		// Keeps main alive so the frame and the engine's native callbacks keep running.
		while (true) {
			Thread.sleep(100L);
		}
	}
	
	public static native int	registerCaptureObserver(
									VideoCapDeviceS		deviceInfo
									,IVideoCaptureObserver		observer
									)									;
	
	public static native int	registerDecoderObserver(
									int					videoChannel
									,IVideoDecodeObserver			observer
									)									;
	
	public static native int	registerSendTransport(
									int				videoChannel
									,IVideoTransport			transport
									)									;
	
	public static native int	releaseCaptureDevice(
									VideoCapDeviceS 	deviceInfo
									)									;
	
	public static native int	removeRenderer(
									int					nVideoChannel
									)									;
	
	public static native int	replease			()										;
	
	public static native int	sendKeyFrame		(int				videoChannel)			;
	
	public static native int	setCaptureDelay		(VideoCapDeviceS	deviceInfo
									,int				delay)							;
	
	public static native int	setEnableColorEnhancement
									(int				videoChannel
									,boolean			enable)								;
	
	public static native int	setEnableDeflickering
									(VideoCapDeviceS	deviceInfo
									,boolean			enable)								;
	
	public static native int	setEnableDenoising
									(VideoCapDeviceS	deviceInfo
									,boolean			enable)								;
	
	public static native int	setImageScaleStatus(
									int					videoChannel
									,boolean			enable)							;
	
	public static native int	setKeyFrameRequestMethod(
									int					videoChannel
									,int				requestMethod)			;
	
	public static native int	setRecvVideoCode(
									int					videoChannel
									,VideoCode			videoCodecInst)			;
	
	public static native int	setRembStatus(
									int					videoChannel
									,boolean			sendRemb
									,boolean			receiveRemb)		;
	
	public static native int	setRTCPStatus(
									int					videoChannel
									,int				method)								;
	
	public static native int	setSendVideoCode(
									int					videoChannel
									,VideoCode			videoCodecInst)			;
	
	public static native int	setTMMBRStatus(
									int					videoChannel
									,boolean			enable)								;
	
	public static native int	showCaptureSettingsDialogBox
									(long				nHwndWindow
									,VideoCapDeviceS	deviceInfo
									,int				dialogWidth
									,int				dialogHeight)				;
	
	public static native int	startCapture		(VideoCapDeviceS	deviceInfo)			;
	
	public static native int	startReceive		(int				videoChannel
									,VideoCode			videoCodecInst)			;
	
	public static native int	startRender			(int				videoChannel)			;
	
	public static native int	startSend			(int				videoChannel
									,VideoCode			videoCodecInst)			;
	
	public static native int	stopCapture			(VideoCapDeviceS	deviceInfo)			;
	
	public static native int	stopReceive			(int				videoChannel)			;
	
	public static native int	stopRender			(int				nVideoChannel)			;
	
	public static native int	stopSend			(int				videoChannel)			;
	
	public static final int kRtcpNone               = 0;
	public static final int kRtcpCompound_RFC4585   = 1;//4585标准复合模式
	public static final int kRtcpNonCompound_RFC5506= 2;//5506标准非复合模式
	
	public static final int kViEKeyFrameRequestNone     = 0;//无，不支持
	public static final int kViEKeyFrameRequestPliRtcp  = 1;//pli(丢失帧)请求
	public static final int kViEKeyFrameRequestFirRtp   = 2;
	public static final int kViEKeyFrameRequestFirRtcp  = 3;//fir(关键帧)请求
	
}
