/*
 * Bundles a FloorPost with its list of ReplyPosts and a reMaxSize count.
 */
package com.lordator.msd.bean;

import com.lordator.msd.vo.FloorPost;
import com.lordator.msd.vo.ReplyPosts;

import java.util.List;

public class SubPost {
	public FloorPost fpost;
	/**
	 * Null until set; setListRe stores the caller's list itself, not a copy.
	 */
	public List<ReplyPosts> listRe;
	/**
	 * Nothing here ties this value to the size of listRe.
	 */
	public Integer reMaxSize;

	public FloorPost getFpost() {
		return fpost;
	}

	public void setFpost(FloorPost fpost) {
		this.fpost = fpost;
	}

	public List<ReplyPosts> getListRe() {
		return listRe;
	}

	public void setListRe(List<ReplyPosts> listRe) {
		this.listRe = listRe;
	}

	public Integer getReMaxSize() {
		return reMaxSize;
	}

	public void setReMaxSize(Integer reMaxSize) {
		this.reMaxSize = reMaxSize;
	}

}
