package com.gauss.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for com.gauss.recorder.SpeexRecorder (the JNI Speex recorder of the Speex Android demo,
 * not on Maven Central). Records 8 kHz 16-bit mono PCM with AudioRecord into a WAV file instead of
 * Speex; vEMR holds the current level, 0 to 100.
 */
public class SpeexRecorder implements Runnable {

	private static final int RATE = 8000;

	public volatile double vEMR = 0;
	private volatile boolean recording = false;
	private final String fileName;

	public SpeexRecorder(String fileName) {
		this.fileName = fileName;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public boolean isRecording() {
		return recording;
	}

	@Override
	public void run() {
		int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), 320);
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size);
		short[] buf = new short[size / 2];
		byte[] bytes = new byte[buf.length * 2];
		RandomAccessFile out = null;
		try {
			out = new RandomAccessFile(fileName, "rw");
			out.setLength(0);
			out.write(new byte[44]);
			int total = 0;
			record.startRecording();
			while (recording) {
				int n = record.read(buf, 0, buf.length);
				if (n <= 0) {
					continue;
				}
				int max = 0;
				for (int i = 0; i < n; i++) {
					max = Math.max(max, Math.abs((int) buf[i]));
					bytes[i * 2] = (byte) buf[i];
					bytes[i * 2 + 1] = (byte) (buf[i] >> 8);
				}
				vEMR = max * 100.0 / 32768;
				out.write(bytes, 0, n * 2);
				total += n * 2;
			}
			out.seek(0);
			out.write(wavHeader(total));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			vEMR = 0;
			try {
				record.stop();
			} catch (IllegalStateException e) {
			}
			record.release();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static byte[] wavHeader(int dataLen) {
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + dataLen).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2)
				.putShort((short) 16).put("data".getBytes()).putInt(dataLen);
		return b.array();
	}
}
