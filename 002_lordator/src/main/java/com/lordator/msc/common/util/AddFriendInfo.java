/*
 * Holds the outcome of an add-friend request, with result at -1 until set, and dumps all its
 * fields by reflection for logging or as a string.
 */
package com.lordator.msc.common.util;

import com.lordator.utils.system.L;

import java.lang.reflect.Field;

/**
 * 添加好友结果
 */
public class AddFriendInfo {
	public int result = -1;
	public Long userKey;
	public Long teamKey;
	public String name;
	public String code;
	public String valiMsg;
	public AddFriendInfo(){
	}
	public AddFriendInfo(int result, Long userKey, Long teamKey){
		this.result = result;
		this.userKey = userKey;
		this.teamKey = teamKey;
	}
	public void display(){
		Field []fFields = this.getClass().getDeclaredFields();
		for(Field fi:fFields){
			try {
				L.info(fi.getName()+":"+fi.get(this));
			} catch (Exception e) {
			}
		}
	}
	public String toString(){
		StringBuffer desc = new StringBuffer();
		// Uses the runtime class's declared fields, writing each as name:value followed by ", "
		// and so leaving a trailing separator; unreadable fields are skipped.
		Field []fFields = this.getClass().getDeclaredFields();
		for(Field fi:fFields){
			try {
				desc.append(fi.getName()+":"+fi.get(this)+", ");
			} catch (Exception e) {
			}
		}
		return desc.toString();
	}
}
