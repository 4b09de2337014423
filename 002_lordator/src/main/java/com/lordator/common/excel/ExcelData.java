/*
 * One spreadsheet cell as read: sheet, row and column indexes plus its text, with helpers that
 * parse the text into numbers.
 */
package com.lordator.common.excel;

import com.lordator.utils.common.StringUtils;

public class ExcelData {
	public int sheetIndex = 0;
	public int rowIndex = 0;
	public int columIndex = 0;
	public String value = "";
	
	public double getDoubleValue(){
		double rs = 0;
		if(value!=null&&value.trim().length()>0){
			if(StringUtils.isFloat(value.trim(), "")){
				rs = Double.parseDouble(value.trim());
			}
		}
		return rs;
	}
	public float getFloatValue(){
		float rs = 0;
		if(value!=null&&value.trim().length()>0){
			if(StringUtils.isFloat(value.trim(), "")){
				rs = Float.parseFloat(value.trim());
			}
		}
		return rs;
		
	}
	public int getIntValue(){
		// Blank or non-numeric text yields -1, whereas the double and float getters yield 0 in
		// that case.
		int rs = -1;
		if(value!=null&&value.trim().length()>0){
			if(StringUtils.isNumeric(value.trim())){
				rs = Integer.parseInt(value.trim());
			}
		}
		return rs;
	}
	public String toString(){
		return value;
	}
}
