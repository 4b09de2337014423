/*
 * Builds the contacts tab: a header list with two fixed entries, new friends and group chats, sits
 * above the inherited contact list. The contact rows come from getDataList, which turns the user
 * service's friend list into ContactS items. Tapping a header row opens the new-friend or
 * group-chat screen. Tapping a contact loads its user record on a background thread and opens the
 * detail screen, and a long press offers remark editing or deletion. Add-friend and new-friend
 * notices reach onNoticeUI, which calls updateUI to reload the contacts and refresh the unread
 * count shown on the new-friends row.
 */
package com.lordator.misu.gui.mainframe.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.contacts.ContactsListView;
import com.lordator.android.ui.contacts.vo.ContactS;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.interfaces.INoticeUI;
import com.lordator.android.ui.listview.RListView;
import com.lordator.misu.R;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.handler.function.async.AsyncFunc;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.UnReadCountMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.LocalSession;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.ListDialog;
import com.lordator.misu.widget.dialog.RemindDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.msc.common.msc.vos.mx.MxUserS;

import java.util.ArrayList;
import java.util.List;

/**
 * desc： 通讯录界面
 */
public class AddBookFuncTab extends ContactsListView implements
        View.OnClickListener, AdapterView.OnItemClickListener, INoticeUI {

    /**
     * Backing list of the header adapter. initHead fills it with the new-friends entry at index 0
     * and the group entry at index 1, which is the order onItemClick switches on.
     */
    private List<HeadInfo> data = new ArrayList<HeadInfo>();

    /**
     * Kept as a field so updateUI can write the unread new-friend count straight into the entry
     * the header row displays.
     */
    private HeadInfo hNewf;

    /**
     * Group-chat header entry; updateUI always resets its count to 0, so its badge stays hidden.
     */
    private HeadInfo hGroup;

    private View headView;

    /**
     * Set to the looked-up record when a contact tap finds its user, just before the detail screen
     * is opened.
     */
    private MxUserS user;

    @SuppressLint("InflateParams")
    @Override
    protected View getHeadView() {
        // Inflated without a parent. The view is also kept in headView because the constructor
        // looks up the header ListView inside it.
        headView = LayoutInflater.from(getContext()).inflate(
                R.layout.contact_head_list, null);
        return headView;
    }

    @Override
    public List<ContactS> getDataList() {
        // Each non-null friend becomes one row: the display name is the stored remark if one is
        // set, otherwise the user's name. The second line shows qm, and the picture URL is derived
        // from the timeKey. A null friend list yields an empty list rather than null.
        List<MxUserS> userList = MXAppMgr.getInstance().getUserService()
                .getFriendsUserList();
        List<ContactS> list = new ArrayList<ContactS>();
        if(userList == null) {
            return list;
        }
        for (MxUserS mu : userList) {
            if(mu == null) {
                continue;
            }
            ContactS c = new ContactS();
            // Example: a friend named A with remark B is listed as B; with a null or empty remark
            // the row shows A.
            String strRemark = MXAppMgr.getInstance().getUserService()
                    .getRemark(mu.timeKey);
            if(TextUtils.isEmpty(strRemark)) {
                strRemark = mu.name;
            }
            c.name = strRemark;
            c.remark = mu.qm;
            c.timeKey = mu.timeKey;
            c.nameColor = getResources().getColor(R.color.print_black);
            c.remarkColor = Color.rgb(170, 170, 170);
            c.imageURL = WebURLUtils.getUserImageURL(mu.timeKey);
            c.nDefaultResid = R.drawable.defaultpic;
            list.add(c);
        }
        return list;
    }

    @Override
    public List<ContactS> getNextDataList() {
        // All friends are loaded at once by getDataList, so no further page is supplied.
        return null;
    }

    @Override
    public void onLastItemVisible(RListView listView) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private ListView listHead;

    public AddBookFuncTab(Context context) {
        super(context);
        // headView is only assigned in getHeadView, so the lookup below relies on that method
        // having run before this point. initHead fills data before the adapter is attached.
        initHead();
        listHead = (ListView) headView.findViewById(R.id.contact_head_list_lv);
        HeadAdapter adapter = new HeadAdapter(context);
        listHead.setAdapter(adapter);
        listHead.setOnItemClickListener(this);
        setTitle("通讯录");
        setSideBarVisibility(true);
        setPingSort(true);
        setSeachTextBackgroundColor(getResources().getColor(
                R.color.back_maincolor));
    }

    /**
     * Adapter over data that shows each HeadInfo's icon, title and unread-count badge.
     */
    private class HeadAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public HeadAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HeadInfo h = (HeadInfo) getItem(position);
            ViewHolder holder;
            // A new row is inflated and its child views cached in a ViewHolder tag; a recycled row
            // reuses the cached views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.contact_head_list_item,
                        null);
                holder.img = (ImageView) convertView
                        .findViewById(R.id.head_item_im);
                holder.info = (TextView) convertView
                        .findViewById(R.id.head_item_newinfonum_tv);
                holder.title = (TextView) convertView
                        .findViewById(R.id.head_item_title_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The count badge is hidden for zero or negative counts. A fresh entry with info 0
            // shows no badge, and a count of 3 shows a visible "3".
            if (h.info <= 0) {
                holder.info.setVisibility(View.GONE);
            } else {
                holder.info.setVisibility(View.VISIBLE);
            }
            // The icon bitmap is decoded from the drawable resource on every bind, including binds
            // of recycled rows.
            holder.img.setImageBitmap(BitmapFactory.decodeResource(
                    getResources(), h.im));
            holder.info.setText(String.valueOf(h.info));
            if (h.title != null) {
                holder.title.setText(h.title);
            }

            return convertView;
        }

    }

    /**
     * Caches the three child views of a header row, so getView looks them up only when a row is
     * first inflated.
     */
    private final class ViewHolder {
        public ImageView img;

        public TextView info;

        public TextView title;
    }

    /**
     * Insertion order fixes the header positions: new friends first, then group chats. Both start
     * with a count of 0.
     */
    private void initHead() {
        hNewf = new HeadInfo();
        hNewf.im = R.drawable.new_friends_mx;
        hNewf.info = 0;
        hNewf.title = "新的朋友";
        this.data.add(hNewf);

        hGroup = new HeadInfo();
        hGroup.im = R.drawable.all_chat_mx;
        hGroup.info = 0;
        hGroup.title = "群聊";
        this.data.add(hGroup);
    }

    /**
     * im is a drawable resource id, info the count shown as a badge, title the row text.
     */
    private class HeadInfo {
        public int im;

        public int info;

        public String title;
    }

    /**
     * Supplies a single toolbar button that opens AddFriendActivity.
     */
    @Override
    protected List<Button> getRightButtonList() {
        List<Button> listBtn = new ArrayList<Button>();
        Button btn = new Button(getContext());
        btn.setTextColor(Color.rgb(255, 255, 255));
        btn.setBackgroundResource(R.drawable.icon_itc_addfirend);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddFriendActivity.class);
                getContext().startActivity(intent);
            }
        });
        listBtn.add(btn);
        return listBtn;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions follow initHead's insertion order: 0 is new friends, 1 is group chats. The
        // context is cast to MainFuncActivity, so this view must be hosted by that activity.
        switch (position) {
            case 0:
                MainFuncActivity mfa = (MainFuncActivity) getContext();
                MIntent intent = new MIntent(mfa, NewFriendListActivity.class);
                mfa.startActivity(intent);
                break;
            case 1:
                mfa = (MainFuncActivity) getContext();
                Intent intent1 = new Intent(mfa, GroupChatListActivity.class);
                mfa.startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNoticeNetWorkState(int networkState) {

    }

    /**
     * Returns true only for the add-friend and new-friend notice types, after refreshing the UI.
     * Every other type returns false.
     */
    @Override
    public boolean onNoticeUI(int nNoticeType, Object object) {
        boolean resule = false;
        switch (nNoticeType) {
            case INotice.NOTICE_TYPE_ADDFRIEND:
            case INotice.NOTICE_TYPE_NEWFRIEND:
                updateUI();
                resule = true;
                break;
        }

        return resule;
    }

    /**
     * Contacts with a null timeKey are ignored. Otherwise the full user record is fetched off the
     * UI thread and, only if found, its timeKey is passed as the "timeKey" extra to
     * DetaileInfoActivity.
     */
    @Override
    public void doClickView(final ContactS item) {
        super.doClickView(item);
        final Long timeKey = item.timeKey;
        if (timeKey != null) {
            MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

                // Replaced by the lookup result in doBackgroundThread; the initial object serves
                // only until then.
                MxUserS nf = new MxUserS();

                @Override
                protected Boolean doBackgroundThread() {
                    nf = MXAppMgr.getInstance().getUserService()
                            .getVDataByTimeKey(timeKey, MxUserS.class);
                    return (nf == null) ? false : true;
                }

                @Override
                protected void doMUIThreadFinish() {
                    // Proceeds only when the background lookup reported a non-null record, so user
                    // is never set to null here.
                    if (getValue()) {
                        user = nf;
                        MainFuncActivity mfa = (MainFuncActivity) getContext();
                        MIntent intent = new MIntent(mfa,
                                DetaileInfoActivity.class);
                        Long timeKey = user.timeKey;
                        intent.putExtra("timeKey", timeKey);
                        mfa.startActivity(intent);
                    }
                }

            };

            work.execute();
        }

    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Reloads the contact list, then recomputes the header counts in the background and notifies
     * the header adapter afterwards so the new badges are drawn.
     */
    @Override
    public void updateUI() {
        reLoad();
        MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

            @Override
            protected void doMUIThreadFinish() {
                ((HeadAdapter) listHead.getAdapter()).notifyDataSetChanged();
            }

            @Override
            protected Boolean doBackgroundThread() {
                // The counts are written on the background thread and only redrawn once
                // doMUIThreadFinish notifies the adapter.
                hNewf.info = MXAppMgr.getInstance().getNewFriendService()
                        .getNewFriendUnRead();
                hGroup.info = 0;
                return null;
            }
        };
        work.execute();
    }

    /**
     * Recreated on every long press; the item listener reads this field to dismiss the dialog that
     * was just shown.
     */
    private ListDialog chTypeDialog = null;

    /**
     * Holds the text last confirmed in the remark dialog; it is set to an empty string when the
     * remark is cleared.
     */
    private String strRemark = "";

    /**
     * Shows a two-item menu for the pressed contact: index 0 edits the remark, index 1 asks to
     * delete the friend.
     */
    @Override
    public void doLongClickView(final ContactS item) {
        super.doLongClickView(item);
        chTypeDialog = new ListDialog(getContext());
        chTypeDialog.setOnItemClickListener(this);
        chTypeDialog.setCanceledOnTouchOutside(true);
        chTypeDialog.setItemTextS(new String[] {"备注", "删除"});
        chTypeDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The menu is dismissed first, so the remark or delete dialog that follows is not
                // shown over it.
                chTypeDialog.dismiss();
                if (position == 0) {
                    updateRemark(item);
                } else if (position == 1) {
                    deleteFriend(item);
                }
            }

            // Asks for confirmation in a dialog titled with the contact's name. On yes it requests
            // the friend deletion, removes the local session and unread count for that timeKey,
            // then reloads the list.
            private void deleteFriend(final ContactS item) {
                MainFuncActivity mfa = (MainFuncActivity) getContext();
                YesOrNoDialog dialog = new YesOrNoDialog(mfa);
                dialog.setTitleContent(item.name);
                dialog.setContent("确定删除该好友？");
                dialog.addListener(new AnimDialog.DialogListener() {

                    @Override
                    public void yes() {
                        AsyncFunc.doDeleteFriend(item.timeKey);
                        MXAppMgr.getInstance().getSessionService()
                                .doDeleteVData(item.timeKey, LocalSession.class);
                        UnReadCountMgr.getInstance().clear(item.timeKey);
                        reLoad();
                    }
                });
                dialog.show();
            }

        });
        chTypeDialog.show();

    }
    /**
     * Prefills the editor with the stored remark, or with the displayed name when none is set, and
     * limits the field width to 28 ems.
     */
    private void updateRemark(final ContactS item) {
        final String remark = MXAppMgr.getInstance().getUserService()
                .getRemark(item.timeKey);
        RemindDialog dialog = new RemindDialog(getContext());
        dialog.setTitle("更新备注");
        if(TextUtils.isEmpty(remark)) {
            dialog.setEditextText(item.name);
        } else {
            dialog.setEditextText(remark);
        }
        dialog.setEditextHint("< 28 个字数");
        dialog.setEditTextEms(28);
        dialog.setStyle(RemindDialog.STYLE_CONTENT_EDITEXT);

        dialog.setOnRemindListener(new RemindDialog.RemindListener() {

            @Override
            public void onPositiveButtonClick(RemindDialog dialog) {
                strRemark = dialog.getEditTextContent();
                // Proceeds only when the entered text differs from the stored remark. Example:
                // stored "Bob" and entered "Bob" returns early, leaving the dialog open. Stored
                // null and entered "Bo" saves "Bo".
                if((remark == null || !remark.equals(strRemark)) && 
                        ((remark == null && strRemark == null) == false)) {
                    // A blank or whitespace-only entry clears the remark: the row name reverts to
                    // the user's own name and an empty remark is sent.
                    if(strRemark == null || TextUtils.isEmpty(strRemark.trim())) {
                        MxUserS u = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(item.timeKey, MxUserS.class);
                        item.name = u.name;
                        strRemark = "";
                    } else {
                        item.name = strRemark;
                    }
                    AsyncFunc.doUpdateUserRemark(item.timeKey, strRemark);
                    // The row's name was changed in place on item, so refreshing the list shows
                    // the new name without a reload.
                    notifyDataSetChanged();
                } else {
                    // Returning here skips hiding the keyboard and dismissing, so an unchanged
                    // entry keeps the dialog open.
                    return;
                }
                dialog.hideSoftInputMethod();
                dialog.dismiss();
            }

            @Override
            public void onNegativeButtonClick(RemindDialog dialog) {
                dialog.hideSoftInputMethod();
                dialog.dismiss();
            }

            @Override
            public void onCenterButtonClick(RemindDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
