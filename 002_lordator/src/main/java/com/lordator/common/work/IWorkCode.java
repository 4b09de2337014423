package com.lordator.common.work;

/**
 * 标记执行工作(IDBWork/ISWork)的类.
 */
public interface IWorkCode {

}
