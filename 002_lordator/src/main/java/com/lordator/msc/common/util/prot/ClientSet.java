package com.lordator.msc.common.util.prot;

/**
 * 客户端配置类
 */
public class ClientSet implements IClientSet{
}
