/*
 * Adds a single integer code field to everything ContactS already carries.
 */
package com.lordator.misu.vo;

import com.lordator.android.ui.contacts.vo.ContactS;

public class CountryInfoS extends ContactS {

	private static final long serialVersionUID = 739068079897847143L;
	public int code;
}
