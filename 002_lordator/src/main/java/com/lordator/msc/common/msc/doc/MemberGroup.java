/*
 * Plain holder linking a group id and owner id to the list of member strings; the fields are
 * public and may be set directly or through the constructor.
 */
package com.lordator.msc.common.msc.doc;

import java.util.List;

public class MemberGroup {

	public long groupId;
	public long ownerId;
	public List<String> members;
	
	public MemberGroup() {
		
	}

	public MemberGroup(long groupId, long ownerId, List<String> members) {
		super();
		this.groupId = groupId;
		this.ownerId = ownerId;
		this.members = members;
	}

	public List<String> getMembers() {
		return members;
	}

	/**
	 * Stores the given list reference itself, so later changes to that list show through
	 * getMembers.
	 */
	public void setMembers(List<String> members) {
		this.members = members;
	}

}
