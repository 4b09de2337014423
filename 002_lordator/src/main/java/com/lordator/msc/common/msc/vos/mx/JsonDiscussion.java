package com.lordator.msc.common.msc.vos.mx;

/**
 * 讨论实体对象json
 * 
 */
public class JsonDiscussion {

    /**
     * 讨论类型
     */
    public int type;

    /**
     * 回复目标用户key
     */
    public Long destUserKey;

    /**
     * 回复目标用户名
     */
    public String destUserName;

    /**
     * 回复或者评论来源用户key
     */
    public Long srcUserKey;

    /**
     * 回复或者评论来源用户名
     */
    public String srcUserName;

    /**
     * 回复或评论的内容
     */
    public String content;

    /**
     * 回复或评论的提交时间
     */
    public Long timeKey;

    /**
     * 回复与主题的关系key
     */
    public Long themeKey;

}
