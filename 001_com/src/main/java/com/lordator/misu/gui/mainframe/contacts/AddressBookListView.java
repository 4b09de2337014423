/*
 * A pull-to-refresh list of address book entries that shows each contact's name and a status
 * label, and appends further pages of 100 contacts when pulled from the end. The activity supplies
 * the first page through setItemList. getDownList then reads the page named by index on a
 * background thread and, when that finishes, adds it to the list, refreshes the view and advances
 * index. Rows use a single view type: createConverView stores a ViewHolder in the row's tag, and
 * doRenderView reads it back. The top-pull hooks and the item-visibility callbacks do nothing.
 */
package com.lordator.misu.gui.mainframe.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.listview.PListView;
import com.lordator.android.ui.pullrefresh.PullToRefreshBase.Mode;
import com.lordator.android.ui.utils.AddressBookUtils;
import com.lordator.misu.R;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.msc.common.msc.vos.mx.PhoneUserS;

import java.util.List;

/**
 * 通信录联系人列表
 */
public class AddressBookListView extends PListView<PhoneUserS> {

    private class ViewHolder {
        private TextView userName;
        private TextView tips;
    }

    /**
     * Kept from the constructor and used for inflating rows and reading strings, instead of the
     * context passed into the row callbacks.
     */
    private Context context;

    @Override
    public void onLastItemVisible() {

    }

    @Override
    public void onFirstItemVisible() {
    }
    
    /**
     * The next page to load starts at 1 because the activity already fetched page 0, and it rises
     * by one after each finished load.
     */
    private int index = 1;

    public AddressBookListView(Context context) {
        this(context, null);
    }

    public AddressBookListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pulling is allowed only from the end, which is where getDownList adds pages.
        this.setMode(Mode.PULL_FROM_END);
        this.context = context;
    }

    @Override
    protected void doFillDownList(List<PhoneUserS> pUsers) {
    }

    @Override
    protected int getDownList(List<PhoneUserS> pUsers) {
        // pUsers only decides whether a load starts, and its contents are not used; the method
        // returns 0 at once, before the page arrives.
        if (pUsers != null) {
            MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {
                List<PhoneUserS> itemList = null;
                @Override
                protected void doMUIThreadFinish() {
                    // The page is added and the view refreshed before index advances, so the next
                    // pull asks for the following page.
                    addItemList(itemList);
                    notifyDataSetChanged();
                    index ++;
                }

                @Override
                protected Boolean doBackgroundThread() {
                    // The page is read only when the MX IO keeper exists; otherwise itemList stays
                    // null and the task returns false.
                    MXIOKeeper mxioKeeper =  IOKeeperMgr.getInstance().getMxIOKeeper();
                    if (mxioKeeper == null) {
                        return false;
                    }
                    itemList = AddressBookUtils.getPhoneUserList(100, index, context);
                    return true;
                }
            };
            work.execute();
        }
        return 0;
    }

    @Override
    protected void doFillTopList(List<PhoneUserS> pUsers) {
    }

    @Override
    protected int getTopList(List<PhoneUserS> pUser) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createConverView(int position, PhoneUserS pUser, ViewGroup parent, Context context) {
        ViewHolder viewHolder = new ViewHolder();
        // The row is inflated with no parent, so the root's layout params are not resolved against
        // the list.
        View convertView = LayoutInflater.from(this.context).inflate(R.layout.address_book_user_item, null);
        viewHolder.userName = (TextView) convertView.findViewById(R.id.address_book_userinfo_name);
        viewHolder.tips = (TextView)convertView.findViewById(R.id.address_book_userinfo_tips);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    protected void doRenderView(int position, PhoneUserS pUser, View convertView, Context context) {
        if (pUser == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            return;
        }
        // bFriend is checked first, so a friend always gets the gray added label; other registered
        // users get the green add label and unregistered contacts the blue invite label.
        String remark = pUser.name;
        viewHolder.userName.setText(remark);
        if(pUser.bFriend) {
            viewHolder.tips.setText(this.context.getString(R.string.mx_added));
            viewHolder.tips.setTextColor(Color.GRAY);
        } else {
            if(pUser.bAccount) {
                viewHolder.tips.setText(this.context.getString(R.string.mx_add));
                viewHolder.tips.setTextColor(Color.GREEN);
            } else {
                viewHolder.tips.setText(this.context.getString(R.string.mx_yaoqing));
                viewHolder.tips.setTextColor(Color.BLUE);
            }
        }
    }

    @Override
    protected int getItemConverViewType(int position, PhoneUserS pUser) {
        // With a single view type, every position reports type 0, so any recycled row fits any
        // contact.
        return 0;
    }

    @Override
    protected int getConverViewTypeCount() {
        return 1;
    }

}
