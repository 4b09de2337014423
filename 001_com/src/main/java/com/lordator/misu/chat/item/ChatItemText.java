/*
 * Shows a text message in an MXChatTextView, on the left for received messages and on the right
 * for the user's own, with incoming and outgoing bubble drawables. Only the message is passed to
 * the child views, which get no notice. Long presses on the whole item are reported through
 * chatViewNotice instead.
 */
package com.lordator.misu.chat.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lordator.misu.R;
import com.lordator.misu.chat.view.MXChatTextView;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.vos.msg.ChatMsgS;

public class ChatItemText extends MXBaseChatView {
    private MXChatTextView leftTextView;
    private MXChatTextView rightTextview;
    
    public ChatItemText(Context context) {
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
        // Depends on the fields built by the create methods; only the chosen side receives the
        // message.
        if (ChatMsgUtils.isOwnerMsg(msg)) {// 如果是自己发送的消息
            rightTextview.setMsg(msg);
        } else {// 如果是朋友发送的
            leftTextView.setMsg(msg);
        }
    }
    
    
    
    @Override
    protected void createLeftBodyView(Context context, ViewGroup parent) {
        leftTextView = new MXChatTextView(context);
        leftTextView.setBackgroundResource(R.drawable.chatfrom_bg_normal);
        parent.addView(leftTextView);
    }

    @Override
    protected void createRightBodyView(Context context, ViewGroup parent) {
        rightTextview = new MXChatTextView(context);
        rightTextview.setBackgroundResource(R.drawable.chatto_bg_normal);
        parent.addView(rightTextview);
    }


    @Override
    protected void initView (Context context) {
        super.initView(context);
        // Returns true even when chatViewNotice is null, so the press is always consumed. The msg
        // reported is whatever the last setMsg stored.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick (View v) {
                if(chatViewNotice != null){
                    chatViewNotice.onMsgLongClick(msg, ChatItemText.this);
                }
                return true;
            }
        });
    }

}
