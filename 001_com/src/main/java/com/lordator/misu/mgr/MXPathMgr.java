package com.lordator.misu.mgr;

/**
 * 米讯的路径管理: 与插件共用 msd 的 MXPathMgr(同一个 "mx" 目录, 同一个静态 userKey).
 */
public class MXPathMgr extends com.lordator.msd.mgr.MXPathMgr {
}
