/*
 * VData subclass that pairs a codeKey with start, current and end Long codes, all null until
 * assigned.
 */
package com.lordator.vos.makecode;

import com.lordator.common.db.VData;

public class MakeCode extends VData {
	private static final long	serialVersionUID	= -3467532945983460956L;
	public String				codeKey				= null;
	public Long					startCode			= null;

	public Long					curCode				= null;

	public Long					endCode				= null;

}
