/*
 * Server task link that registers one NetConferTaskHandler in its constructor, after the base link
 * is built.
 */
package com.lordator.p2pcommon.nat.p2pnetconfer.link;

import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.p2pcommon.nat.p2pnetconfer.handler.NetConferTaskHandler;

public class NetConferTaskLink extends ServerTaskLink {

    public NetConferTaskLink() {
        super();
        addTask(new NetConferTaskHandler());
    }
}
