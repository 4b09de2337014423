/*
 * Exposes a native audio library to Java: playback through a long handle from OpenPlay, recording
 * that pushes captured buffers to a DeviceDataHandle, compression of audio buffers, and speaker
 * and microphone volume control. The static block runs the library setup once, before any native
 * method executes. The main method wires these pieces together. A start button opens a player and
 * starts recording with a callback that plays each captured buffer on that player. A stop button
 * stops recording and closes the player stored in the shared playHandle field.
 */
package com.java.system;

import com.lordator.common.system.LibSystem;
import com.lordator.utils.system.L;

import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 音频录制与播放封装
 */
public final class JAudio {
	static {
		LibSystem.initJAudio();
	}

	/**
	 * 播放句柄
	 */
	static long playHandle = 0L;

	public native static boolean PlaySound(long playHandle, byte[] data, boolean fx);

	public native static boolean closePlay(long playHandle);

	public native static boolean playReset(long playHandle);

	public native static boolean waitPlayStop(long playHandle, long time);

	public native static boolean isPlaySound(long handle);

	/**
	 * Same as the three-argument form with fx set to true.
	 */
	public static boolean PlaySound(long playHandle, byte[] data) {
		return PlaySound(playHandle, data, true);
	}

	public native static byte[] compressAudioData(byte[] data);

	public native static byte[] unCompressAudioData(byte[] zipdata);

	/**
	 * 开始录制
	 */
	public native static boolean StartRecor(int vcid, DeviceDataHandle handle, DeviceErrorHandle daehdl);

	public native static boolean StopRecor();

	public native static long OpenPlay(WaveFormat fmt);

	public native static boolean IsSuperMPhonePlay();

	public native static boolean IsSuperMPhoneRecore();

	public synchronized native static boolean getSpeakerVolume(AudioVolume volume);

	public synchronized native static boolean setSpeakerVolume(int Volume);

	public synchronized native static boolean getMicrophoneVolume(AudioVolume volume);

	public synchronized native static boolean setMicrophoneVolume(int Volume);

	/**
	 * 填充各种类型的wav 格式数据到 WaveFile 里面
	 * 
	 * @param waveFile
	 */
	public native static boolean getWaveFileAudioData(WaveFile waveFile);

	public static void main(String[] ar) throws Throwable {
		LibSystem.initLibSystem();
		AudioVolume volume = new AudioVolume();
		L.info(":================ " + getMicrophoneVolume(volume));
		// Sets the speaker to the maximum level that getMicrophoneVolume filled into the
		// AudioVolume.
		L.info(":================ " + setSpeakerVolume(volume.dwMaxLevel));
		Frame frame = new Frame();
		Button bt = new Button("启动");
		bt.setSize(100, 50);
		bt.setLocation(0, 250);
		bt.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Kept in a final local for the callback and also stored in playHandle so the stop
				// button can close the same player.
				final long handle = OpenPlay(null);
				playHandle = handle;
				DeviceDataHandle handl = new DeviceDataHandle() {

					@Override
					public void onData(byte[] data) {
						System.out.println("________ data is " + data.length);
						// The compress/uncompress round trip only logs sizes; the original
						// captured buffer, not the decompressed one, is played.
						byte[] zipdata = compressAudioData(data);
						System.out.println("________ zipdata is " + zipdata.length);
						byte[] unzipdata = unCompressAudioData(zipdata);
						System.out.println("________ unzipdata is " + unzipdata.length);
						PlaySound(handle, data);
					}

					@Override
					public void onStart() {
					}

				};
				boolean success = StartRecor(1, handl, null);
				System.out.println("__________________" + success);
			}

		});

		Button closebt = new Button("停止");
		closebt.setSize(100, 50);
		closebt.setLocation(0, 310);
		closebt.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				StopRecor();
				// Skips closing when the start button was never pressed.
				if (playHandle != 0)
					closePlay(playHandle);
				System.out.println("_____________ Close Ok");
			}

		});
		// A null layout makes the buttons' setSize and setLocation calls decide their placement.
		frame.setLayout(null);
		frame.add(bt);
		frame.add(closebt);
		frame.setSize(800, 600);
		frame.setVisible(true);
		frame.setLocationRelativeTo(null);
	}
}
