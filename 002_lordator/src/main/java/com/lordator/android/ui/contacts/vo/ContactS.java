/*
 * Holds one contact list entry's display values and flags, and sorts lists of such entries in
 * place.
 */
package com.lordator.android.ui.contacts.vo;

import com.lordator.common.db.VData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactS extends VData {
	
	private static final long serialVersionUID = -508430878388023754L;
	
	public Long mainKey = null;
	public Long subKey = null;
	public String name = "";
	public int nameColor = 0;
	public String remark ="";
	public int remarkColor = 0;
	
	public String imageURL = "";
    public int nDefaultResid = -1;
    public int nResid = 0;
    public String dateTime = "";
	public String sortLetters = "";
	public boolean bSection = false;
	public boolean bSelected = false;
	public boolean bEnabled = true;
	public int nType = 0;
	public int number =0;
	
	/**
	 * Sorts the given list in place: higher number first, then, for equal numbers, entries with
	 * null ts first and the rest by ts ascending. Example: numbers 3 and 1 put the 3 first
	 * whatever ts holds; equal numbers with one null ts put the null one first.
	 */
	public static void doSort(List<ContactS> list){
		 Collections.sort(list, new Comparator<ContactS>() {		 
			public int compare(ContactS lhs, ContactS rhs) {
				if(lhs.number>rhs.number){
					return -1;
				}else if(lhs.number<rhs.number){
					return 1;
				}else if(rhs.ts == null){
					return lhs.ts == null ? 0 : 1;
				}else if(lhs.ts == null){
					return -1;
				}else if(!lhs.ts.before(rhs.ts)){
					return rhs.ts.before(lhs.ts) ? 1 : 0;
				}else{
					return -1;
				}
			}		 
		});
	}
	@Override
	public String toString() {
		return "ContactS [mainKey=" + mainKey + ", subKey=" + subKey
				+ ", name=" + name + ", nameColor=" + nameColor + ", remark="
				+ remark + ", remarkColor=" + remarkColor + ", imageURL="
				+ imageURL + ", nDefaultResid=" + nDefaultResid + ", nResid="
				+ nResid + ", dateTime=" + dateTime + ", sortLetters="
				+ sortLetters + ", bSection=" + bSection + ", bSelected="
				+ bSelected + ", bEnabled=" + bEnabled + ", nType=" + nType
				+ ", number=" + number + "]";
	}
	
	
}
