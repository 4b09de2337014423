/*
 * main passes the current time and one ID from an IdWorker built with 1 and 0 to L.info.
 * IdGenerationTask, which main never starts, loops forever adding IDs to a set and prints any
 * repeated ID.
 */
package com.lordator.utils.id;

import com.lordator.utils.system.L;

import java.util.Set;

public class IdWorkerTest {

	public static void main(String args[]) {
		L.info(System.currentTimeMillis());
		IdWorker worker = new IdWorker(1,0);
		L.info(worker.nextId());
	}
	
	static class IdGenerationTask implements Runnable {
		private IdWorker worker;
		private Set<Long> ids;

		public IdGenerationTask(Set<Long> ids, IdWorker worker) {
			this.ids = ids;
			this.worker = worker;
		}
		@Override
		public void run() {
			while (true) {
				long id = worker.nextId();
				if (!ids.add(id)) {
					System.out.println("duplicate:" + id);
				}
			}
		}
	}

}
