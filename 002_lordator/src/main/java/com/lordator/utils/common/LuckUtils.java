/*
 * Draws one prize from a list, with odds proportional to each prize's integer probability weight.
 * The turntable variant also drops prizes whose timeKey has no sector and gives each remaining
 * prize a random pointer angle inside its sector, while the normal variant only filters. Both
 * filter a copy of the list and pass it to pickPrize, which gets the index from pickWeightedIndex.
 */
package com.lordator.utils.common;

import com.lordator.vos.JBox;
import com.lordator.vos.PrizeS;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.security.SecureRandom;

public class LuckUtils {

	private static final SecureRandom RANDOM = new SecureRandom();

	// (开始角度,结束角度)
	private static JBox<Long, Point> prizeAngles = null;
	static {
		// Keys 1 to 12 each own a 30-degree slice, stored as start x and end y with 2 degrees kept
		// clear at each edge, e.g. key 2 spans 32 to 58.
		prizeAngles = new JBox<Long, Point>();
		prizeAngles.putItem(Long.valueOf(1), new Point(2, 28));
		prizeAngles.putItem(Long.valueOf(2), new Point(32, 58));
		prizeAngles.putItem(Long.valueOf(3), new Point(62, 88));
		prizeAngles.putItem(Long.valueOf(4), new Point(92, 118));
		prizeAngles.putItem(Long.valueOf(5), new Point(122, 148));
		prizeAngles.putItem(Long.valueOf(6), new Point(152, 178));
		prizeAngles.putItem(Long.valueOf(7), new Point(182, 208));
		prizeAngles.putItem(Long.valueOf(8), new Point(212, 238));
		prizeAngles.putItem(Long.valueOf(9), new Point(242, 268));
		prizeAngles.putItem(Long.valueOf(10), new Point(272, 298));
		prizeAngles.putItem(Long.valueOf(11), new Point(302, 328));
		prizeAngles.putItem(Long.valueOf(12), new Point(332, 358));
	}

	/**
	 * The copy holds the same prize objects, so angles are written onto the caller's prizes.
	 * Prizes with a missing or non-positive weight, a missing or negative timeKey, or a key
	 * outside 1 to 12 are removed.
	 */
	public static <T extends PrizeS> T doLockFromTurntable(List<T> prizes) {
		if (prizes == null || prizes.isEmpty())
			return null;
		List<T> array = new ArrayList<T>(prizes);
		Iterator<T> iterator = array.iterator();
		while (iterator.hasNext()) {
			PrizeS prize = iterator.next();
			if (prize == null) {
				continue;
			}
			if (prize.probability == null || prize.probability <= 0 || prize.timeKey == null || prize.timeKey < 0L) {
				iterator.remove();
				continue;
			}
			Point point = prizeAngles.getItem(prize.timeKey);
			if (point == null) {
				iterator.remove();
				continue;
			}
			int differ = point.y - point.x;
			// nextInt(differ) stays below differ, so the angle lies in [x, y): key 3 gives 62 to
			// 87.
			int angle = point.x + RANDOM.nextInt(differ);
			prize.angle = Integer.valueOf(angle);
		}
		return pickPrize(array);
	}

	/**
	 * <p>
	 * Description:使用普通模式抽奖
	 * </p>
	 */
	public static <T extends PrizeS> T doLuckFromNormal(List<T> prizes) {
		// Filters the same way as the turntable draw but without the sector lookup, so any
		// non-negative timeKey is accepted and no angle is set.
		if (prizes == null || prizes.isEmpty())
			return null;
		List<T> array = new ArrayList<T>(prizes);
		Iterator<T> iterator = array.iterator();
		while (iterator.hasNext()) {
			PrizeS prize = iterator.next();
			if (prize == null) {
				continue;
			}
			if (prize.probability == null || prize.probability <= 0 || prize.timeKey == null || prize.timeKey < 0L)
				iterator.remove();
		}
		return pickPrize(array);
	}

	private static <T extends PrizeS> T pickPrize(List<T> prizes) {
		if (prizes == null || prizes.isEmpty())
			return null;
		// Weights are copied in list order, so the drawn index maps straight back to its prize.
		Integer[] probabilitys = new Integer[prizes.size()];
		for (int i = 0; i < prizes.size(); i++) {
			T prize = prizes.get(i);
			probabilitys[i] = prize.probability;
		}

		Integer index = pickWeightedIndex(probabilitys);

		T prize = prizes.get(index);

		if (prize == null) {
			prize = null;
		}

		return prize;
	}

	/**
	 * 
	 * <p>
	 * Description:根据概率权重计算随机序号
	 * </p>
	 * 
	 * @param weight
	 *            概率权重
	 * @return 序号
	 */
	private static Integer pickWeightedIndex(Integer[] weight) {
		try {
			// 计算总权重
			int total = 0;
			for (int i = 0; i < weight.length; i++) {
				total += weight[i];
			}
			// At step n a number below the remaining total is drawn, and n wins when that number
			// is under its weight; otherwise that weight leaves the total. With weights 1 and 3,
			// index 0 wins with 1/4; otherwise the total drops to 3 and index 1 always wins. The
			// last element, once reached, is always chosen.
			int n = 0;
			for (; n < weight.length; n++) {
				// 依次随机取样
				if (RANDOM.nextInt(total) < weight[n])
					break;
				total -= weight[n];
			}
			if (n >= 0 && n < weight.length) {
				return n;
			}
		} catch (Exception e) {
			// Any exception, such as nextInt on a zero total, is printed and gives null.
			e.printStackTrace();
			return null;
		}
		return null;
	}
}
