package com.lordator.common.net.packhandle;

import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.vos.p2pServer.ServUser;

/**
 * 包转化器，负责将不同用户发送的不同的包自动转换为相同的包， 转换规则根据用户设定
 *
 */
public interface IPackConvertHandle {
    /**
     * 包转化方法，此处可获取到用户的所有信息，在此处做包转化即可。
     *
     * @param user     发送包的用户
     * @param dataPack 待转化的包
     * @return 转化后的包
     */
    public AbstractDataPack convertPack(ServUser user, AbstractDataPack dataPack);
}
