/*
 * Builds an in-memory legacy .xls workbook row by row and writes it to a stream or file. The
 * constructor creates the workbook and a first sheet, and writes the given headers as its first
 * row. The fields sheet and rowIndex mark the current sheet and the next row to fill, and every
 * row-adding method ends in addRow(List), which stores each value as rich text. Selecting an
 * existing sheet moves rowIndex below its last row so new rows are appended after it. Row and
 * sheet methods are synchronized on the writer, but the save methods are not.
 */
package com.lordator.common.excel.write;

import com.lordator.common.excel.ExcelData;
import com.lordator.utils.array.ListUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelWriter {

	private HSSFWorkbook workbook 	= null;
	private HSSFSheet sheet 		= null;

	private int rowIndex			= 0;

	public ExcelWriter(List<String> cloums)
	{
		this(null,cloums);
	}

	public ExcelWriter(String sheetname,List<String> cloums)
	{
		workbook = new HSSFWorkbook();
		// A null or blank name falls back to a fixed default sheet name.
		if(sheetname == null || sheetname.trim().isEmpty())
			sheetname = "\u9ed8\u8ba4\u5de5\u4f5c\u7c3f";
		doCreateSheet(sheetname, cloums);
	}

	public static void main(String[] args)
	{
		ExcelWriter writer = new ExcelWriter(ListUtils.makeList("11","22","33"));
		writer.addRow(ListUtils.makeList("v1","v2","v3"));
		writer.saveAsFile(new File("C:/1.xls"));
	}


	public synchronized boolean addRow(String...args)
	{
		return addRow(ListUtils.makeList(args));
	}

	public synchronized boolean addRow(List row_datas)
	{
		if(row_datas == null || row_datas.isEmpty())
			return false;
		// rowIndex advances only after a row is written, so a rejected null or empty list leaves
		// no gap.
		HSSFRow row = sheet.createRow(rowIndex);
		if(row == null)
			return false;
		int cpos = 0;
		for (Object value : row_datas) {

			// Null entries become empty cells instead of being skipped, so later values keep their
			// columns; for [a, null, c], columns 0, 1 and 2 get a, "" and c.
			if(value == null )
				value = "";
			if(value != null){
				HSSFCell cell = row.createCell(cpos);
				if(cell != null){
					final String text = value.toString();
					cell.setCellValue(new HSSFRichTextString(text));
				}
			}
			cpos +=1;
		}
		rowIndex +=1;
		return true;
	}


	public synchronized boolean addRowList(List<ExcelData> row_datas)
	{
		if(row_datas == null || row_datas.isEmpty())
			return false;
		final ArrayList<Object> list = new ArrayList<Object>();

		// Null ExcelData entries are dropped, which shifts later values one column left; if every
		// entry is null, the list is empty and addRow returns false.
		for (final ExcelData excelData : row_datas) {
			if(excelData != null)
				list.add(excelData.value);
		}

		return addRow(list);
	}

	public synchronized void doCreateColums(List<String> columnHeaders)
	{
		addRow(columnHeaders);
	}

	public synchronized boolean doCreateSheet(String name, List<String> columnHeaders)
	{
		HSSFSheet sheet = workbook.createSheet(name);
		if(sheet == null)
			return false;

		this.sheet 		= sheet;
		// A new sheet is empty, so its first row is row 0.
		this.rowIndex 	= 0;

		doCreateColums(columnHeaders);
		return true;
	}

	public synchronized boolean setSelectSheet(String name)
	{
		HSSFSheet sheet = workbook.getSheet(name);
		if(sheet == null)
			return false;

		this.sheet 		= sheet;
		this.rowIndex 	= this.sheet.getLastRowNum() + 1;

		return true;
	}

	public synchronized boolean setSelectSheet(int s)
	{
		HSSFSheet sheet = workbook.getSheetAt(s);
		if(sheet == null)
			return false;

		this.sheet 		= sheet;
		this.rowIndex 	= this.sheet.getLastRowNum() + 1;

		return true;
	}

	public synchronized boolean newLine()
	{
		// The row holds one empty cell, because addRow rejects an empty list.
		return addRow(ListUtils.makeList(""));
	}


	public boolean saveAs(OutputStream os)
	{
		try {
			workbook.write(os);
			os.flush();
			// The caller's stream is closed here, so it cannot be written to again; any failure is
			// printed and reported as false.
			os.close();
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean saveAsFile(File saveFile) 
	{
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(saveFile);
			workbook.write(out);
			out.flush();
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		finally
		{
			// out is still null when opening the file failed, so there is nothing to close.
			if(out != null)
			{
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
