/*
 * Shows a business-card message in a bubble placed on the left for received messages and on the
 * right for the user's own. Each side's ChatCardView is created with its own bubble drawable and
 * text colour. setMsg wires the notice and the message into only the side chosen by
 * ChatMsgUtils.isOwnerMsg. The transfer callbacks forward finish and progress to that same side,
 * using the msg stored by the last setMsg, while errors are only logged.
 */
package com.lordator.misu.chat.item;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lordator.common.db.mgr.ASyncMgr;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.misu.R;
import com.lordator.misu.chat.view.ChatCardView;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.vos.async.ASync;
import com.lordator.vos.msg.ChatMsgS;

public class ChatItemCard extends MXBaseChatView implements ASyncMgr.IASynProcessNotice {
    
    
    private ChatCardView leftCardView;
    private ChatCardView rightCardView;

    public ChatItemCard(Context context) {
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
        // Both card views must have been built by the create methods before a message is set;
        // otherwise the chosen field is null.
        if (ChatMsgUtils.isOwnerMsg(msg)) {// 如果是自己发送的消息
            rightCardView.setNotice(chatViewNotice);
            rightCardView.setMsg(msg);
        } else {// 如果是朋友发送的
            leftCardView.setNotice(chatViewNotice);
            leftCardView.setMsg(msg);
        }
    }
    
    
    
    @Override
    protected void createLeftBodyView(Context context, ViewGroup parent) {
        leftCardView = new ChatCardView(context);
        leftCardView.setBackgroundResource(R.drawable.chatfrom_bg_normal);
        // Received cards use the incoming bubble with black text. createRightBodyView mirrors this
        // with the outgoing bubble and white text.
        leftCardView.setTextColor(getResources().getColor(R.color.background_real_black));
        
        parent.addView(leftCardView);
    }

    @Override
    protected void createRightBodyView(Context context, ViewGroup parent) {
        rightCardView = new ChatCardView(context);
        rightCardView.setBackgroundResource(R.drawable.chatto_bg_normal);
        rightCardView.setTextColor(getResources().getColor(R.color.background_real_white));
        
        parent.addView(rightCardView);
    }

    @Override
    public void onNoticeError (ASync async, int state) {
        Log.i("Test", "==============onNoticeError===========" + state);
    }

    @Override
    public void onNoticeFinish (ASync async) {
        Log.i("Test", "==============onNoticeFinish===========");
        if (ChatMsgUtils.isOwnerMsg(msg)) {
            rightCardView.onNoticeFinish();
        } else {
            leftCardView.onNoticeFinish();
        }
    }

    @Override
    public void onNoticeProcess (ASync async, TranAccount ta) {
        // Uses the same side test as setMsg, so progress lands on the view showing this message.
        // ta must be non-null because it is read for the log line.
        if (ChatMsgUtils.isOwnerMsg(msg)) {
            rightCardView.onNoticeProcess(ta);
        } else {
            leftCardView.onNoticeProcess(ta);
        }
        Log.i("Test", "==============onNoticeProcess===========" + ta.accountProcess() + msg.timeKey);
    }

}
