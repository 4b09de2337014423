/*
 * Hands out numeric IDs per namespace. It keeps one IdWorker for each non-blank namespace, and
 * every worker is built with the same worker id and a second argument of 0.
 */
package com.lordator.publics.ids;

import com.lordator.publics.interfaces.IPubIDGenerator;
import com.lordator.utils.id.IdWorker;
import com.lordator.vos.JBox;

public class WorkerIdGenerator implements IPubIDGenerator {
	private JBox<String, IdWorker> workers = null;
	private Long workerId = null;

	public WorkerIdGenerator(long workerId) {
		workers = new JBox<String, IdWorker>();
		this.workerId = workerId;
	}

	/**
	 * 亲们，注意本函数一定一定要重入同步，不然数据贼着讪哦
	 */
	@Override
	public synchronized Long nextID(String namespace) {
		// A null, empty or whitespace-only namespace gets null instead of an ID.
		if (namespace != null && namespace.trim().length() > 0) {
			IdWorker worker = workers.getItem(namespace);
			// Workers are created lazily on first use, and the method lock stops two threads from
			// creating two workers for one namespace.
			if (worker == null) {
				worker = new IdWorker(workerId, 0L);
				workers.putItem(namespace, worker);
			}
			return worker.nextId();
		}
		return null;
	}
}
