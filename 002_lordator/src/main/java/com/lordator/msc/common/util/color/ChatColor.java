/*
 * Shared AWT colors: grey 0x999999 for tips and dark green 0x00670d for heads.
 */
package com.lordator.msc.common.util.color;

import java.awt.Color;

public class ChatColor
{
	public static Color tipColor = new Color(0x99, 0x99, 0x99);
	public static Color headColor = new Color(0x00, 0x67, 0x0d);
}
