/*
 * A session that holds one parameter object and runs named UI works one at a time. executeWork
 * starts a work at once when nothing is running or waiting, and queues it otherwise. finishWork
 * drops the finished work and starts the next queued one, and the cancel methods stop work. Every
 * queue access locks on works, and a work is started only while SessionMgr still lists this
 * session's ID. close deregisters the session. The parameter p is built through Ioc in
 * createParameter and then filled by copyParameter.
 */
package com.lordator.common.session;

import com.lordator.common.gui.work.BaseUIWork;
import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.vos.JBox;

import java.util.List;

/**
 * 将该类继承
 */
public abstract class AbstractSession<Parameter> implements ISession<Parameter>
{
	/**
	 * 文件类型
	 */
	public static final int SESSION_TYPE_FILE = 1;
	
	public static final int SESSION_TYPE_LEAVEL_FILE = 2;
	
	/**
	 * 视频类型
	 */
	public static final int SESSION_TYPE_VIDO = 3;
	
	/**
	 * 音频类型
	 */
	public static final int SESSION_TYPE_AUDIO = 4;
	
	/**
	 * 远程的交换数据
	 */
	public static final int SESSION_TYPE_REMOTE = 5;
	
	/**
	 * 唯一的ID
	 */
	private Long sessionID = null;
	
	/**
	 * @return the sessionName
	 */
	public String getSessionName()
	{
		return sessionName;
	}
	
	/**
	 * @return the sessionType
	 */
	public int getSessionType()
	{
		return sessionType;
	}
	
	/**
	 * 输入 输出参数
	 */
	public Parameter p = null;
	
	/**
	 * 会话类型
	 */
	private int sessionType = -1;
	
	/**
	 * 会话名称
	 */
	private String sessionName = "";
	
	/**
	 * 用户编号
	 */
	private Long userKey = null;
	
	/**
	 * @return the userKey
	 */
	public Long getUserKey()
	{
		return userKey;
	}
	
	/**
	 * @param userKey
	 *            the userKey to set
	 */
	public void setUserKey(Long userKey)
	{
		this.userKey = userKey;
	}
	
	/**
	 * 等待执行的操作
	 */
	private JBox<String, BaseUIWork> works = null;
	
	/**
	 * 当前的操作
	 */
	private BaseUIWork currentWork = null;
	
	/**
	 * @param sessionType
	 * @param sessionName
	 */
	protected AbstractSession(int sessionType, String sessionName)
	{
		// The ID is a nanoTime reading. SessionMgr keys its map by it, and executeWork and close
		// look the session up by the current value, so changing it after registration changes
		// which entry they find.
		sessionID = System.nanoTime();
		this.sessionType = sessionType;
		this.sessionName = sessionName;
		works = new JBox<>();
	}
	
	/**
	 * 
	 * 添加操作
	 * @param work
	 */
	protected final synchronized <T extends BaseUIWork> void executeWork(T work)
	{
		// A null work is ignored. A work offered after the session has left SessionMgr is dropped
		// without running.
		if (work != null)
		{
			synchronized (works)
			{
				// 回话是否已经关闭
				if (SessionMgr.getInstancel().hasSession(getSessionID()))
				{
					// A non-empty queue or a running work means the new work must wait; otherwise
					// it runs immediately and is not put in the queue.
					if (!works.isEmpty() || currentWork != null)
					{
						works.putItem(work.getWorkName(), work);
					} else
					{
						currentWork = work;
						// execute runs while both this object's monitor and the works lock are
						// held.
						currentWork.execute();
					}
				}
				works.notifyAll();
			}
		}
	}
	
	/**
	 * 如果当前操作完成，则处理下一个操作
	 */
	protected final void finishWork()
	{
		synchronized (works)
		{
			// 将这个操作移除
			if (currentWork != null)
			{
				// Removing by name also clears the copy that close puts back into the queue when
				// cancel failed.
				works.removeItem(currentWork.getWorkName());
				currentWork = null;
			}
			
			// 获取下一个执行集合的操作
			List<String> ns = works.getKeyAll();
			
			// 如果 仍然还有操作的话
			if (!ns.isEmpty())
			{
				// 先进先出
				String n = ns.remove(0);
				// 如果任务名称存在，说明有执行的操作
				if (n != null && !n.isEmpty())
				{
					// A work started from the queue stays in works while it runs; it is removed by
					// name on the next finishWork call.
					currentWork = works.getItem(n);
					if (currentWork != null)
					{
						currentWork.execute();
					}
				}
				works.notifyAll();
			}
		}
	}
	
	/**
	 * 取消当前的操作
	 */
	protected final void cancelWork()
	{
		synchronized (works)
		{
			// currentWork is not cleared here. Until finishWork runs, later executeWork calls keep
			// queueing instead of starting.
			if (currentWork != null)
			{
				works.removeItem(currentWork.getWorkName());
				currentWork.cancel();
				works.notifyAll();
			}
		}
	}
	
	/**
	 * 取消全部的操作
	 */
	protected final void cancelWorkAll()
	{
		synchronized (works)
		{
			// Only the queue is emptied; currentWork stays set after cancel, so new works still
			// queue until finishWork.
			works.clear();
			if (currentWork != null)
			{
				currentWork.cancel();
			}
			works.notifyAll();
		}
	}
	
	/**
	 * 判断是否存在这个操作
	 * @param workName
	 * @return
	 */
	public final boolean hasWork(String workName)
	{
		synchronized (works)
		{
			// 如果当前的操作存在
			boolean has = works.hasItem(workName);
			if (!has)
			{
				if(currentWork != null)
				{
					has  = currentWork.getWorkName().equals(workName);
				}
			}
			works.notifyAll();
			return has;
		}
	};
	
	@Override
	public synchronized void close()
	{
		// The body runs only while the session is registered, so a second close does nothing.
		if (SessionMgr.getInstancel().hasSession(getSessionID()))
		{
			synchronized(works)
			{
				boolean ok  = false;
				
				// This removes the session from both of SessionMgr's indexes, using the user key
				// stored on this session.
				SessionMgr.getInstancel().removeSession(getSessionID(),getUserKey());
				
				if(currentWork != null)
				{
					ok = currentWork.cancel();
				}
				// 直接清空队列直接进入关闭流程
				works.clear();
				
				// 当前操作未能取消时，将其留在队列中
				if(ok != true && currentWork != null)
				{
					works.putItem(currentWork.getWorkName(), currentWork);
				}
				
				works.notifyAll();
			}
		}
	}
	
	/**
	 * @param parameter
	 */
	@Override
	public Parameter copyParameter(Parameter parameter)
	{
		// This returns null without copying when p has not been created yet or when parameter is
		// null. Otherwise p is replaced by what copyObject returns, with "userKey" passed along.
		return (this.p != null && parameter != null) ? (this.p = ObjectUtil.copyObject(parameter, this.p,
		        "userKey")) : (null);
	}
	
	/**
	 * @param sessionID
	 *            the sessionID to set
	 * @return 原来的sessionID
	 */
	@Override
	public final synchronized Long setSessionID(Long sessionID)
	{
		// A null ID is ignored and null is returned; otherwise the previous ID is returned.
		if (sessionID == null)
		{
			return null;
		}
		Long old = this.sessionID;
		this.sessionID = sessionID;
		return old;
	}
	
	/**
	 * @param parameter
	 * @return 原来的参数
	 */
	@Override
	public final synchronized Parameter setParameter(Parameter parameter)
	{
		// A null parameter leaves p unchanged and returns null.
		if (parameter == null)
		{
			return null;
		}
		Parameter old = this.p;
		this.p = parameter;
		return old;
	}
	
	/**
	 * @return the sessionID
	 */
	@Override
	public final Long getSessionID()
	{
		return sessionID;
	}
	
	/**
	 * @return the parameter
	 */
	@Override
	public final Parameter getParameter()
	{
		return p;
	}
	
	/**
	 * @param parameterClass
	 * @return
	 * @see com.lordator.common.session.ISession#createParameter(java.lang.Class)
	 */
	@Override
	public Parameter createParameter(Class<?> parameterClass)
	{
		return this.createParameter(parameterClass, null);
	}
	
	/**
	 * @param parameterClass
	 * @param parameterValue
	 * @return
	 * @see com.lordator.common.session.ISession#createParameter(java.lang.Class, java.lang.Object)
	 */
	@Override
	public final synchronized Parameter createParameter(Class<?> parameterClass,Parameter parameterValue)
	{
		if (parameterClass == null)
		{
			return null;
		}
		// 不存在创建，创建，否则，表示 输入输出同一个参数
		if (this.p == null)
		{
			CHandle c = Ioc.getIntanceFromClass(parameterClass);
			// If Ioc cannot supply or build the instance, null is returned and p stays null.
			if (c == null || !c.newInstance())
			{
				return null;
			}
			this.p = c.getObject();
		}
		this.copyParameter(parameterValue);
		return this.p;
	}
}
