/*
 * Groups FloorPost objects under one postKey; fList starts as an empty ArrayList.
 */
package com.lordator.msd.bean;

import com.lordator.msd.vo.FloorPost;

import java.util.ArrayList;
import java.util.List;

public class SubFloorPostG {
	public Long postKey;
	
	public List<FloorPost> fList = new ArrayList<FloorPost>();
}
