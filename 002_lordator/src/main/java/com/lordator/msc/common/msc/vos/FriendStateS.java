/*
 * Record of a user's state code and description whose identity is userKey.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public final class FriendStateS extends VData
{
	private static final long	serialVersionUID	= 3108692378839542412L;

	public Long		userKey		= 0L;

	public Integer	state		= 0;
	
	public String desc = "";

	/**
	 * Equality requires VData's equals to pass and the exact same class, then compares only
	 * userKey. Two objects with different state or desc can therefore be equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if ( this == obj )
		{
			return true;
		}
		if ( !super.equals( obj ) )
		{
			return false;
		}
		if ( getClass() != obj.getClass() )
		{
			return false;
		}
		final FriendStateS other = (FriendStateS) obj;
		if ( userKey == null )
		{
			if ( other.userKey != null )
			{
				return false;
			}
		}
		else if ( !userKey.equals( other.userKey ) )
		{
			return false;
		}
		return true;
	}

	/**
	 * Mixes VData's hash with userKey only, matching equals.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ( userKey == null ? 0 : userKey.hashCode() );
		return result;
	}

}
