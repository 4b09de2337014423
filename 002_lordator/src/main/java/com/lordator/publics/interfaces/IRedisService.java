/*
 * Registry of Redis cache objects keyed by an ID and registered by host, with DEFAULT_REDIS_ID as
 * the shared default ID constant.
 */
package com.lordator.publics.interfaces;

public interface IRedisService {
	public static final String DEFAULT_REDIS_ID = "DEFAULT_ID";

	<T> T getRedisCache(String redisID);

	<T> T getRedisCache();

	void addRedisCache(String redisID, String host);

	void addRedisCache(String host);

}
