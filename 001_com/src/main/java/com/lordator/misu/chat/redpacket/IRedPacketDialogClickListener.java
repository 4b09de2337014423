/*
 * Single callback that RedpacketPayDialog invokes; implementers read dialog.checkSucc.
 */
package com.lordator.misu.chat.redpacket;

public interface IRedPacketDialogClickListener {

    void onRedPacketDialogClickListener();
}
