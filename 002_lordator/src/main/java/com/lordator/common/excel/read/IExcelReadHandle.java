/*
 * Callback for ExcelReader: a false return from onReadLine stops reading and marks it
 * unsuccessful.
 */
package com.lordator.common.excel.read;

import com.lordator.common.excel.ExcelData;

import java.util.List;

public interface IExcelReadHandle {
	public abstract boolean onReadLine(int currentIndex, int size,
		List<ExcelData> lineValues);
	public abstract boolean onErrorHandle(Throwable e);
}
