/*
 * Extends VersionS with one corporate name field, which starts as an empty string rather than
 * null.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.vos.VersionS;

/**
 * 
 * PC型软交换对象
 */
public final class MscVersionS extends VersionS
{
	private static final long serialVersionUID = -8805511650773960175L;
	
	public String corpName = "";
	
}
