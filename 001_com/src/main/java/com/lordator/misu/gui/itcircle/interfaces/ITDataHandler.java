package com.lordator.misu.gui.itcircle.interfaces;

import com.lordator.msc.common.msc.vos.mx.Theme;

/**
 * 处理theme数据的接口.针对不同的数据格式进行处理<br>
 * 1)由theme对象提取数据列表<br>
 * 2)由数据列表转化为theme对象中相对应的字段<br>
 */
public interface ITDataHandler<T> {
	
    /**
     * 由theme对象提取出列表数据对象
     * 
     * @param theme 要处理的theme对象
     * @return 返回列表数据对象
     */
    public T getDataListFromTheme(Theme theme);
	
    /**
     * 由列表数据对象进行填充Theme对象对应字段
     * 
     * @param theme 要处理的theme对象
     * @param dataList 列表数据内容
     */
    public void modifyTheme(Theme theme, T dataList);

}
