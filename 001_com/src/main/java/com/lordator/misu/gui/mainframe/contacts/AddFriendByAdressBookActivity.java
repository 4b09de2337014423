/*
 * Shows the device address book as a searchable list and sends a tapped contact to either an
 * invite screen or a detail screen. onLoadView inflates the layout, wires the listeners in
 * initView, and then calls startLoad. startLoad reads the first page of contacts on a background
 * thread, runs account matching through the shared MX IO keeper, and hands the list to
 * AddressBookListView once that work finishes. The search box replaces the list contents on every
 * text change and falls back to the loaded totalUserInfo when the box is emptied. totalUserInfo is
 * assigned by the background work and read by the UI callbacks, so it is null until loading
 * assigns it.
 */
package com.lordator.misu.gui.mainframe.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.dialog.MProgressDialog;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.pullrefresh.PullToRefreshBase.Mode;
import com.lordator.android.ui.utils.AddressBookUtils;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.msc.common.msc.vos.mx.PhoneUserS;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.List;

/**
 * 添加通信录页面
 */
public class AddFriendByAdressBookActivity extends MxBaseActivity implements OnClickListener,
        TextWatcher, OnItemClickListener {
    /** 通讯录搜索输入框 */
    private EditText searchInput;
    /** 通信录用户列表 */
    private AddressBookListView userList;
    /** 所有通信录信息 */
    private List<PhoneUserS> totalUserInfo;
    /** 主界面View */
    private View view = null;

    @Override
    public void onLoadView(Bundle savedInstanceState) {
        super.onLoadView(savedInstanceState);
        // The inflated root is kept in view because onClick needs its window token to hide the
        // keyboard.
        view = LayoutInflater.from(this).inflate(R.layout.add_friend_by_address_book_main, null);
        this.setContentView(view);
        initView();
        // startLoad runs after initView because its finish callback writes into userList, which
        // must already be looked up by then.
        startLoad();
    }

    private void startLoad() {
        // The dialog stays up until doMUIThreadFinish either dismisses it on success or shows the
        // failure text for 1000 ms.
        final MProgressDialog pdialog = new MProgressDialog(this);
        pdialog.setTitle("状态");
        pdialog.setContent("请稍候...");
        pdialog.show();
        MUIWork<Integer, Integer> getContacts = new MUIWork<Integer, Integer>() {
            @Override
            protected void doMUIThreadFinish() {
                // Only 0 fills the list and closes the dialog normally; any other status, such as
                // the 1 from each early exit in doBackgroundThread, leaves the list unfilled and
                // reports failure.
                int result = getValue();
                if (result == 0) {
                    userList.setItemList(totalUserInfo);
                    pdialog.dismiss();
                } else {
                    pdialog.dissMissWidthERR("获取失败", 1000);
                }
            }

            @Override
            protected Integer doBackgroundThread() {
                try {
                    // Reads page 0 with a page size of 100, the same size AddressBookListView uses
                    // for later pages, which start from its index 1.
                    totalUserInfo = AddressBookUtils.getPhoneUserList(100, 0, AddFriendByAdressBookActivity.this);
                    // A null or empty result counts as failure, so matching never runs on an empty
                    // list; a non-empty list is only logged entry by entry here.
                    if (totalUserInfo != null && totalUserInfo.size() > 0) {
                    	for (int i = 0; i < totalUserInfo.size(); i++) {
							Log.d(AddFriendByAdressBookActivity.this.getClass().getSimpleName(), totalUserInfo.get(i).bAccount+"");
						}
                    } else {
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }

                // Matching needs the MX IO keeper and a lock created from it, and without either
                // one the load ends with status 1.
                MXIOKeeper mxioKeeper =  IOKeeperMgr.getInstance().getMxIOKeeper();
                if (mxioKeeper == null) {
                    return 1;
                }

                SynLock lock = mxioKeeper.createSynLock();
                if (lock == null) {
                    return 1;
                }
                // The matching result becomes the task status, and the update call after it runs
                // whatever that status is.
                int result = UserFunc.doPhoneUserMatchingByPhoneContact(lock, totalUserInfo);
                UserFunc.doUpdatePhoneContract(totalUserInfo, null);
                return result;
            }
        };
        getContacts.execute();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        searchInput = (EditText) this.findViewById(R.id.address_book_search_edittext);
        userList = (AddressBookListView) this.findViewById(R.id.address_book_user_list);
        this.findViewById(R.id.add_friend_btncancle).setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        userList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_friend_btncancle:
            // isActive only reports whether the input method is active, and the hide call then
            // uses the root view's window token.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//得到InputMethodManager的实例  
            boolean isOpen = imm.isActive(); // isOpen若返回true，则表示输入法打开  
              
            if (isOpen) {  
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);//隐藏键盘  
            }  
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // An empty query restores the full loaded list and turns pulling from the end back on, so
        // more pages can be loaded.
        if (TextUtils.isEmpty(s)) {
            userList.setMode(Mode.PULL_FROM_END);
            userList.setItemList(totalUserInfo);
        } else {
            // A non-empty query shows only the search result and sets the mode to DISABLED, so
            // paging is off while a filtered list is shown.
            List<PhoneUserS> totalUserInfo = AddressBookUtils.doFindUserList(s.toString(), this);
            userList.setMode(Mode.DISABLED);
            userList.setItemList(totalUserInfo);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

        PhoneUserS phoneUserS = (PhoneUserS) parent.getItemAtPosition(position);
        // Contacts without an account go to the invite screen with their name and number as
        // extras, and registered ones open the detail screen keyed by phone number.
        if (!phoneUserS.bAccount) {
            // The extra keys CONTACT_NAME and CONTACT_NUMBER must match the keys that
            // ContactNotRegistActivity reads.
            Intent intent = new Intent(this, ContactNotRegistActivity.class);
            intent.putExtra("CONTACT_NAME", phoneUserS.name);
            intent.putExtra("CONTACT_NUMBER", phoneUserS.telphone);
            startActivity(intent);
        } else {
            MIntent intent = new MIntent();
            intent.setClass(this, DetaileInfoActivity.class);
            intent.putExtra("tel", phoneUserS.telphone);
            startActivity(intent);
        }
    }

    @Override
    public IOKeeper getIOKeeper() {
        return IOKeeperMgr.getInstance().getMxIOKeeper();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back closes the activity directly and consumes the event instead of passing it to
            // the base class.
            finish();
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

}
