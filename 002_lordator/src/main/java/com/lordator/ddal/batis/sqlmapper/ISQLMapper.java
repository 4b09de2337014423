package com.lordator.ddal.batis.sqlmapper;

import org.apache.ibatis.annotations.CacheNamespace;
import org.apache.ibatis.cache.decorators.FifoCache;

/**
 *
 * [简要描述]: ISQLMapper 
 * <br/>[详细描述]: mapper基础接口，启用FIFO缓存
 */
@CacheNamespace(size=512,flushInterval=60000L,readWrite=true,eviction=FifoCache.class)
public interface ISQLMapper {

}
