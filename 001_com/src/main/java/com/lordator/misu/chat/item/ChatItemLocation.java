/*
 * Renders a shared-location message in a ChatLocationView placed on the right for the user's own
 * messages and on the left for others. setMsg passes the notice and then the message to only the
 * side ChatMsgUtils.isOwnerMsg selects. The async transfer callbacks reuse that test on the stored
 * msg to forward finish and progress to the same view, and errors are only logged.
 */
package com.lordator.misu.chat.item;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lordator.common.db.mgr.ASyncMgr;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.misu.chat.view.ChatLocationView;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.vos.async.ASync;
import com.lordator.vos.msg.ChatMsgS;

public class ChatItemLocation extends MXBaseChatView implements ASyncMgr.IASynProcessNotice {

    
    private ChatLocationView  leftLocationView;
    private ChatLocationView  rightLocationView;
    
    public ChatItemLocation(Context context) {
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
        // Needs both location views already built by the create methods; the view on the other
        // side is left untouched.
        if (ChatMsgUtils.isOwnerMsg(msg)) {// 如果是自己发送的消息
            rightLocationView.setNotice(chatViewNotice);
            rightLocationView.setMsg(msg);
        } else {// 如果是朋友发送的
            leftLocationView.setNotice(chatViewNotice);
            leftLocationView.setMsg(msg);
        }
    }
    
    
    @Override
    protected void createLeftBodyView(Context context, ViewGroup parent) {
        leftLocationView = new ChatLocationView(context);
        parent.addView(leftLocationView);
    }

    @Override
    protected void createRightBodyView(Context context, ViewGroup parent) {
        rightLocationView = new ChatLocationView(context);
        parent.addView(rightLocationView);
    }

    @Override
    public void onNoticeError (ASync async, int state) {
        Log.i("Test", "==============onNoticeError===========" + state);
    }

    @Override
    public void onNoticeFinish (ASync async) {
        Log.i("Test", "==============onNoticeFinish===========");
        if (ChatMsgUtils.isOwnerMsg(msg)) {
            rightLocationView.onNoticeFinish();
        } else {
            leftLocationView.onNoticeFinish();
        }
    }

    @Override
    public void onNoticeProcess (ASync async, TranAccount ta) {
        // Follows the same owner test as setMsg, using msg from the last setMsg, so progress
        // reaches the displayed view. ta is read again for logging, so it must not be null.
        if (ChatMsgUtils.isOwnerMsg(msg)) {
            rightLocationView.onNoticeProcess(ta);
        } else {
            leftLocationView.onNoticeProcess(ta);
        }
        Log.i("Test", "==============onNoticeProcess===========" + ta.accountProcess() + msg.timeKey);
    }


}
