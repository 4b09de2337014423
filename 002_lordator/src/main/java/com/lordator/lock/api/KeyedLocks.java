/*
 * Contract for locks identified by a tag plus a key object, so one key under two tags locks
 * independently.
 */
package com.lordator.lock.api;

import java.util.concurrent.TimeUnit;

public interface KeyedLocks {
	public final String SYSTEM_TAG = "SYSTEM";

	void unlock(final String tag, final Object keyId);

	void lockTimed(final String tag, final Object keyId, final Long time, final TimeUnit timeUnit) throws Throwable;

	void lock(final String tag, final Object keyId) throws Throwable;

}
