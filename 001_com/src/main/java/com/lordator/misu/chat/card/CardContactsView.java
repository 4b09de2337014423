/*
 * Lists the user's friends as selectable contacts. When the user answers yes in a confirmation
 * dialog, it hands the chosen contact's timeKey back to the hosting CardContactsActivity as its
 * result. getDataList turns each MxUserS from the user service into a ContactS row, doClickView
 * opens the dialog, and the cancel button closes the screen without setting a result. The paging,
 * header and right-button hooks return null or do nothing, so the list shows only the single
 * friends data set.
 */
package com.lordator.misu.chat.card;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.lordator.android.ui.contacts.ContactsListView;
import com.lordator.android.ui.contacts.vo.ContactS;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.listview.RListView;
import com.lordator.misu.R;
import com.lordator.misu.chat.BaseChatActivity;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.msc.common.msc.vos.mx.MxUserS;

import java.util.ArrayList;
import java.util.List;

public class CardContactsView extends ContactsListView {

    private CardContactsActivity activity;
    
    public CardContactsView (Context context) {
        super(context);
        // The cast means this view can only be built with a CardContactsActivity as its context;
        // any other context throws ClassCastException here.
        this.activity = (CardContactsActivity)getContext();
        setTitle("选择联系人");
        setPingSort(true);
        setSeachTextBackgroundColor(getResources().getColor(R.color.back_maincolor));
        setRListviewBackgroundColor(getResources().getColor(R.color.back_maincolor));
        
        Button btnCancle = getLeftButton();
        btnCancle.setVisibility(View.VISIBLE);
        btnCancle.setBackgroundResource(R.drawable.btn_cancle);
        btnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View v) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the input method reports it is active, and the
                // activity is finished in either case.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(CardContactsView.this.getWindowToken(), 0); // 强制隐藏键盘
                }
                activity.finish();
            }
        });
        
    }

    @Override
    public List<ContactS> getDataList () {
        List<MxUserS> userList = MXAppMgr.getInstance().getUserService().getFriendsUserList();
        List<ContactS> list = new ArrayList<ContactS>();
        // A null friends list yields an empty list rather than null, and null entries are skipped,
        // so callers always get a non-null list.
        if (userList != null) {
            for (MxUserS mu : userList) {
                if (mu != null) {
                    ContactS c = new ContactS();
                    c.name = mu.name;
                    c.nameColor = getResources().getColor(R.color.print_black);
                    c.remark = mu.qm;
                    // timeKey identifies the user throughout. It is copied onto the row, used to
                    // build the avatar URL, and later sent back by doClickView.
                    c.timeKey = mu.timeKey;
                    c.remarkColor = Color.rgb(170, 170, 170);
                    c.imageURL = WebURLUtils.getUserImageURL(mu.timeKey);
                    list.add(c);
                }
            }
            return list;
        } else {
            return list;
        }
    }

    @Override
    public List<ContactS> getNextDataList () {
        return null;
    }

    @Override
    public void onLastItemVisible (RListView listview) {
    }

    @Override
    public View getView () {
        return this;
    }

    @Override
    public void updateUI () {
    }

    @Override
    protected View getHeadView () {
        return null;
    }

    @Override
    protected List<Button> getRightButtonList () {
        return null;
    }
    
    
    @Override
    public void doClickView (ContactS item) {
        super.doClickView(item);
        
        
        // Items without a timeKey get no dialog, so nothing is returned for them. The value is
        // final so the dialog listener can capture it.
        final Long timeKey = item.timeKey;
        if(timeKey != null){
            YesOrNoDialog mDialog = new YesOrNoDialog(activity).setTitleContent("发送名片").setContent("是否发送名片，到指定的联系人？");
            mDialog.addListener(new AnimDialog.DialogListener() {
                @Override
                public void yes () {
                    MIntent intent = new MIntent(activity, BaseChatActivity.class);
                    intent.putExtra("timeKey", timeKey);
                    // The receiving screen has to read result code 1004 and the "timeKey" extra. A
                    // result is set only in the yes callback.
                    activity.setResult(1004,intent);
                    activity.finish();
                }
            });
            mDialog.show();
        }
    }

}
