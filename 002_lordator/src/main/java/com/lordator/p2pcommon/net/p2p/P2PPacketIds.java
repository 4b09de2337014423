/*
 * Integer ids set on an MPack with setPackID to mark which request of the NAT-probe exchange it
 * is. Every value here is a negative int literal. P2PChkNatClient uses five of them, one per probe
 * step.
 */
package com.lordator.p2pcommon.net.p2p;

public final class P2PPacketIds {

	public static final int packIdSlot01 = -2147482618;

	public static final int packIdSlot02 = -2147482602;
	public static final int packIdSlot03 = -2147482612;
	public static final int packIdSlot04 = -2147482622;
	public static final int packIdSlot05 = -2147482607;
	public static final int packIdSlot06 = -2147482620;
	public static final int packIdSlot07 = -2147482625;
	public static final int packIdSlot08 = -2147482603;
	public static final int packIdSlot09 = -2147482605;
	public static final int packIdSlot10 = -2147482598;
	/**
	 * Sent twice by checkSymmetric, first to the original server and then to peerAddress, so the
	 * two reported mappings can be compared.
	 */
	public static final int natAddressCheckPackId = -2147482633;
	public static final int packIdSlot11 = -2147482623;
	/**
	 * Request of checkPortRestricted; a missing reply is read as port restricted, a reply as
	 * restricted.
	 */
	public static final int portRestrictedCheckPackId = -2147482631;
	/**
	 * Request of checkFullCone; any reply marks the NAT as full cone.
	 */
	public static final int fullConeCheckPackId = -2147482635;

	public static final int packIdSlot12 = -2147482613;
	public static final int packIdSlot13 = -2147482615;
	public static final int packIdSlot14 = -2147482604;
	public static final int packIdSlot15 = -2147482617;
	public static final int packIdSlot16 = -2147482611;
	public static final int packIdSlot17 = -2147482606;
	public static final int packIdSlot18 = -2147482630;

	public static final int packIdSlot19 = -2147482614;

	public static final int packIdSlot20 = -2147482600;

	public static final int packIdSlot21 = -2147482610;
	public static final int packIdSlot22 = -2147482634;
	public static final int packIdSlot23 = -2147482609;
	public static final int packIdSlot24 = -2147482596;

	public static final int packIdSlot25 = -2147482619;

	/**
	 * First request of a NAT check; its reply decides whether UDP P2P is usable and supplies
	 * peerAddress under natAddressKey.
	 */
	public static final int natAddressQueryPackId = -2147482637;

	public static final int packIdSlot26 = -2147482608;
	public static final int packIdSlot27 = -2147482626;
	/**
	 * Used for every round of the buffer-size probe, with the candidate size under bufferSizeKey.
	 */
	public static final int udpBufferSizePackId = -2147482624;
	public static final int packIdSlot28 = -2147482632;
	public static final int packIdSlot29 = -2147482601;

	public static final int packIdSlot30 = -2147482629;

	private static final int packIdSlot31 = -2147483647;

	public static final int packIdSlot32 = -2147482627;
	public static final int packIdSlot33 = -2147482599;
	public static final int packIdSlot34 = -2147482597;

	public static final int packIdSlot35 = -2147482621;
	public static final int packIdSlot36 = -2147482616;

	public static final int packIdSlot37 = -2147482636;

	public static final int packIdSlot38 = -2147482628;

}
