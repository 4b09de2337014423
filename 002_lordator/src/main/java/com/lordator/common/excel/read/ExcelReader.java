/*
 * Reads a binary .xls workbook through the Apache POI HSSF model and delivers it row by row to an
 * IExcelReadHandle on a JavaThread. The constructor loads the whole workbook from the stream.
 * onInitThread places a cursor at row 0 of currentSheetIndex, and each handle call turns one row
 * into ExcelData cells for the handler. onReleaseThread marks the read finished for waitForFinish,
 * so set the sheet index and handler before starting.
 */
package com.lordator.common.excel.read;

import com.lordator.common.excel.ExcelData;
import com.lordator.common.thread.JavaThread;
import com.lordator.utils.system.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ExcelReader extends JavaThread{
	private HSSFWorkbook workbook = null;
	private InputStream inputStream = null;

	/**
	 * True only when createInstance opened the file itself; close then closes the stream, while
	 * caller-supplied streams stay open.
	 */
	private boolean ownsStream = false;
	private int currentSheetIndex = 0;
	private IExcelReadHandle readHandle = null;
	private Cursor2 cursor = null;
	private boolean finished = false;
	/**
	 * Holds the last onReadLine answer, or false after a refused error, so it stays false when no
	 * row reached the handler.
	 */
	private boolean success = false;

	private ExcelReader(InputStream stream) throws Throwable {
		inputStream = stream;
		POIFSFileSystem filesystem = new POIFSFileSystem(stream);
		workbook = new HSSFWorkbook(filesystem);
		currentSheetIndex = 0;
	}

	private HSSFSheet getSheet(int index) {
		HSSFSheet rs = null;
		rs = workbook.getSheetAt(index);
		return rs;
	}

	public static ExcelReader createInstance(File file) {
		ExcelReader rs = null;
		// A null or missing file, or any load failure, yields null rather than an exception.
		if (file != null && file.exists()) {
			try {
				rs = new ExcelReader(new FileInputStream(file));
				rs.ownsStream = true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return rs;
	}

	public static ExcelReader createInstance(InputStream stream) {
		ExcelReader rs = null;
		try {
			rs = new ExcelReader(stream);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return rs;
	}
	public static void main(String[] args) {
		ExcelReader r = ExcelReader.createInstance(new File("C:\\initData.xls"));
		r.setCurrentSheetIndex(0);
		r.setExcelReadHandle(new IExcelReadHandle() {			
			@Override
			public boolean onReadLine(int currentIndex, int size, List<ExcelData> lineValues) {
				for(ExcelData d:lineValues){
					L.info(":======= "+d.value+", index = "+d.rowIndex);
				}
				return true;
			}			
			@Override
			public boolean onErrorHandle(Throwable e) {
				return false;
			}
		});
		r.tryStart();
	}
	private HSSFSheet getCurrentSheet() {
		return getSheet(currentSheetIndex);
	}

	public boolean addSheet(String sheetName) {
		HSSFSheet hssfSheet = workbook.createSheet(sheetName);
		return hssfSheet != null;
	}

	/**
	 * After close the workbook is gone, so methods that reach a sheet throw NullPointerException.
	 */
	public synchronized void close() {
		workbook = null;
		if (inputStream != null && ownsStream) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		inputStream = null;
	}

	public String getCellValue(int row, int column) {
		String rs = "";
		HSSFSheet sheet = getCurrentSheet();
		if (sheet != null) {
			try {
				HSSFRow hssfRow = sheet.getRow(row);
				if (hssfRow != null) {
					HSSFCell cell = hssfRow.getCell(column);
					if (cell != null) {
						// Forcing the string type makes numeric cells read back as text and
						// changes the cell in the loaded workbook. Missing rows or cells, and any
						// exception, give an empty string.
						cell.setCellType(HSSFCell.CELL_TYPE_STRING);
						rs = cell.toString();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rs;
	}

	public int getColumnCount(int rowIndex) {
		int rs = 0;
		HSSFSheet sheet = getCurrentSheet();
		if (sheet != null) {
			// Throws NullPointerException when the row is missing.
			rs = sheet.getRow(rowIndex).getLastCellNum();
		}
		return rs;
	}

	public int getCurrentSheetIndex() {
		return currentSheetIndex;
	}

	public int getRowCount() {
		int rs = 0;
		HSSFSheet sheet = getCurrentSheet();
		if (sheet != null) {
			rs = sheet.getLastRowNum() + 1;
		}
		return rs;
	}

	public int getSheetCount() {
		return workbook.getNumberOfSheets();
	}
	// reads one row per call; returns true while more rows remain
	protected boolean handle() throws Throwable {
		boolean rs = false;
		int sheetIndex = cursor.sheetIndex;
		HSSFSheet sheet = getSheet(sheetIndex);
		if (sheet != null) {
			int rowCount = sheet.getLastRowNum() + 1;
			int rowIndex = cursor.rowIndex;
			HSSFRow row = sheet.getRow(rowIndex);
			if (row != null) {
				// getLastCellNum is already one past the last cell.
				int columCount = row.getLastCellNum();
				List<ExcelData> list = new ArrayList<ExcelData>();
				for (int j = 0; j < columCount; j++) {
					// getCellValue reads the sheet at currentSheetIndex, not the one in the
					// cursor; they agree because onInitThread copied the index, so change it only
					// before starting.
					String tmp = getCellValue(rowIndex, j);
					ExcelData data = new ExcelData();
					data.sheetIndex = cursor.sheetIndex;
					data.rowIndex = rowIndex;
					data.columIndex = j;
					data.value = tmp;
					list.add(data);
				}
				// Rows with no cells, and rows absent from the sheet, skip the handler but still
				// advance the cursor.
				if (!list.isEmpty() && readHandle != null) {
					success = readHandle.onReadLine(rowIndex, rowCount, list);
					// A false answer returns here without advancing, leaving success false.
					if(!success){
						return rs;
					}
				}
			}
			rowIndex++;
			cursor.rowIndex++;
			// Example: with rowCount 3, the call on row 2 advances to 3 and returns false.
			if (rowIndex < rowCount) {
				rs = true;
			}
		}
		return rs;
	}
	public boolean isSuccess() {
		return success;
	}
	protected boolean onErrorProcess(Throwable e) throws Throwable {
		boolean rs = false;
		e.printStackTrace();
		if(readHandle != null){
			rs = readHandle.onErrorHandle(e);
			// The handler's answer is returned; refusing marks the read unsuccessful.
			if(!rs){
				success = false;
			}
		}else{
			rs = super.onErrorProcess(e);
		}
		return rs;
	}
	protected boolean onInitThread() throws Throwable {
		super.onInitThread();
		cursor = new Cursor2();
		cursor.sheetIndex = currentSheetIndex;
		finished = false;
		return true;
	}
	protected void onReleaseThread() throws Throwable {
		super.onReleaseThread();
		finished = true;
		cursor = null;
	}

	public void setCurrentSheetIndex(int value) {
		this.currentSheetIndex = value;
	}

	public void setExcelReadHandle(IExcelReadHandle readHandle) {
		this.readHandle = readHandle;
	}

	public void waitForFinish() {
		waitForFinish(Integer.MAX_VALUE);
	}

	public void waitForFinish(int time) {
		int waitCount = 0;
		// Each pass calls L.pauseTime(100) and adds 100 to waitCount, so time is consumed in steps
		// of 100 and waitForFinish(250) makes three passes.
		while (waitCount < time && !finished) {
			L.pauseTime(100);
			waitCount += 100;
		}
	}
	/**
	 * Position of the next row handle will read; each onInitThread call creates a fresh one.
	 */
	private static class Cursor2{
		public int sheetIndex = 0;
		public int rowIndex = 0;
	}
}
