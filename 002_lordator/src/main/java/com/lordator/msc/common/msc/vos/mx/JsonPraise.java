package com.lordator.msc.common.msc.vos.mx;

/**
 * 赞的实体对象json
 * 
 */
public class JsonPraise {

    /**
     * 用户key
     */
    public Long userKey;

    /**
     * 用户名
     */
    public String userName;

}
