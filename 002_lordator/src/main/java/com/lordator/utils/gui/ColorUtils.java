/*
 * Colour helpers on java.awt.Color: a lookup table squeezes each 0–255 channel into a pale band,
 * and other helpers scale a colour darker or lighter or invert it. The table is built lazily on
 * the first getRGB call and kept in mapRGB.
 */
package com.lordator.utils.gui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorUtils {

	public static Map<Integer, Integer> mapRGB = null;

	public static Map<Integer, Integer> createMapRGB() {
		List<Integer> firstRGB = new ArrayList<Integer>();
		mapRGB = new HashMap<Integer, Integer>();
		for (int i = 0; i < 256; i++) {
			firstRGB.add(i);
		}

		// Each output value covers five inputs, or six while it lies in 223–242. Inputs 0–4 map to
		// 207 and 80–85 to 223, and 255 ends at 254, so the whole range lands in 207–254.
		int changeRGBColor = 207;
		int k = 1;
		int n = 5;
		for (int j : firstRGB) {
			if (k == n) {
				mapRGB.put(j, changeRGBColor);
				changeRGBColor = changeRGBColor + 1;
				k = 0;
			} else {
				mapRGB.put(j, changeRGBColor);
			}
			k++;

			if (changeRGBColor >= 223 && changeRGBColor <= 242) {
				n = 6;
			} else {
				n = 5;
			}
		}
		return mapRGB;
	}

	public static Color darker(Color color, double FACTOR) {
		return new Color(Math.max((int) (color.getRed() * FACTOR), 0), Math.max((int) (color.getGreen() * FACTOR), 0),
				Math.max((int) (color.getBlue() * FACTOR), 0));

	}

	public static Integer getRGB(int i) {
		if (mapRGB == null) {
			mapRGB = createMapRGB();
		}
		if (mapRGB.containsKey(i)) {
			return mapRGB.get(i);
		}
		return 255;
	}

	public static Color getStandardColor(Color color) {
		int r = getRGB(color.getRed());
		int g = getRGB(color.getGreen());
		int b = getRGB(color.getBlue());
		// Mapped values from 242 up are nudged by one, capped at 255; a channel of 250 maps to 253
		// and becomes 254.
		if (r >= 242) {
			r = r + 1;
			r = Math.min(r, 255);
		}
		if (g >= 242) {
			g = g + 1;
			g = Math.min(g, 255);
		}
		if (b >= 242) {
			b = b + 1;
			b = Math.min(b, 255);
		}

		return new Color(r, g, b);
	}

	public static Color lighter(Color color, double FACTOR) {
		int i = color.getRed();
		int j = color.getGreen();
		int k = color.getBlue();

		// Zero channels become 1 so black can still brighten; with FACTOR 2 they end at 2.
		if (i == 0) {
			i = 1;
		}
		if (j == 0) {
			j = 1;
		}
		if (k == 0) {
			k = 1;
		}
		return new Color(Math.min((int) (i * FACTOR), 255), Math.min((int) (j * FACTOR), 255),
				Math.min((int) (k * FACTOR), 255));
	}

	/**
	 * 反相
	 */
	public static Color reverseColor(Color oldColor) {
		return new Color(255 - oldColor.getRed(), 255 - oldColor.getGreen(), 255 - oldColor.getBlue());
	}
}
