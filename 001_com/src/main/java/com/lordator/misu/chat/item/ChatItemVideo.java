/*
 * Shows a video message in a ChatVideoView placed on the right for the user's own messages and on
 * the left for others, each side with its own bubble drawable. setMsg passes the notice and then
 * the message to the side chosen by ChatMsgUtils.isOwnerMsg. The async transfer callbacks apply
 * that test to the stored msg to forward finish and progress to the same view, and errors are only
 * logged.
 */
package com.lordator.misu.chat.item;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lordator.common.db.mgr.ASyncMgr;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.misu.R;
import com.lordator.misu.chat.view.ChatVideoView;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.vos.async.ASync;
import com.lordator.vos.msg.ChatMsgS;

public class ChatItemVideo extends MXBaseChatView implements ASyncMgr.IASynProcessNotice {

    private ChatVideoView       leftVideoView;
    private ChatVideoView       rightVideoView;

    public ChatItemVideo(Context context) {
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
        // Both video views must already have been created by the create methods; the side not
        // chosen is left unchanged.
        if (ChatMsgUtils.isOwnerMsg(msg)) {// 如果是自己发送的消息
            rightVideoView.setNotice(chatViewNotice);
            rightVideoView.setMsg(msg);
        } else {// 如果是朋友发送的
            leftVideoView.setNotice(chatViewNotice);
            leftVideoView.setMsg(msg);
        }
    }
    
    @Override
    protected void createLeftBodyView(Context context, ViewGroup parent) {
        leftVideoView = new ChatVideoView(context);
        leftVideoView.setBackgroundResource(R.drawable.chat_video_from_view);
        
        // Received videos pad the cover on its left, and createRightBodyView pads it on the right,
        // mirroring the two bubble backgrounds. setPadding takes pixels.
        leftVideoView.getCoverImg().setPadding(23, 0, 0, 0);
        parent.addView(leftVideoView);
    }

    @Override
    protected void createRightBodyView(Context context, ViewGroup parent) {
        rightVideoView = new ChatVideoView(context);
        rightVideoView.setBackgroundResource(R.drawable.chat_video_to_view);
        
        
        rightVideoView.getCoverImg().setPadding(0,0,23,0);
        parent.addView(rightVideoView);
        
    }

    @Override
    public void onNoticeError (ASync async, int state) {
        Log.i("Test", "==============onNoticeError===========" + state);
    }

    @Override
    public void onNoticeFinish (ASync async) {
        Log.i("Test", "==============onNoticeFinish===========");
        if (ChatMsgUtils.isOwnerMsg(msg)) {
            rightVideoView.onNoticeFinish();
        } else {
            leftVideoView.onNoticeFinish();
        }
    }

    @Override
    public void onNoticeProcess (ASync async, TranAccount ta) {
        // Uses the same owner test as setMsg on the msg it stored, so progress goes to the view
        // showing this video. ta must be non-null because the log line reads it.
        if (ChatMsgUtils.isOwnerMsg(msg)) {
            rightVideoView.onNoticeProcess(ta);
        } else {
            leftVideoView.onNoticeProcess(ta);
        }
        Log.i("Test", "==============onNoticeProcess===========" + ta.accountProcess() + msg.timeKey);
    }
}
