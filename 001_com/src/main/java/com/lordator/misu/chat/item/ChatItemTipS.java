/*
 * Shows a tip message as a single ChatTipsView centred horizontally at its wrapped size, with no
 * left or right side. It builds the view by calling initView from its own constructor, so tipView
 * exists before any setMsg. State changes are ignored without calling super.
 */
package com.lordator.misu.chat.item;

import android.content.Context;
import android.widget.RelativeLayout;

import com.lordator.android.ui.msg.abstracts.BaseView;
import com.lordator.misu.chat.view.ChatTipsView;
import com.lordator.vos.msg.ChatMsgS;

public class ChatItemTipS extends BaseView{

    private ChatTipsView tipView;
    
    public ChatItemTipS(Context context) {
        super(context);
        initView(context);
    }


    @Override
    public void setMsg(ChatMsgS msg) {
        super.setMsg(msg);
        tipView.setMsg(msg);
    }

    @Override
    protected void initView (Context context) {
        tipView = new ChatTipsView(context);
        
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(tipView, param);
    }


    @Override
    public void onProcess(float progress) {

    }

    @Override
    public void onStateChange(int state) {

    }

}
