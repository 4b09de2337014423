/*
 * Plays one audio clip on its own worker thread, either once or repeatedly. onInitThread buffers
 * the source stream into memory, opens a Clip on the first run, starts it and arms a timer of clip
 * length plus pause. handle then checks that timer: in loop mode it rewinds and restarts the clip,
 * and in once mode it returns false. stopPlayer stops the thread and rewinds the clip, so a later
 * start plays from the beginning.
 */
package com.lordator.p2pcommon.sound;

import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.utils.system.L;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

public class AudioPlayer extends JavaThread
{
	/**
	 * Play modes compared against playModel; these are public mutable fields.
	 */
	public static int           PLAYLOOP  = 0;
	public static int           PLAYONCE  = 1;

	private int                 playModel = PLAYONCE;
	private InputStream         inputStream = null;
	private TimeOutHandle       timeout   = null;
	private Clip                clip      = null;
	private AudioInputStream    audioStream = null;
	/**
	 * Gap in milliseconds added after each play; the default is 3000.
	 */
	private Long				pauseTime = (long)1000*3;

	public AudioPlayer(final File audio)
	{
		this(audio, AudioPlayer.PLAYONCE);
	}

	public AudioPlayer(final File audio, final int plMode)
	{
		try
		{
		// If opening fails, inputStream stays null and only the stack trace is printed.
		this.inputStream = new FileInputStream(audio);
		} catch (Exception e )
		{
			e.printStackTrace();
		}
		this.timeout = new TimeOutHandle(0);
		this.playModel = plMode;
	}

	public AudioPlayer(final InputStream audio)
	{
		this(audio, AudioPlayer.PLAYONCE);
	}

	public AudioPlayer(final InputStream audio, final int plMode)
	{
		this.timeout = new TimeOutHandle(0);
		this.inputStream = audio;
		this.playModel = plMode;
	}

	/**
	 * 将输入流全部读入内存
	 * @return
	 */
	private InputStream bufferInput()
	{
		ByteArrayInputStream resp = null;
		try
		{
			// Reads the whole source into a byte array. The resulting ByteArrayInputStream
			// supports mark and reset, which AudioSystem.getAudioInputStream needs to detect the
			// format and which onErrorProcess relies on. Returns null on failure.
			final int size = this.inputStream.available();
			byte[] by = new byte[size];
			this.inputStream.read(by);
			resp = new ByteArrayInputStream(by);
			this.inputStream.close();
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
		}
		return resp;
	}

	@Override
	protected boolean handle() throws Throwable
	{
		boolean resp = true;
		if(this.timeout.isTimeOver())
		{
			this.timeout.commit();
			this.clip.stop();
			// Rewinds so the next start plays from frame 0.
			this.clip.setFramePosition(0);
			if(this.playModel == PLAYLOOP)
			{
				this.clip.start();
				this.audioStream.close();
			}
			else
			{
				resp = false;
			}
		}
		return resp;
	}

	public boolean isPlay()
	{
		return this.isStaring();
	}

	@Override
	protected boolean onErrorProcess(final Throwable e) throws Throwable
	{
		e.printStackTrace();
		this.inputStream.reset();
		return false;
	}

	@Override
	protected boolean onInitThread() throws Throwable
	{
		// Decoding and opening happen only on the first start; later starts reuse the open clip.
		if(this.audioStream == null && this.clip == null)
		{
			this.inputStream = this.bufferInput();
			L.info(inputStream);
			this.audioStream = AudioSystem.getAudioInputStream(this.inputStream);
			clip = (Clip)AudioSystem.getLine(new DataLine.Info(Clip.class, this.audioStream.getFormat()));
	         
	         clip.open(this.audioStream);
	         // Example: a 2,500,000 microsecond clip gives 2501 ms, and adding the default 3000 ms
	         // pause sets a 5501 ms timer.
	         long msLength = clip.getMicrosecondLength()/1000 + 1;
	         this.timeout.setTimeOut(msLength + this.pauseTime);
	         
		}
		// Playback begins at the clip's current frame, which is why every stop path rewinds to 0.
		this.clip.start();
		this.audioStream.close();
		this.timeout.commit();
		return true;
	}
	
	public void setModel(int playModel)
	{
		this.playModel = playModel;
	}
	
	public void setPauseTime(Long pauseTime)
	{
		this.pauseTime = pauseTime;
	}

	public void start()
	{
		this.tryStart();
	}

	public void stopPlayer()
	{
		this.tryWaitStop();
		if(this.clip != null)
		{
			this.clip.stop();
			// Rewinds so a later start begins at the first frame.
			this.clip.setFramePosition(0);
		}
	} 
}
