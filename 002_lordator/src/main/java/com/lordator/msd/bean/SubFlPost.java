/*
 * Pairs one FloorPost with a boxed reply count, which stays null until it is set.
 */
package com.lordator.msd.bean;

import com.lordator.msd.vo.FloorPost;

public class SubFlPost {
	public FloorPost flPost;

	public FloorPost getFlPost() {
		return flPost;
	}

	public void setFlPost(FloorPost flPost) {
		this.flPost = flPost;
	}
	
	public Integer replyNum;

	public Integer getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(Integer replyNum) {
		this.replyNum = replyNum;
	}
}
