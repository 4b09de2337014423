package com.lordator.common.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordator.common.excel.read.ExcelReader;
import com.lordator.common.excel.read.IExcelReadHandle;
import com.lordator.common.excel.write.ExcelWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ExcelWriter writes an .xls, ExcelReader reads it back row by row on its thread. */
public class ExcelJobTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Reads sheet `sheet` of f; the handler stops after `stopAfter` rows. */
	private static List<List<String>> read(File f, int sheet, final int stopAfter, boolean[] success) {
		final List<List<String>> rows = new ArrayList<List<String>>();
		ExcelReader reader = ExcelReader.createInstance(f);
		reader.setCurrentSheetIndex(sheet);
		reader.setExcelReadHandle(new IExcelReadHandle() {
			public boolean onReadLine(int currentIndex, int size, List<ExcelData> lineValues) {
				List<String> row = new ArrayList<String>();
				for (ExcelData d : lineValues) {
					assertEquals(currentIndex, d.rowIndex);
					row.add(d.value);
				}
				rows.add(row);
				return rows.size() < stopAfter;
			}

			public boolean onErrorHandle(Throwable e) {
				return false;
			}
		});
		assertTrue(reader.tryStart());
		reader.waitForFinish(10000);
		success[0] = reader.isSuccess();
		reader.close();
		return rows;
	}

	@Test
	public void writeSheetThenReadItBack() throws Exception {
		ExcelWriter writer = new ExcelWriter("成绩", Arrays.asList("name", "score", "note"));
		assertTrue(writer.addRow("张三", "95", "ok"));
		assertTrue(writer.addRow(Arrays.asList((Object) "李四", 88, null)));
		File file = tmp.newFile("out.xls");
		assertTrue(writer.saveAsFile(file));

		boolean[] success = new boolean[1];
		List<List<String>> rows = read(file, 0, Integer.MAX_VALUE, success);
		assertTrue(success[0]);
		assertEquals(Arrays.asList(Arrays.asList("name", "score", "note"), Arrays.asList("张三", "95", "ok"),
				Arrays.asList("李四", "88", "")), rows);

		ExcelReader reader = ExcelReader.createInstance(file);
		assertEquals(3, reader.getRowCount());
		assertEquals(3, reader.getColumnCount(0));
		assertEquals("95", reader.getCellValue(1, 1));
	}

	@Test
	public void sheetsAppendAndAHandlerStopsTheRead() throws Exception {
		ExcelWriter writer = new ExcelWriter(Arrays.asList("h"));
		assertTrue(writer.doCreateSheet("second", Arrays.asList("a", "b")));
		assertFalse(writer.addRow(new ArrayList<Object>()));
		// back on the first sheet, rows go after its header
		assertTrue(writer.setSelectSheet(0));
		assertTrue(writer.addRow("r1"));
		assertTrue(writer.addRow("r2"));
		File file = tmp.newFile("two.xls");
		assertTrue(writer.saveAsFile(file));

		boolean[] success = new boolean[1];
		assertEquals(Arrays.asList(Arrays.asList("a", "b")), read(file, 1, Integer.MAX_VALUE, success));
		assertEquals(Arrays.asList(Arrays.asList("h"), Arrays.asList("r1")), read(file, 0, 2, success));
		assertFalse(success[0]);
	}

	@Test
	public void cellTextConverts() {
		ExcelData d = new ExcelData();
		d.value = " 42 ";
		assertEquals(42, d.getIntValue());
		d.value = "4.5";
		assertEquals(-1, d.getIntValue());
		assertEquals(4.5, d.getDoubleValue(), 0);
		d.value = "x";
		assertEquals(0, d.getFloatValue(), 0);
	}
}
