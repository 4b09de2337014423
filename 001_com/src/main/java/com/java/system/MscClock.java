package com.java.system;

/**
 * 以给定时间(如服务器时间)为起点的时钟, 按本机单调时钟(nanoTime)走动, 不受本机改时间影响。
 * start 之后开始走动; flag 为 false 时停在当前时间, 为 true 时继续走动。
 */
public final class MscClock {

	private long baseTime;
	private long baseNanos;
	private boolean started = false;
	private boolean flag = true;

	public MscClock(final long sysTime) {
		setTime(sysTime);
	}

	private boolean isRunning() {
		return started && flag;
	}

	public synchronized long currentTime() {
		if (!isRunning())
			return baseTime;
		return baseTime + (System.nanoTime() - baseNanos) / 1000000L;
	}

	public synchronized void setTime(final long time) {
		baseTime = time;
		baseNanos = System.nanoTime();
	}

	public synchronized void start() {
		if (!started) {
			setTime(currentTime());
			started = true;
		}
	}

	public synchronized void setFlag(final boolean flag) {
		if (this.flag != flag) {
			// 先按旧状态取当前时间, 再切换, 使时间连续
			setTime(currentTime());
			this.flag = flag;
		}
	}
}
