/*
 * Stores a push user's state code and description, with equality based on userKey.
 */
package com.lordator.vos.push;

import com.lordator.common.db.VData;

/**
 *<p>Title:PUserState.java </p> 
 *<p>Description: 推送用户状态</p> 
 */
public final class PUserState extends VData {

	private static final long serialVersionUID = 3108692378839542412L;

	/** 用户KEY */
	public Long userKey = 0L;

	/** 状态 */
	public Integer state = 0;

	/** 状态说明 */
	public String desc = "";

	/**
	 * Two objects are equal only if the parent equals agrees, the classes match and the userKey
	 * values match, with two nulls counting as equal. state and desc are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		PUserState other = (PUserState) obj;
		if (userKey == null) {
			if (other.userKey != null) {
				return false;
			}
		} else if (!userKey.equals(other.userKey)) {
			return false;
		}
		return true;
	}

	/**
	 * Mixes userKey into the parent hash with multiplier 31. It uses the same field that equals
	 * compares.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((userKey == null) ? 0 : userKey.hashCode());
		return result;
	}

}
