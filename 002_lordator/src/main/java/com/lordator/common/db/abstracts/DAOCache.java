/*
 * Wraps another IAppDAO and forwards schema, write and select calls to it. Single-item and
 * default-range variants route through this object's own list or ranged methods rather than
 * straight to the delegate, so a subclass overriding those methods also governs the single-item
 * calls. cacheExpire is only stored here, for subclasses to read.
 */
package com.lordator.common.db.abstracts;

import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.code.SelectResult;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.utils.array.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class DAOCache implements IAppDAO {
	protected IAppDAO delegate = null;
	protected long cacheExpire = 0l;
	
	/**
	 * cacheExpire is stored as given; delegate is not checked, and every forwarding call
	 * dereferences it.
	 */
	public DAOCache(final IAppDAO delegate, final long cacheExpire) {
		this.delegate = delegate;
		this.cacheExpire = cacheExpire;
	}
	
	@Override
	public PreparedCache createPreparedCache(StringBuffer buffer) {
		return this.delegate.createPreparedCache(buffer);
	}
	
	@Override
	public boolean doClear() throws Throwable {
		return this.delegate.doClear();
	}
	
	@Override
	public boolean doCreateTable() {
		return this.delegate.doCreateTable();
	}
	
	/**
	 * A null cache returns false without reaching the delegate; otherwise it is wrapped in a
	 * one-element list.
	 */
	@Override
	public boolean doDelete(final PreparedCache cache) throws Throwable {
		if(cache != null) {
			return this.doDelete(ListUtils.makeList(new PreparedCache[]{cache}));
		}
		return false;
	}
	
	@Override
	public boolean doDelete(final List<PreparedCache> cacheList) throws Throwable {
		return this.delegate.doDelete(cacheList);
	}
	
	@Override
	public<K> boolean doDeleteKey(final List<K> keyList) throws Throwable {
		return this.delegate.doDeleteKey(keyList);
	}
	
	/**
	 * A null item returns false without a delegate call, as in doSave and doUpdateAll.
	 */
	@Override
	public<T> boolean doInsert(final T t) throws Throwable {
		if(t == null) {
			return false;
		}
		List<T> tl = new ArrayList<T>();
		tl.add(t);
		return this.doInsert(tl);
	}
	
	@Override
	public<T> boolean doInsert(final List<T> tl) throws Throwable {
		return this.delegate.doInsert(tl);
	}
	
	@Override
	public<T> boolean doSave(final T t) throws Throwable {
		if(t == null) {
			return false;
		}
		
		List<T> tl = new ArrayList<T>();
		tl.add(t);
		return this.doSave(tl);
	}
	
	@Override
	public<T> boolean doSave(final List<T> tl) throws Throwable {
		return this.delegate.doSave(tl);
	}
	
	/**
	 * Defaults to offset 0 and limit 20, through this object's own three-argument doSelect rather
	 * than the delegate.
	 */
	@Override
	public<T> List<T> doSelect(final PreparedCache cache) {
		return this.doSelect(cache, 0, 20);
	}
	
	@Override
	public SelectResult doSelectResult(final PreparedCache cache) {
		return this.doSelectResult(cache, 0, 20);
	}
	
	@Override
	public SelectResult doSelectResult(final PreparedCache cache, int offset, int limit) {
		return this.delegate.doSelectResult(cache, offset, limit);
	}
	
	/**
	 * Asks for one row from offset 0 and returns it, or null when the cache is null or nothing
	 * matches.
	 */
	@Override
	public<T> T doSelectVData(final PreparedCache cache) {
		T t = null;
		if(cache != null) {
			List<T> list = this.doSelect(cache, 0, 1);
			if(list != null && !list.isEmpty()) {
				t = list.get(0);
			}
		}
		return t;
	}
	
	/**
	 * Same one-element wrapping as doDelete.
	 */
	@Override
	public boolean doUpdate(final PreparedCache cache) throws Throwable {
		if(cache != null) {
			return this.doUpdate(ListUtils.makeList(new PreparedCache[]{cache}));
		}
		return false;
	}
	
	@Override
	public boolean doUpdate(final List<PreparedCache> cacheList) throws Throwable {
		return this.delegate.doUpdate(cacheList);
	}
	
	@Override
	public<T> boolean doUpdateAll(final T t) throws Throwable {
		if(t == null) {
			return false;
		}
		List<T> tl = new ArrayList<T>();
		tl.add(t);
		return this.doUpdateAll(tl);
	}
	
	@Override
	public<T> boolean doUpdateAll(final List<T> tl) throws Throwable {
		return this.delegate.doUpdateAll(tl);
	}
	
	@Override
	public String getCreateTableSQL() {
		return this.delegate.getCreateTableSQL();
	}
	
	@Override
	public Class<?> getDAOClass() {
		return this.delegate.getDAOClass();
	}
	
	@Override
	public String getIDFieldName() {
		return this.delegate.getIDFieldName();
	}
	
	@Override
	public String getTableName() {
		return this.delegate.getTableName();
	}
	
	@Override
	public void setTableName(final String tableName) {
		this.delegate.setTableName(tableName);
	}
}
