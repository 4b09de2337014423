/*
 * Forwards play, stop and stopped-state calls to one static VoicePlayer shared by every caller;
 * the File overload passes on its absolute path.
 */
package com.lordator.android.ui.utils;

import com.lordator.android.ui.voice.VoicePlayer;

import java.io.File;

public final class VoiceUtils {
	private static VoicePlayer player = new VoicePlayer();
	public static boolean doPlay(String fileName) {
		return player.doPlay(fileName);
	}
	public static boolean doPlay(File file) {
		return doPlay(file.getAbsolutePath());
	}
	public static boolean isStoped(){
		return player.isStoped();
	}
	public static void doStop() {
		player.doStop();
	}
}
