package com.lordator.msc.common.util.prot;

import com.lordator.protocol.gw.IClientGW;

/**
 * 协议合集
 *
 */
public interface IClientSet extends IClientCommon, IClientFriend, IClientDept,
        IClientGroup, IClientLogin, IClientTeam, IClientVideo, IClientUser,
        IClientP2P,
        IClientGW, IMonitorMessage, IBroadCastCMD, IClientCommDept,
        IClientSystemOutUser, IMonitorRecord, IClientFile, ISystemNoticeCMD, ISystem,
        IClientRemote, IEmscMServProtocol, IUpdataVerProtocol, INewProtocol {


}
