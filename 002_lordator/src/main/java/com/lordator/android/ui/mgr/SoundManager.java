/*
 * Plays short sounds through a SoundPool on the ring stream, with at most count sounds at once (5
 * by default), and drives the vibrator. A resource must be loaded with doCreateAudioPlay before
 * doPlayerSound can find it; the map links resource ids to pool sound ids. Loading is asynchronous
 * and its completion is only logged, so a play right after loading can come before the sample is
 * ready.
 */
package com.lordator.android.ui.mgr;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;

public class SoundManager implements SoundPool.OnLoadCompleteListener {

	private SoundPool pool = null;
	private JBox<Integer, Integer> map = null;
	private Context context = null;
	
	public SoundManager(){
		this(5);

	}
	
	public SoundManager(int count) {
		pool = new SoundPool(count, AudioManager.STREAM_RING, 0);
		pool.setOnLoadCompleteListener(this);
		map = new JBox<Integer, Integer>();
		context = ContextUtils.context;
	}

	public synchronized boolean doCreateAudioPlay(int nResID){
		boolean bOK = false;
		// Returns true once the load has been requested, not when it finishes; loading the same id
		// again replaces its mapping.
		if(context != null && nResID > 0){
			bOK = true;
			int nSoundID = pool.load(context, nResID, 1);
			map.putItem(nResID, nSoundID);
		}
		return bOK;
	}
	
	public synchronized boolean doPlayerSound(int nResID){
		boolean bOk = false;
		Integer nSoundID = map.getItem(nResID);
		if(nSoundID != null){
			bOk = true;
			// Plays at full volume on both channels, priority 0, with no loop and at normal rate;
			// true means only that a mapping existed.
			pool.play(nSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
		}
		return bOk;
	}
	
	public boolean doPlayerShake(){
		boolean bOK = true;
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(500);
		return bOK;
	}
	
	public boolean doPlayerShake(long time){
		boolean bOK = true;
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(time);
		return bOK;
	}
	
	public boolean doPlayerShake(long[] timesets, boolean isrepeat){
		boolean bOK = true;
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The repeat value is an index into timesets: -1 plays the pattern once, and 1 repeats
		// from the second entry until cancelled, so [0,200,100,200] loops over 200,100,200.
		int nRepeat = -1;
		if(isrepeat){
			nRepeat = 1;
		}
		vibrator.vibrate(timesets, nRepeat);
		return bOK;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		L.info(":================== SoundManager.onLoadComplete smpleId="+sampleId+", status="+status);
	}
	
}
