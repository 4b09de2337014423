/*
 * Extends CorpInfoS with two people counts, sumPeopleS and maxPeopleS, both starting at 0.
 */
package com.lordator.msc.common.msc.vos.emscmain.server;

import com.lordator.msc.common.msc.vos.CorpInfoS;

public class ViewCorpInfoS extends CorpInfoS{

	private static final long serialVersionUID22 = 3665334209674495201L;
	
	/** 使用人员数 */
	public Long sumPeopleS=0L;
	
	/** 最大人员数 */
	public Long maxPeopleS=0L;

}
