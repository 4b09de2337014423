/*
 * Plain holder of five address strings, each empty by default; it does not extend VData.
 */
package com.lordator.msc.common.msc.vos;

public final class Soft4In1Addr
{
	public String softAddr = "";
	public String mscGWAddr = "";
	public String tokenAddr = "";

	public String projMgrAddr = "";
	public String cvsAddr = "";
}
