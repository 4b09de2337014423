/*
 * Shows a red-packet message in a ChatRedPacketView on the side chosen by ChatMsgUtils.isOwnerMsg,
 * giving it the notice before the message. The left and right views differ only in their
 * background drawable, and the item has no transfer callbacks.
 */
package com.lordator.misu.chat.item;

import android.content.Context;
import android.view.ViewGroup;

import com.lordator.misu.R;
import com.lordator.misu.chat.view.ChatRedPacketView;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.vos.msg.ChatMsgS;

public class ChatItemRedPacket extends MXBaseChatView {

    
    private ChatRedPacketView  leftView;
    private ChatRedPacketView  rightView;
    
    
    public ChatItemRedPacket(Context context) {
        super(context);
    }

    @Override
    public void onProcess(float progress) {

    }

    @Override
    public void onStateChange(int state) {
        super.onStateChange(state);
    }

    @Override
    public void setMsg(ChatMsgS msg){
        super.setMsg(msg);
        // The create methods must have built both fields before this runs; only the chosen side is
        // updated.
        if (ChatMsgUtils.isOwnerMsg(msg)) {// 如果是自己发送的消息
            rightView.setNotice(chatViewNotice);
            rightView.setMsg(msg);
        } else {// 如果是朋友发送的
            leftView.setNotice(chatViewNotice);
            leftView.setMsg(msg);
        }
    }
    
    
    
    @Override
    protected void createLeftBodyView(Context context, ViewGroup parent) {
        leftView = new ChatRedPacketView(context);
        // The left background is for received packets, and createRightBodyView mirrors it for the
        // user's own.
        leftView.setBackgroundResource(R.drawable.redpacket_left_bg);
        
        parent.addView(leftView);
    }

    @Override
    protected void createRightBodyView(Context context, ViewGroup parent) {
        rightView = new ChatRedPacketView(context);
        rightView.setBackgroundResource(R.drawable.redpacket_right_bg);
        
        parent.addView(rightView);
    }


}
