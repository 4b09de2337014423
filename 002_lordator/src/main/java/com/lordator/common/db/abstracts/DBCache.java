/*
 * Abstract base implementing IDBCache without adding any members of its own.
 */
package com.lordator.common.db.abstracts;

import com.lordator.common.db.interfaces.IDBCache;

public abstract class DBCache implements IDBCache {
}
