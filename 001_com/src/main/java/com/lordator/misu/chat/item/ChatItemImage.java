/*
 * Displays an image message, with one ChatImageView per side: the user's own messages on the right
 * and others on the left. setMsg sets the message and then the notice on the side that
 * ChatMsgUtils.isOwnerMsg picks. The async transfer callbacks repeat that test on the stored msg
 * to send finish and progress to the same view, and errors are only logged.
 */
package com.lordator.misu.chat.item;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lordator.common.db.mgr.ASyncMgr;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.misu.chat.view.ChatImageView;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.vos.async.ASync;
import com.lordator.vos.msg.ChatMsgS;

public class ChatItemImage extends MXBaseChatView implements ASyncMgr.IASynProcessNotice {
    
    
    private ChatImageView leftChatImageView;
    private ChatImageView rightChatImageView;

    public ChatItemImage(Context context) {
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
        // Unlike the audio, card, location and video items, this sets the message before the
        // notice. The fields built by the create methods must exist by now.
        if (ChatMsgUtils.isOwnerMsg(msg)) {// 如果是自己发送的消息
            rightChatImageView.setMsg(msg);
            rightChatImageView.setNotice(chatViewNotice);
        } else {// 如果是朋友发送的
            leftChatImageView.setMsg(msg);
            leftChatImageView.setNotice(chatViewNotice);
        }
    }
    
    
    
    @Override
    protected void createLeftBodyView(Context context, ViewGroup parent) {
        leftChatImageView = new ChatImageView(context);
        parent.addView(leftChatImageView);
    }

    @Override
    protected void createRightBodyView(Context context, ViewGroup parent) {
        rightChatImageView = new ChatImageView(context);
        parent.addView(rightChatImageView);
    }

    @Override
    public void onNoticeError (ASync async, int state) {
        Log.i("Test", "==============onNoticeError===========" + state);
    }

    @Override
    public void onNoticeFinish (ASync async) {
        Log.i("Test", "==============onNoticeFinish===========");
        // msg comes from the last setMsg, so this callback relies on one having run. The side test
        // keeps the call on the view that holds the message.
        if (ChatMsgUtils.isOwnerMsg(msg)) {
            rightChatImageView.onNoticeFinish();
        } else {
            leftChatImageView.onNoticeFinish();
        }
    }

    @Override
    public void onNoticeProcess (ASync async, TranAccount ta) {
        if (ChatMsgUtils.isOwnerMsg(msg)) {
            rightChatImageView.onNoticeProcess(ta);
        } else {
            leftChatImageView.onNoticeProcess(ta);
        }
        Log.i("Test", "==============onNoticeProcess===========" + ta.accountProcess() + msg.timeKey);
    }

}
