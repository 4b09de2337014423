/*
 * One page's range from PageStep: records from off up to but excluding end, plus its page details.
 */
package com.lordator.common.math;

public class Step {
	public int off  = 0;
	public int end  = 0;
	public int index = 0 ;
	public int recordNum = 0;	//当前的数据量
	public int pageSize = 0;	//页面大小
	public int pageIndex = 0;	//页面的索引
	public int pageCount = 0;	//总共页面数

	public String toString(){
		return new StringBuffer().append(pageIndex).append("/").append(pageCount).toString();
	}
}
