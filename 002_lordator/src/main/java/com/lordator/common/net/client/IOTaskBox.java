package com.lordator.common.net.client;

import com.lordator.common.thread.JavaThread;
import com.lordator.utils.system.L;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>Title: IOTaskBox</p>
 * <p>Description: 发送盒子 </p> 
 */
public final class IOTaskBox extends JavaThread {

	private static IOTaskBox instance = null ;
	
	/**
	 * LinkedHashMap keeps insertion order, so pending tasks are sent in the order they were added.
	 */
	private Map<Long , IOTask> tasks = null ;
	
	/**
	 *  构造方法
	 */
	private IOTaskBox(){
		this.tasks = new LinkedHashMap<Long, IOTask>();
	}
	
	/**
	 *  添加发送任务
	 *  @param ioTask
	 */
	public static boolean addTask(IOTask ioTask){
		boolean ret = false ;
		if(IOTaskBox.instance == null){
			return ret ;
		}
		if( ioTask == null){
			// A null or invalid task, or a taskID already in the box, is rejected with an exception.
			throw new NullPointerException("ioTask is Null .... ");
		}
		if(!ioTask.isValildate()){
			throw new RuntimeException("IOTask is Not Vaildate... check is paremt value ..... ");
		}
		synchronized(instance){
			if(instance.tasks.containsKey(ioTask.taskID)){
				throw new RuntimeException("IOTask is has in list ......");
			}
			// Tasks are keyed by taskID.
			instance.tasks.put(ioTask.taskID, ioTask);
		}
		ret = true;
		return ret ;
	}
	
	public static void clear(){
		if(instance != null){
			synchronized(instance){
				instance.tasks.clear();
			}
		}
	}
	
	protected static synchronized IOTaskBox getInstance(){
		if(instance == null){
			instance = new IOTaskBox();
		}
		return instance;
	}
	
	protected void doClose() {
		L.trace(":=========== close step1 ");
		if(IOTaskBox.instance != null){
			IOTaskBox.instance.tryWaitStop();
		}
		// The singleton is cleared, so the next getInstance builds a fresh box with no tasks.
		IOTaskBox.instance = null;
		L.trace(":=========== close step2 ");
	}
	
	@Override
	protected boolean handle() throws Throwable {
		if( !IOKeeper.isClosed() ){
			// Works on a snapshot, so removeTask can change the map during the loop.
			IOTask[] ioTasks;
			synchronized(this){
				ioTasks = this.tasks.values().toArray(new IOTask[0]);
			}
			for(int i = 0; i < ioTasks.length ; i++){
				IOTask ioTask = ioTasks[i];
				if(ioTask == null) continue;
				
				//设置创建时间
				if(ioTask.createTime <= 0){
					ioTask.createTime = System.currentTimeMillis(); 
				}
				//设置发送时间
				if(ioTask.sendTime == -1){
					ioTask.sendTime = System.currentTimeMillis();
					//发送消息
					IOKeeper.writeData(ioTask.pack);
					L.trace(":========= send Pack to Server ");
				}
				//判断是否超时 , 删除有结果的任务
				long cutime = System.currentTimeMillis();
				if(ioTask.isResult()){
					this.removeTask(ioTask.taskID);
				}
				// Timeouts are measured from sendTime. The task is removed and told through
				// onTaskTimeOut, unless a reply took it out first.
				if(!ioTask.isResult() && cutime - ioTask.sendTime >= ioTask.timeOut){
					if(this.removeTask(ioTask.taskID) != null) ioTask.onTaskTimeOut();
				}
			}
			return true;
		}
		// Returns false while the keeper is closed, and pending tasks are kept.
		return false;
	}

	@Override
	protected boolean onErrorProcess(Throwable e) throws Throwable {
		e.printStackTrace();
		return true;
	}
	
	public synchronized IOTask removeTask(Long taskID){
		return this.tasks.remove(taskID);
	}
}
