package com.lordator.utils.id;

/**
 * Twitter snowflake 风格的ID生成器：41位毫秒时间（自2012-01-01 UTC起）| 5位数据中心 | 5位机器 | 12位序号。
 * 同一个实例生成的ID唯一且递增；不同实例须用不同的 workerId/datacenterId。
 */
public class IdWorker {
	private static final long EPOCH = 1325376000000L;
	private static final long WORKER_BITS = 5L, DATACENTER_BITS = 5L, SEQUENCE_BITS = 12L;
	private static final long MAX_WORKER = ~(-1L << WORKER_BITS), MAX_DATACENTER = ~(-1L << DATACENTER_BITS);
	private static final long SEQUENCE_MASK = ~(-1L << SEQUENCE_BITS);

	private final long workerId;
	private final long datacenterId;
	private long sequence = 0L;
	private long lastTimestamp = -1L;

	public IdWorker(long workerId, long datacenterId) {
		if (workerId < 0 || workerId > MAX_WORKER)
			throw new IllegalArgumentException("workerId must be 0.." + MAX_WORKER);
		if (datacenterId < 0 || datacenterId > MAX_DATACENTER)
			throw new IllegalArgumentException("datacenterId must be 0.." + MAX_DATACENTER);
		this.workerId = workerId;
		this.datacenterId = datacenterId;
	}

	public synchronized long nextId() {
		// 时钟回拨时沿用上次的时间，靠序号继续递增
		long timestamp = Math.max(System.currentTimeMillis(), lastTimestamp);
		if (timestamp == lastTimestamp) {
			sequence = (sequence + 1) & SEQUENCE_MASK;
			if (sequence == 0)
				timestamp++; // 本毫秒序号用完，借用下一毫秒
		} else {
			sequence = 0L;
		}
		lastTimestamp = timestamp;
		return ((timestamp - EPOCH) << (SEQUENCE_BITS + WORKER_BITS + DATACENTER_BITS))
				| (datacenterId << (SEQUENCE_BITS + WORKER_BITS)) | (workerId << SEQUENCE_BITS) | sequence;
	}
}
