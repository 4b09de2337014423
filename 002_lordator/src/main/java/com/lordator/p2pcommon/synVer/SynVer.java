/*
 * Treats an int as a set of flag bits: putVer sets the bits of ver, hasVer tests for them and
 * removeVer clears them. main is a self-check that sets seven flags, probes them and removes them
 * again.
 */
package com.lordator.p2pcommon.synVer;

public final class SynVer
{

	public static boolean hasVer(final int synVer, final int ver)
	{
		boolean resp = false;
		// True when any bit of ver is set, so a multi-bit ver matches on a partial overlap.
		resp = (synVer & ver) >0 ;
		return resp;
	}

	public static void main(final String[] args)
	{
		int synVer = 0;
		synVer=putVer(synVer, 1);
		synVer=putVer(synVer, 0x10);
		synVer=putVer(synVer, 0x100);
		synVer=putVer(synVer, 0x1000);
		synVer=putVer(synVer, 0x10000);
		synVer=putVer(synVer, 0x100000);
		synVer=putVer(synVer, 0x1000000);
		// The seven flags form 0x1111111, which prints as 17895697.
		System.out.println("______ synVer = "+ synVer);
		
		SynVer.hasVer(synVer, 0x0001);
		SynVer.hasVer(synVer, 0x0010);
		SynVer.hasVer(synVer, 0x0100);
		SynVer.hasVer(synVer, 0x1000);
		SynVer.hasVer(synVer, 0x010000);
		SynVer.hasVer(synVer, 0x100000);
		SynVer.hasVer(synVer, 0x1000000);
		SynVer.hasVer(synVer, 0x10000000);
		synVer=putVer(synVer, 0x1000000);
		
		// 0x10000000 was never set, so resp is false; the repeated putVer just above changed
		// nothing.
		boolean  resp = SynVer.hasVer(synVer, 0x10000000);
		
		synVer= removeVer(synVer, 0x0001);
		synVer= removeVer(synVer, 0x0010);
		synVer= removeVer(synVer, 0x0100);
		synVer= removeVer(synVer, 0x1000);
		synVer= removeVer(synVer, 0x010000);
		synVer= removeVer(synVer, 0x100000);
		synVer= removeVer(synVer, 0x1000000);
		synVer= removeVer(synVer, 0x10000000);
		// Prints 0: every set flag was cleared, and the removal of the unset 0x10000000 was
		// skipped.
		System.out.println("______ synVer = "+ synVer);
		System.out.println("______ resp   = "+ resp);
	}

	public static int putVer(final int synVer, final int ver)
	{
		int resp = synVer;
		resp |= ver;
		return resp;
	}

	public static int removeVer(final int synVer, final int ver)
	{
		int resp = synVer;
		if(SynVer.hasVer(synVer, ver))
		{
			// The XOR runs only after hasVer succeeds, so a set single-bit flag is cleared and an
			// unset one is left alone; for example, removing 0x10 from 0x11 gives 0x01.
			resp ^= ver;
		}
		return resp;
	}
}
