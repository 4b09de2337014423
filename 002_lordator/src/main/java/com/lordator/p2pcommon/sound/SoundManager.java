/*
 * Keeps one AudioPlayer per caller-supplied key in an insertion-ordered map and exposes a single
 * lazily created instance. playAudio creates and registers a player for an unknown key, then
 * starts it if it is not already playing. stopAudio and stopAudioAll stop players and drop them
 * from the map, so the next playAudio for that key builds a new player. Every method except main
 * locks the instance.
 */
package com.lordator.p2pcommon.sound;

import com.lordator.common.system.LibSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SoundManager
{
	private static SoundManager instance = null;
	
	public static synchronized SoundManager getInstance()
	{
		if(SoundManager.instance == null)
		{
			SoundManager.instance = new SoundManager();
		}
		return SoundManager.instance;
	}
	
	public static void main(String[] args)
	{
		
		
		LibSystem.initLibSystem();
		// Demo that initialises the library system, then loops one file with a 5000 ms pause.
		SoundManager.getInstance().playAudio("1", new File("C:\\sent.wav"), true, 5000);
	}
	private Map<Object,AudioPlayer>      players         = null;

	private SoundManager()
	{
		this.players = new LinkedHashMap<Object,AudioPlayer>();
	}

	/**
	 * 
	 * @param key 用于标识播放歌曲队列
	 * @param binSource 播放的文件
	 * @param isLoop 是否循环播放
	 * @param pauseTime 循环播放的时候，停顿的时间
	 */
	public synchronized boolean playAudio(final Object key,final File binSource, final boolean isLoop,
			final long pauseTime)
	{
		boolean resp = false;
		try
		{
			// If the file cannot be opened, the exception is printed and false is returned.
			resp = this.playAudio(key,new FileInputStream(binSource),isLoop,pauseTime);
		}catch(Throwable e)
		{
			e.printStackTrace();
		}
		return resp;
	}
	
	/**
	 * @param key 用于标识播放歌曲队列
	 * @param bin 播放的文件流
	 * @param isLoop 是否循环播放
	 * @param pauseTime 循环播放的时候，停顿的时间
	 */
	public synchronized boolean playAudio(final Object key,final InputStream bin,final boolean isLoop,final long pauseTime)
	{
		boolean resp = false;
		try
		{
			// For a known key the existing player is reused: bin, isLoop and pauseTime are then
			// ignored, and a call while it is playing only returns true.
			AudioPlayer ap = this.players.get(key);
			if(ap == null)
			{
				// The player is created in once mode and switched to loop mode afterwards if
				// requested.
				ap = new AudioPlayer(bin,AudioPlayer.PLAYONCE);
				ap.setPauseTime(pauseTime);
				if(isLoop)
				{
					ap.setModel(AudioPlayer.PLAYLOOP);
				}
				this.players.put(key, ap);
			}
			if(!ap.isPlay())
			{
				ap.start();
			}
			resp = true;
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
		}
		return resp;
	}
	
	public synchronized boolean playAudio(final Object key,final String pathFile,final boolean isLoop,final long pauseTime)
	{
		return this.playAudio(key, new File(pathFile),isLoop,pauseTime);
	}

	/**
	 * 
	 * @param key
	 * @return 指定的音频如果不存在，返回false
	 */
	public synchronized boolean stopAudio(final Object key)
	{
		boolean resp = false;
		try
		{
			// Removing before stopping means a key is stopped at most once and is freed for a new
			// player.
			final AudioPlayer ap = this.players.remove(key);
			if(ap== null)
			{
				resp = false;
			}
			else
			{
				ap.stopPlayer();
				resp = true;
			}
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
		}
		return resp;
	}

	public synchronized void stopAudioAll()
	{
		try
		{
			final Iterator<AudioPlayer> itor = this.players.values().iterator();
			while(itor.hasNext())
			{
				final AudioPlayer ap = itor.next();
				if(ap != null)
				{
					ap.stopPlayer();
				}
				// Removal goes through the iterator so the map can change during the loop.
				itor.remove();
			}
			this.players.clear();
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
		}
	}

}
