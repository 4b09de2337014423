/*
 * Buffers a user's presence state so callers can detect changes: updateState stores the first
 * state as current and later ones as pending, and tryNext returns a state only when there is
 * something new to report. All state access locks the instance, while userKey is read and written
 * without the lock.
 */
package com.lordator.p2pcommon.p2pServer.userstate;

public final class UStateBuff
{
	private UserState currentState = null;
	private UserState pendingState = null;
	private long      userKey      = -1;

	public UStateBuff()
	{}

	public UStateBuff(final UserState state)
	{
		this.currentState = state;
	}

	public synchronized void clear()
	{
		// The value -1 is the same as a freshly built buffer and means no key has been set.
		this.userKey = -1;
		this.currentState = null;
		this.pendingState = null;
	}

	public long getUserKey()
	{
		return this.userKey;
	}

	public void setUserTimeKey(final long key)
	{
		this.userKey = key;
	}

	/**
	 * Trace: with current=ONLINE and pending=null, the call returns ONLINE and copies it to
	 * pending. A second call returns null because the two are equal. After updateState(BUSY), the
	 * call returns BUSY and makes it current. Equality comes from UserState.equals, so both value
	 * and name must match.
	 */
	public synchronized UserState tryNext()
	{
		UserState resp = null;

		if(this.currentState != null || this.pendingState != null)
		{
			if(this.pendingState == null)
			{
				this.pendingState = this.currentState;
				resp = this.pendingState;
			}
			else if(!this.pendingState.equals(this.currentState))
			{
				this.currentState = this.pendingState;
				resp = this.currentState;
			}
		}
		return resp;
	}

	/**
	 * 更新状态
	 * 
	 * @param state
	 */
	public synchronized void updateState(final UserState state)
	{
		if(this.currentState == null)
		{
			this.currentState = state;
		}
		else
		{
			// A later update before tryNext overwrites the pending state, so only the latest one
			// is kept.
			this.pendingState = state;
		}
	}

	public synchronized void updateState(final Integer stateVal, final String stateDesc)
	{
		if(this.currentState == null)
		{
			this.currentState = UserState.getState(stateVal, stateDesc);
		}
		else
		{
			this.pendingState = UserState.getState(stateVal, stateDesc);
		}
	}
}
