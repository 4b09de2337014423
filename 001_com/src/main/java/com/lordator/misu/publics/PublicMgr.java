/*
 * Eager singleton holding four public handler slots that the outer app fills in; any slot not set
 * stays null, and MXClientService reads packHandle.
 */
package com.lordator.misu.publics;

public class PublicMgr {
	private static PublicMgr inst = new PublicMgr();

	private PublicMgr() {
	}

	public PubSessionHandle sessionHandle;
	public PubLoginHandle loginHandle;
	public PubPackHandle packHandle;
	public PubAddFriendHandle addFriendHandle;

	public static PublicMgr getInstance() {
		return inst;
	}
}
