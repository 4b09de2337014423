package com.lordator.nio.server.interfaces;

/**
 * 数据包解析器（IOInfoS 中的可选项）
 */
public interface IDataPackPaser {

}
