/*
 * Shows a voice message as a chat bubble on the left or right, depending on who sent it. Each side
 * gets its own ChatVoiceView, built by createLeftBodyView and createRightBodyView. setMsg fills
 * only the side that ChatMsgUtils.isOwnerMsg picks, and the async transfer callbacks apply the
 * same test to the stored msg to forward finish and progress to that view. Transfer errors are
 * only logged.
 */
package com.lordator.misu.chat.item;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lordator.common.db.mgr.ASyncMgr;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.misu.chat.view.ChatVoiceView;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.vos.async.ASync;
import com.lordator.vos.msg.ChatMsgS;

public class ChatItemAudio extends MXBaseChatView implements ASyncMgr.IASynProcessNotice {

    private ChatVoiceView       leftAudioView;
    private ChatVoiceView       rightAudioview;

    public ChatItemAudio(Context context) {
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
        // Both view fields must already have been set by the create methods before this runs;
        // otherwise the chosen view is null.
        if (ChatMsgUtils.isOwnerMsg(msg)) {// 如果是自己发送的消息
            rightAudioview.setNotice(chatViewNotice);
            rightAudioview.setMsg(msg);
        } else {// 如果是朋友发送的
            leftAudioView.setNotice(chatViewNotice);
            leftAudioView.setMsg(msg);
        }
    }
    @Override
    protected void createLeftBodyView(Context context, ViewGroup parent) {
        leftAudioView = new ChatVoiceView(context);
        parent.addView(leftAudioView);
    }

    @Override
    protected void createRightBodyView(Context context, ViewGroup parent) {
        rightAudioview = new ChatVoiceView(context);
        parent.addView(rightAudioview);
    }

    @Override
    public void onNoticeError (ASync async, int state) {
        Log.i("Test", "==============onNoticeError===========" + state);
    }

    @Override
    public void onNoticeFinish (ASync async) {
        Log.i("Test", "==============onNoticeFinish===========");
        if (ChatMsgUtils.isOwnerMsg(msg)) {
            rightAudioview.onNoticeFinish();
        } else {
            leftAudioView.onNoticeFinish();
        }
    }

    @Override
    public void onNoticeProcess (ASync async, TranAccount ta) {
        // This relies on msg having been stored by an earlier setMsg. The side test matches
        // setMsg's, so progress reaches the view that actually holds the message, and ta must be
        // non-null because the log line reads it.
        if (ChatMsgUtils.isOwnerMsg(msg)) {
            rightAudioview.onNoticeProcess(ta);
        } else {
            leftAudioView.onNoticeProcess(ta);
        }
        Log.i("Test", "==============onNoticeProcess===========" + ta.accountProcess() + msg.timeKey);
    }
}
