/*
 * A process-wide registry of sessions, kept in two indexes: one by session ID and one list per
 * user key. putSession(userkey, session) stamps the key on the session and fills both indexes.
 * removeSession(id, userKey) clears both, while removeSession(id) and removeSessinListByUserKey
 * each touch only one. Every instance method is synchronized on the manager.
 */
package com.lordator.common.session;

import com.lordator.vos.JBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话管理者
 */
public class SessionMgr
{
	private static SessionMgr instance = null;

	/**
	 * 按会话编号保存的会话
	 */
	private JBox<Long, AbstractSession<?>> sessions = null;

	/**
	 * 按用户编号保存的会话集合
	 */
	private JBox<Long, List<AbstractSession<?>>> sessionsByUserKey = null;

	private SessionMgr()
	{
		sessions = new JBox<>();
		sessionsByUserKey = new JBox<>();
	}

	/**
	 * 
	 * @return
	 */
	public synchronized static SessionMgr getInstancel()
	{
		if (instance == null)
		{
			instance = new SessionMgr();
		}
		return instance;
	}

	/**
	 * 清楚管理者
	 */
	public synchronized void clear()
	{
		sessions.clear();
		sessionsByUserKey.clear();
		// Dropping the instance makes the next getInstancel build a fresh empty manager;
		// references taken earlier still point to this cleared one.
		instance = null;
	}

	/**
	 * 
	 * @param userkey
	 * @param session
	 */
	public synchronized void putSession(Long userkey, AbstractSession<?> session)
	{
		if (session != null)
		{
			session.setUserKey(userkey);
			putSession(session);
			// A user's list is created on that user's first session. Putting the same session
			// twice adds it twice to the list.
			List<AbstractSession<?>> atribut = sessionsByUserKey.getItem(userkey);
			if (atribut == null)
			{
				atribut = new ArrayList<>();
				sessionsByUserKey.putItem(userkey, atribut);
			}
			atribut.add(session);
		}
	}

	/**
	 * 移除一个会话的集合
	 * 
	 * @param userKey 用户的编号
	 * @return 具体的移除会话记录
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends AbstractSession<?>> List<T> removeSessinListByUserKey(Long userKey)
	{
		// Only the per-user list is removed; its sessions stay in the ID index, so hasSession
		// still reports them.
		return (List<T>) sessionsByUserKey.removeItem(userKey);
	}
	
	/**
	 * 判断是否存在用户相关的会话
	 *
	 * @param userKey
	 * @return
	 */
	public synchronized boolean hasSessionListByUserKey(Long userKey)
	{
		return sessionsByUserKey.hasItem(userKey);
	}
	
	/**
	 * 获取用户的所有会话
	 *
	 * @param userKey
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends AbstractSession<?>> List<T> getSessionListByUserKey(Long userKey)
	{
		return (List<T>) sessionsByUserKey.getItem(userKey);
	}

	/**
	 * 判断指定用户是否存在指定类型的会话
	 * 
	 * @param sessionType 会话类型
	 * @param userKey 用户的编号
	 * @return 是否存在会话
	 */
	public synchronized boolean hasSessionByUserKey(int sessionType, Long userKey)
	{
		List<AbstractSession<?>> atribut = sessionsByUserKey.getItem(userKey);
		// A missing or empty list gives false without scanning.
		boolean ok = (atribut != null) && !atribut.isEmpty();

		if (ok)
		{
			ok = false;
			for (AbstractSession<?> sessionInner : atribut)
			{
				// 类型相同
				if (sessionInner.getSessionType() == sessionType)
				{
					ok = true;
					break;
				}
			}
		}
		return ok;
	}

	/**
	 * 判断是否存在会话
	 * 
	 * @param sessionID
	 * @return
	 */
	public synchronized boolean hasSession(Long sessionID)
	{
		// A null ID reports true, so AbstractSession treats a session without an ID as still open.
		return sessionID == null ? true : sessions.hasItem(sessionID);
	}

	/**
	 * 初始化一个回话
	 * 
	 * @param session
	 */
	public synchronized <T extends AbstractSession<?>> void putSession(T session)
	{
		if (session != null)
		{
			sessions.putItem(session.getSessionID(), session);
		}
	}

	/**
	 * 获取一个回话
	 * 
	 * @param sessionID
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends AbstractSession<?>> T getSession(Long sessionID)
	{
		return (T) (sessions.getItem(sessionID));
	}
	
	/**
	 * 获取会话结果集
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends AbstractSession<?>> List<T> getSessionList()
	{
		return (List<T>) sessions.getItemsAll();
	}

	/**
	 * 关闭回话
	 * 
	 * @param sessionID
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends AbstractSession<?>> T removeSession(Long sessionID)
	{
		// Only the ID index is updated; the session remains in its user's list.
		return (T) (sessions.removeItem(sessionID));
	}

	/**
	 * 关闭会话
	 * 
	 * @param sessionID
	 *            会话编号
	 * @param userKey
	 *            用户的编号
	 * @return 具体的会话
	 * @param <T>
	 *            会话类型
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends AbstractSession<?>> T removeSession(Long sessionID, Long userKey)
	{
		AbstractSession<?> x = sessions.removeItem(sessionID);
		if (x != null)
		{
			// The list entry is removed only when the ID was found. If userKey differs from the
			// key the session was put under, its entry stays in the other user's list.
			List<AbstractSession<?>> atribut = sessionsByUserKey.getItem(userKey);
			if (atribut != null && !atribut.isEmpty())
			{
				atribut.remove(x);
			}
		}
		return (T) x;
	}
}
