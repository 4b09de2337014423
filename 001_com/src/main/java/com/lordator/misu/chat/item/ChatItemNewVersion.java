/*
 * Shows a new-version message in a ChatNewVersionView on the left or right, chosen by
 * ChatMsgUtils.isOwnerMsg in setMsg. Unlike the media items it implements no transfer callbacks,
 * so its views only ever receive the message and the notice.
 */
package com.lordator.misu.chat.item;

import android.content.Context;
import android.view.ViewGroup;

import com.lordator.misu.chat.view.ChatNewVersionView;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.vos.msg.ChatMsgS;

public class ChatItemNewVersion extends MXBaseChatView {

    private ChatNewVersionView leftNewVersionView;
    private ChatNewVersionView rightNewVersionView;
    
    public ChatItemNewVersion(Context context) {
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
        // Each call touches only one side, and the other view keeps whatever it last held. Both
        // fields must have been built by the create methods first.
        if (ChatMsgUtils.isOwnerMsg(msg)) {// 如果是自己发送的消息
            rightNewVersionView.setMsg(msg);
            rightNewVersionView.setNotice(chatViewNotice);
        } else {// 如果是朋友发送的
            leftNewVersionView.setMsg(msg);
            leftNewVersionView.setNotice(chatViewNotice);
        }
    }
    
    
    
    @Override
    protected void createLeftBodyView(Context context, ViewGroup parent) {
        leftNewVersionView = new ChatNewVersionView(context);
        parent.addView(leftNewVersionView);
    }

    @Override
    protected void createRightBodyView(Context context, ViewGroup parent) {
        rightNewVersionView = new ChatNewVersionView(context);
        parent.addView(rightNewVersionView);
    }

}
