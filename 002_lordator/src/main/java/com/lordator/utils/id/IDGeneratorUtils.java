/*
 * Synchronized ID source: it looks up the class's IdWorker in idWorkers, or builds one from workID
 * and 0 when none is found, and returns its next ID. A null class gives null.
 */
package com.lordator.utils.id;

import com.lordator.vos.JBox;

public class IDGeneratorUtils {
	public static Long workID = 0L;
	private static final JBox<Class<?>, IdWorker> idWorkers = new JBox<Class<?>, IdWorker>();
	public static synchronized Long doNextID(Class<?> clazz) {
		if(clazz == null)
			return null;
		IdWorker idWorker = idWorkers.getItem(clazz);
		if(idWorker == null)
			idWorker = new IdWorker(workID, 0); //创建自己的IdWorker实例
		return idWorker.nextId();
	}
	
}
