/*
 * Plain article value object with no table or field annotations, so its fields carry no column
 * metadata.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.common.db.VData;

import java.util.Date;

public class Article extends VData {

    private static final long serialVersionUID = 1L;

    /**
     * 文章作者key
     */
    public Long author = -1L;

    /**
     * Unlike the other fields, groupKey starts null instead of a default value.
     */
    public Long groupKey = null;

    /**
     * 标题
     */
    public String title = "";

    /**
     * 文章内容
     */
    public String content = "";

    /**
     * 文章编辑时间
     */
    public Date time = new Date();
}
