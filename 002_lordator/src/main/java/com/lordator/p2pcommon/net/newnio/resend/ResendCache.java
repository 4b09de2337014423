package com.lordator.p2pcommon.net.newnio.resend;

import com.lordator.common.net.io.IByteIO;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 待确认的 UDP 包：写出后按序列号缓存，收到 ACK 时移除；
 * 未确认的包每 RESEND_INTERVAL 毫秒重发一次，最多 MAX_RESEND 次
 */
public final class ResendCache {
	public static final long RESEND_INTERVAL = 500;
	public static final int MAX_RESEND = 10;
	private static final ResendCache INSTANCE = new ResendCache();

	private static final class Item {
		final IByteIO io;
		final byte[] data;
		int count = 0;
		long sendTime = System.currentTimeMillis();

		Item(IByteIO io, byte[] data) {
			this.io = io;
			this.data = data;
		}
	}

	private final Map<Long, Item> items = new ConcurrentHashMap<Long, Item>();

	private ResendCache() {
		ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "UdpResend");
			t.setDaemon(true);
			return t;
		});
		timer.scheduleWithFixedDelay(this::resend, RESEND_INTERVAL, RESEND_INTERVAL, TimeUnit.MILLISECONDS);
	}

	public static ResendCache getInstance() {
		return INSTANCE;
	}

	public void put(Long seq, IByteIO io, byte[] data) {
		if (seq != null && io != null && data != null) {
			items.put(seq, new Item(io, data));
		}
	}

	public boolean remove(long seq) {
		return items.remove(seq) != null;
	}

	private void resend() {
		long now = System.currentTimeMillis();
		for (Map.Entry<Long, Item> e : items.entrySet()) {
			Item item = e.getValue();
			if (item.io.isClosed() || item.count >= MAX_RESEND) {
				items.remove(e.getKey());
			} else if (now - item.sendTime >= RESEND_INTERVAL) {
				item.count++;
				item.sendTime = now;
				item.io.writeByte(item.data);
			}
		}
	}
}
