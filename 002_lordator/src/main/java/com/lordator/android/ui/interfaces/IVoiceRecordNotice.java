package com.lordator.android.ui.interfaces;

/**
 * Receives the current sound level while a voice is being recorded.
 */
public interface IVoiceRecordNotice {
	/**
	 * 声音接收
	 * @param size
	 */
	public void onSoundSizeNotice(double size);
}
