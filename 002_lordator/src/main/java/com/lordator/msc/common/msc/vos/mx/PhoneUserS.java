/*
 * Result row for a phone contact, holding a name and number plus two flags, bFriend and bAccount,
 * that both start false.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.common.db.VData;

public class PhoneUserS extends VData{
	
	private static final long serialVersionUID = -6410681092290642294L;
	public String name     = null;
	public String telphone = null;
	public boolean bFriend = false;
	public boolean bAccount = false;

}
