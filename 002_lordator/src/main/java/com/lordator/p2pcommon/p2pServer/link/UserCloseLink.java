/*
 * Task link that runs UserLinkTask and UserPackTask, and drops the online user bound to a
 * connection when that connection closes.
 */
package com.lordator.p2pcommon.p2pServer.link;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IUserDomain;
import com.lordator.p2pcommon.p2pServer.task.UserLinkTask;
import com.lordator.p2pcommon.p2pServer.task.UserPackTask;
import com.lordator.utils.system.L;
import com.lordator.vos.p2pServer.ServUser;

public class UserCloseLink extends ServerTaskLink {
    public UserCloseLink() {
        addTask(new UserLinkTask());
        addTask(new UserPackTask());
    }

    @Override
    public void onClose(IDataIO conn) {
        // The base close handling runs first, before the user lookup.
        super.onClose(conn);
        IUserDomain domain = getServContext().getObject(IUserDomain.class);
        // With no IUserDomain in the context, or no user on this connection, closing ends after
        // the base handling.
        if (domain != null) {
            ServUser user = domain.getServUser(conn);
            if (user != null) {
                // Removes by time key, the single-entry form, rather than doRemoveUser(userKey),
                // which can return several entries for the same key.
                domain.doRemoveUserByTimeKey(user.timeKey);//删除在线用户
                L.info(":================onClose user.userKey= " + user.userKey);
            }
        }
    }
}
