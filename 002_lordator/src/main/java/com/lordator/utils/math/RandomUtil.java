package com.lordator.utils.math;

import java.util.concurrent.ThreadLocalRandom;

public final class RandomUtil {

	public static long getRandomLong() {
		return ThreadLocalRandom.current().nextLong();
	}

	/** [min, max) 中的随机整数 */
	public static int getRandom(int min, int max) {
		return ThreadLocalRandom.current().nextInt(min, max);
	}
}
