/*
 * Singleton worker loop, started from its static initializer, that moves queued IBackground tasks
 * from a wait map to a process map and runs them on a pool of 10 threads. Tasks are keyed by url,
 * and a url already in either map is ignored, so duplicates are dropped. Each handle call moves at
 * most one task. A task stays in processMap after it runs until removeBackground or clear takes it
 * out.
 */
package com.lordator.android.ui.mgr;

import com.lordator.android.ui.interfaces.IBackground;
import com.lordator.common.thread.JavaThread;
import com.lordator.vos.JBox;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundMgr extends JavaThread {

	public static final BackgroundMgr inst = new BackgroundMgr();
	static{
		// Runs after inst is assigned, so the loop starts as soon as the class loads.
		inst.tryStart();
	}
	private JBox<String, IBackground> waitMap = null;
	private JBox<String, IBackground> processMap = null;
	private ThreadPoolExecutor multiThreadPool = null;
	

	public static BackgroundMgr getInstance() {
		return inst;
	}

	private BackgroundMgr(){
		waitMap = new JBox<String, IBackground>();
		processMap = new JBox<String, IBackground>();
	    // With core and maximum both 10 and an unbounded queue, extra tasks wait in the queue
	    // instead of creating more threads.
	    multiThreadPool = createThreadPoolExecutor(10,10,60L,TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}
	
	private ThreadPoolExecutor createThreadPoolExecutor(int corePoolSize,
			int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) 
	{
		ThreadPoolExecutor threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		// CallerRunsPolicy makes a rejected task run on the thread that submitted it, which here
		// is the manager's own loop.
		threadPool.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
		return threadPool;
	}
	
	public synchronized void addBackground(String url, IBackground b){
		if(url != null && b != null && !waitMap.hasItem(url)){
			if(!processMap.hasItem(url)){
				waitMap.putItem(url, b);
			}
		}
	}
	
	public synchronized IBackground getBackground(String url) {
		if (url == null) {
			return null;
		}
		IBackground background = waitMap.getItem(url);
		if (background == null) {
			background = processMap.getItem(url);
		}
		return background;
	}

	/**
	 * The wait map is checked first, so a url that is queued and not yet started is taken from
	 * there.
	 */
	public synchronized IBackground removeBackground(String url) {
		if (url == null) {
			return null;
		}
		IBackground background = waitMap.removeItem(url);
		if (background == null) {
			background =processMap.removeItem(url);
		}
		return background;
	}
	
	/**
	 * Waiting tasks get doCancel and started tasks get doStop; both maps end up empty.
	 */
	public synchronized void clear(){
		List<IBackground> bgList = waitMap.removeAll();
		for(IBackground bg : bgList){
			if(bg != null){
				bg.doCancel();
			}
		}
		for(IBackground gb : processMap.removeAll()){
			if(gb != null){
				gb.doStop();
			}
		}
	}

	@Override
	protected boolean handle() throws Throwable {
		// This check is made without the lock as a cheap early exit; the real removal below is
		// made under the lock.
		if (waitMap.isEmpty()) {
			return true;
		}
		IBackground bg = null;
		synchronized (this) {
			List<String> keyList  = waitMap.getKeyAll();
			if(keyList != null && !keyList.isEmpty()){
				// Only the key at index 0 of getKeyAll is taken per call.
				String url = keyList.get(0);
				if(url != null){
					bg = waitMap.removeItem(url);
					if(bg != null){
						processMap.putItem(url, bg);
					}
				}
			}
		}
		// The task is submitted outside the lock, so a slow submission, or a caller-run task, does
		// not block addBackground and the other locked methods.
		if(bg != null){
			multiThreadPool.execute(bg);
		}
		return true;
	}
}
