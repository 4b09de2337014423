/*
 * Groups a list of Answer objects under a single quKey, with fList starting as an empty ArrayList.
 */
package com.lordator.msd.bean;

import com.lordator.msd.vo.Answer;

import java.util.ArrayList;
import java.util.List;

public class SubAnswerG {
	public Long quKey;
	
	public List<Answer> fList = new ArrayList<Answer>();
}
