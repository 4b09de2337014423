/*
 * Integer keys naming the fields stored in MPack messages of the NAT-probe exchange. natAddressKey
 * and bufferSizeKey are the ones P2PChkNatClient reads and writes. Each constant is a plain int,
 * so a key is used by passing it to the pack's getters and putters.
 */
package com.lordator.p2pcommon.net.p2p;

public final class P2PKeys {
	public static final int keySlot03 = 1879049194;

	public static final int keySlot02 = 1879049217;

	public static final int keySlot01 = 1879049196;

	public static final int keySlot04 = 1879049204;

	public static final int keySlot05 = 1879049197;

	public static final int keySlot06 = 1879049214;

	public static final int keySlot07 = 1879049212;

	public static final int keySlot08 = 1879049216;

	public static final int keySlot09 = 1879049219;
	/**
	 * Carries the candidate size in each buffer-size request and, in the reply, the size
	 * P2PChkNatClient stores as the UDP maximum.
	 */
	public static final int bufferSizeKey = 1879049201;

	public static final int keySlot10 = 1879049207;

	public static final int keySlot11 = 1879049200;
	public static final int keySlot12 = 1879049195;
	public static final int keySlot13 = 1879049210;
	public static final int keySlot14 = 1879049208;

	public static final int keySlot15 = 1879049206;

	public static final int keySlot16 = 1879049213;

	public static final int keySlot17 = 1879049203;

	public static final int keySlot18 = 1879049211;

	public static final int keySlot19 = 1879049199;
	private static final int keySlot20 = 1879048193;

	/**
	 * Names the field from which queryNatAddress takes the address of the second server that
	 * checkSymmetric later targets.
	 */
	public static final int natAddressKey = 1879049198;

	public static final int keySlot21 = 1879049205;
	public static final int keySlot22 = 1879049202;
	public static final int keySlot23 = 1879049215;
	public static final int keySlot24 = 1879049218;

}
