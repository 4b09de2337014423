/*
 * Maps the group join policy codes 0 to 2 to constants; toString returns the policy description.
 */
package com.lordator.msc.common.msc.enums;

public enum JoinSet{
	
	NEED (1, "要验证"), 
	NOADD (2, "拒绝任何人加入"),
	UNEED (0, "允许直接加入");
	
	int code = -1;
	String desc;
	
	JoinSet(int code,String desc){
		this.desc=desc;
		this.code=code;
	}
	/**
	 * Returns null for any code other than 0, 1 or 2.
	 */
	public static JoinSet valueOf(int code){
		JoinSet[] genders = JoinSet.values();
		for(JoinSet g : genders){
			if(g.code == code){
				return g;
			}
		}
		return null;
	}

	
	public int getCode() {
		return code;
	}

	public String toString(){
		return this.desc;
	}

}
