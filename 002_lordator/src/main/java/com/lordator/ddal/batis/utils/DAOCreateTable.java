/*
 * Writes a MySQL setup script to a file. The script holds a create-database statement and USE for
 * the given name, then a create-table statement for every @Table class in the given package, then
 * a create-view statement for every @View class. Each statement is preceded by a # line naming it.
 * main runs the annotated method through TestCaseRun.
 */
package com.lordator.ddal.batis.utils;

import com.lordator.annotations.db.table.Table;
import com.lordator.annotations.db.view.View;
import com.lordator.testcase.annotations.TestCase;
import com.lordator.testcase.run.TestCaseRun;
import com.lordator.utils.classs.ClassUtils;
import com.lordator.utils.common.MySQLUtils;
import com.lordator.utils.common.SQLUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 *
 * [简要描述]:根据VO数据结构生成建库SQL
 * <br/>[详细描述]:
 */
public class DAOCreateTable {

	/**
	 * 
	 * [简要描述]:doCreateTableSQL
	 * <br/>[详细描述]:创建SQL语句，出错时仅打印异常
	 * @param _dbName
	 * @param _packageName
	 * @param _path
	 * @return
	 */
	@TestCase(enable=true,sortID=4)
	public static boolean doCreateTableSQL(String _dbName,String _packageName,String _path){
		BufferedWriter save = null;
		try {
			// FileWriter without append replaces any existing file at _path.
			save = new BufferedWriter(new FileWriter(new File(_path)));
			save.newLine();
			save.write("# 创建数据库");
			save.newLine();
			save.write(SQLUtils.createDatabase(_dbName));
			save.newLine();
			save.write(" USE ");save.write(_dbName);save.write(";");
			save.newLine();
			List<Class<?>> clsList = ClassUtils.getClassList(_packageName,false,Table.class);
			for(Class<?> c : clsList){
				if(c == null)continue;
				String v = MySQLUtils.createTableSQL(c);
				// Classes for which MySQLUtils produces no SQL are skipped, header included.
				if(v == null || v.trim().isEmpty())continue;
				save.newLine();
				save.write("# 表 "+BSQLUtils.getTableName(c));
				save.newLine(); save.newLine();
				save.write(v);
				save.write(";");
				save.newLine();
			}
			// Views are always read from this fixed package, whatever _packageName is.
			clsList = ClassUtils.getClassList("com.lordator.misu.vo.view",false,View.class);
			for(Class<?> c : clsList){
				if(c == null)continue;
				String v = MySQLUtils.createViewSQL(c);
				if(v == null || v.trim().isEmpty())continue;
				save.newLine();
				save.write("# 视图 "+BSQLUtils.getViewName(c));
				save.newLine(); save.newLine();
				save.write(v);
				save.write(";");
				save.newLine();
			}
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return true;
		}finally{
			// Closing the BufferedWriter flushes it; without this, the buffered script text might
			// never reach the file.
			if(save!=null){
				try {
					save.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void main(String[] args) {
		TestCaseRun.doRun(DAOCreateTable.class, (Object[]) args);
	}
}
