package com.lordator.common.db.config;

/**
 * 链接池配置（空定义）
 *
 */
public abstract class PoolConfig {

} /* END CLASS */
