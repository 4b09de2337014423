/*
 * Friend link record: owner key, friend key, a block flag and a name.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class FriendS extends VData
{

	public Long	friendId;
	
	public Boolean block;	
	
	public Long ownerId;

	public String name;
}
