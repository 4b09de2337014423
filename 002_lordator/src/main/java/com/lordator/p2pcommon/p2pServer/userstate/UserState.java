/*
 * Represents a presence state as a numeric value plus a display name, with shared constants for
 * the built-in states and factories for custom ones. Names for values 0 to 8 come from parallel
 * language tables chosen at construction, while getDesc re-reads the table so built-in
 * descriptions follow the current language. Equality and hashing use both value and name, and the
 * like-methods sort values into online, offline and away groups.
 */
package com.lordator.p2pcommon.p2pServer.userstate;

import com.lordator.resource.string.LanguageType;

public class UserState
{
	/**
	 * The tables are indexed directly by stateValue, so table values run from 0 to 8; a larger
	 * value passed to getState(int) throws ArrayIndexOutOfBoundsException.
	 */
	static final transient String[] chineseNames = { "离线", "联机", "离开", "隐身", "忙碌", "通话中", "就餐", "自定义状态", "" };
	static final transient String[] englishNames = { "Offline", "Online", "Leave", "Hidden", "Busy", "Call", "Lunch", "Custom", "" };
	static final transient String[] msnCodes = { "", "FLN", "NLN", "AWY", "HDN", "BSY", "PHN", "LUN", "SELF__" };

	/**
	 * This is the only negative constant: it gets a fixed name instead of a table entry, and an
	 * empty MSN code.
	 */
	public static final UserState   SCECOND  = new UserState(-1); // 二次登陆
	public static final UserState   OFFLINE  = new UserState(0);
	public static final UserState   ONLINE   = new UserState(1);
	public static final UserState   LEAVE    = new UserState(2);
	public static final UserState   HIDEN    = new UserState(3);
	public static final UserState   BUSY     = new UserState(4);
	public static final UserState   PHONE    = new UserState(5);
	public static final UserState   LUNCH    = new UserState(6);
	public static final UserState   CUSTOM   = new UserState(7);
	public static final UserState   CUSTOM1  = new UserState(8);

	/**
	 * Returns value 7 with its table name, replaced by customName when one is given.
	 */
	public static UserState getCustomState(final String customName)
	{
		final UserState resp = new UserState(CUSTOM.getState());
		if(customName != null)
		{
			resp.setCustomStateName(customName);
		}
		return resp;
	}

	/**
	 * 获得系统设定的状态
	 */
	public static UserState getState(final int state)
	{
		return new UserState(state);
	}

	/**
	 * Bypasses the tables, so the name is exactly stateDesc, possibly null; getState(1, null)
	 * therefore does not equal ONLINE, because the names differ.
	 */
	public static UserState getState(final int stateVal, final String stateDesc)
	{
		final UserState resp = new UserState();
		resp.setState(stateVal);
		resp.setCustomStateName(stateDesc);
		return resp;
	}

	public static UserState getState(final String state)
	{
		// Non-numeric text throws NumberFormatException.
		return UserState.getState(Integer.valueOf(Integer.parseInt(state)));
	}

	public static boolean isCustomState(final int state)
	{
		// True for 7, 8 and any higher value.
		return state >= CUSTOM.getState();
	}

	int    stateValue = 0;
	String stateName  = null;

	private UserState()
	{}

	private UserState(final int state)
	{
		this.stateValue = state;
		if(state >= 0)
		{
			if(LanguageType.isEnglish())
			{
				this.stateName = englishNames[state];
			}
			else
			{
				this.stateName = chineseNames[state];
			}
		}
		else
		{
			this.stateName = "二次登录";
		}
	}

	/**
	 * The name is part of equality, and table names depend on the language at construction time,
	 * so the same value built under different languages is not equal.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		if(this.getClass() != obj.getClass())
			return false;
		final UserState other = (UserState)obj;
		if(this.stateName == null)
		{
			if(other.stateName != null)
				return false;
		}
		else if(!this.stateName.equals(other.stateName))
			return false;
		if(this.stateValue != other.stateValue)
			return false;
		return true;
	}

	public String getDesc()
	{
		String resp = "";
		// Custom and negative states show their own name; others re-read the table, so the description follows
		// the current language rather than the one used at construction.
		if(this.stateValue >= CUSTOM.stateValue || this.stateValue < 0)
		{
			resp = this.stateName;
		}
		else if(LanguageType.isEnglish())
		{
			resp = englishNames[this.stateValue];
		}
		else
		{
			resp = chineseNames[this.stateValue];
		}
		return resp;
	}

	/**
	 * 转换成Msn的状态
	 * 
	 * @return
	 */
	public String getMsnState()
	{
		// Values of 0 and above index msnCodes directly; negative values have no code.
		if(this.stateValue < 0)
		{
			return "";
		}
		return msnCodes[this.stateValue];
	}

	public Integer getState()
	{
		return this.stateValue;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.stateName == null ? 0 : this.stateName.hashCode());
		result = prime * result + this.stateValue;
		return result;
	}

	public boolean isCustomState()
	{
		return isCustomState(this.stateValue);
	}

	public boolean isSameUserState(final int stateVal, final String stateDesc)
	{
		// Makes the same comparison as equals, but on raw parts and without the class check.
		boolean resp = (this.stateName == null ? stateDesc == null : this.stateName.equals(stateDesc)) && this.stateValue == stateVal;
		return resp;
	}

	public boolean isSameUserState(final UserState state)
	{
		boolean resp = false;
		if(this == state)
		{
			resp = true;
		}
		else if(state == null)
		{}
		else
		{
			// A null argument never matches.
			resp = this.isSameUserState(state.stateValue, state.stateName);
		}
		return resp;
	}

	public boolean leaveLike()
	{
		// True for every value except 0, 1 and 3, so the negative state and the custom states
		// count as away.
		return this.getState() != UserState.OFFLINE.getState() && this.getState() != UserState.ONLINE.getState() && this.getState() != UserState.HIDEN.getState();
	}

	public boolean offlineLike()
	{
		// Hidden is grouped with offline.
		return this.getState() == UserState.OFFLINE.getState() || this.getState() == UserState.HIDEN.getState();
	}

	public boolean onlineLike()
	{
		return this.getState() == UserState.ONLINE.getState();
	}

	/**
	 * Changing the name changes equals and hashCode, so a state used as a key in a hash-based
	 * collection must not be renamed.
	 */
	public void setCustomStateName(final String customName)
	{
		this.stateName = customName;
	}

	public void setState(final int state)
	{
		this.stateValue = state;
	}

	@Override
	public String toString()
	{
		return this.getDesc();
	}
}
