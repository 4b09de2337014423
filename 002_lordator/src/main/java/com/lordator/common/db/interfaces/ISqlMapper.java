package com.lordator.common.db.interfaces;

/**
 * 通用的基于XML的SQL映射插件, 一些常用的DAO 模型操作可以通过本映射接口来完成
 * 
 */
public interface ISqlMapper {
}
