/*
 * Drives the login screen: it fills the account and password fields from saved login records,
 * offers a dropdown of those records, and runs the login in the background. Startup wires the
 * views, loads the newest saved record and connects to the push service. doLogin needs the push
 * handler that onPushServiceConnect stores and does nothing before then. A successful login saves
 * the time key, logs the system in, logs the push handler in and opens MainFuncActivity; any
 * failure shows a warning dialog. The back key must be pressed twice within two seconds to finish
 * the screen.
 */
package com.lordator.misu.gui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.android.ui.widget.MButton;
import com.lordator.android.ui.widget.MEditText;
import com.lordator.android.ui.widget.MTextView;
import com.lordator.common.net.checknet.NetWorkStatic;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.gui.register.RegActivityByPhone;
import com.lordator.misu.handler.function.login.LoginFunc;
import com.lordator.misu.mgr.AddrConfigSMgr;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.LoginInfoMgr;
import com.lordator.misu.service.push.PushServiceHandler;
import com.lordator.misu.service.push.PushServiceHelper;
import com.lordator.misu.system.MXSystem;
import com.lordator.misu.vo.ImageLoaderCompat;
import com.lordator.misu.vo.LoginInfo;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.misu.widget.dialog.WarnDialog;
import com.lordator.utils.encrypt.MD5Utils;
import com.lordator.vos.address.AddrConfigS;

import java.util.List;

/**
 * Serves as its own click, list-item and push-connection listener, so the buttons, the dropdown
 * rows and the push service callback all end up in methods of this class.
 */
public class LoginViewActivity extends MxBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PushServiceHelper.PushServiceListener {

    private ImageView       pullIbt;
    private MEditText       accuntInput, pwdInput;
    private MButton         loginBt, regist;
    private MTextView       findPwd;
    private RelativeLayout  acuntRL;
    private ImageView       headImg;
    private WAdapter        wAdapter;
    private PopupWindow     lpwindow;
    private WaitDialog      loginDialog;
    InputMethodManager      inputMethodManager;

    /**
     * Null until onPushServiceConnect stores it; doLogin does nothing while it is null.
     */
    private PushServiceHandler  pushServiceHandler;
    private long mkeyTime = 0;      //记录当前按的时间

    /**
     * Created in initView and shown from onLoadView when the application reports that the account
     * was logged in elsewhere.
     */
    private WarnDialog twoLoginDialog = null;
    private PushServiceHelper pushHelper = new PushServiceHelper();

    @Override
    public void onLoadView(Bundle savedInstanceState) {
        super.onLoadView(savedInstanceState);
        setContentView(R.layout.login_view);
        // initView must run before the check below, because it creates twoLoginDialog.
        initView();
        initData();
        addListener();
        // The connection result arrives later through onPushServiceConnect; until then login
        // clicks are ignored.
        pushHelper.connect(this, this);

        // 被挤号
        if (MXApplication.getInstance().is2Login()) {
            // The flag is cleared first so the warning appears once per report, not every time the
            // screen loads again.
            MXApplication.getInstance().set2Login(false);
            if (!twoLoginDialog.get().isShowing()) {
                twoLoginDialog.show();
            }
        }
    }

    @Override
    public void onUnLoadView() {
        super.onUnLoadView();
        // Pairs with the connect call in onLoadView.
        pushHelper.disConnect(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.login_spinner:
            showAccuntWindow();
            break;
        case R.id.login_confirm:
            doLogin();
            break;
        case R.id.login_tv_findpwd:
            /** 忘记密码 */
            Intent intent = new Intent(this, ForgotPasswordMainActivity.class);
            // Both the forgot-password and register paths finish this screen, so it is not left
            // underneath them.
            startActivity(intent);
            this.finish();
            break;
        case R.id.login_tv_regist:
            /** 注册帐号 */
            Intent intent2 = new Intent(this, RegActivityByPhone.class);
            startActivity(intent2);
            this.finish();
            break;
        }
    }

    @Override
    public IOKeeper getIOKeeper() {
        // Returns the shared keeper held by IOKeeperMgr rather than one owned by this activity.
        return IOKeeperMgr.getInstance().getMxIOKeeper();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity itself, not a child view, hides the soft keyboard when
        // a focused window exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    private void doLogin() {
        // The push handler is used at the end of the background login, so clicks made before the
        // push service connects are dropped without feedback.
        if (pushServiceHandler == null) {
            return;
        }
        // Both values are trimmed; the account is at most 20 characters because of the filter set
        // in initView, while the password has no such limit.
        String userName = accuntInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString().trim();
        // This dialog cannot be cancelled, so it blocks the screen until onPostExecute dismisses
        // it.
        loginDialog.show();
        new AsyncTask<String, Integer, Integer>() {

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                loginDialog.dismiss();
                // Zero is the only success value; every other code goes to the error branch.
                if (result == 0) {
                    Intent intent = new Intent(LoginViewActivity.this, MainFuncActivity.class);
                    startActivity(intent);
                    LoginViewActivity.this.finish();
                } else {
                    String errorMsg = "网络异常";
                    // The message depends only on the global network flag at this moment, not on
                    // which step failed: with the network available the user is told the name or
                    // password is wrong.
                    if(NetWorkStatic.bCanNetWork) {
                        errorMsg = "用户名或密码错误";
                    }
                    new WarnDialog(LoginViewActivity.this)
                        .setContent(errorMsg)
                        .show();
                }
            };

            @Override
            protected Integer doInBackground(String... params) {
                // A password of 20 characters or fewer is replaced by its MD5 digest; a longer
                // value is sent unchanged. For example, a 6-character entry is hashed, while a
                // 32-character string is not.
                if (params[1].length() <= 20) {
                    params[1] = MD5Utils.getStringMD5(params[1]);
                }

                // 登录校验
                Long timeKey = LoginFunc.doCheckAccount(params[0], params[1]);
                // A missing or non-positive time key means the account check failed, so the
                // failure code is returned and nothing is saved.
                if (timeKey == null || timeKey <= 0) {
                    return -2147483646;
                }

                // 加载地址
                AddrConfigS service = AddrConfigSMgr.getInstance().syncFromServer();
                // Login also fails when the address config or its push server cannot be fetched,
                // even after a valid account check.
                if (service == null || service.pushServer == null) {
                    return -2147483646;
                }

                ((MXApplication)ContextUtils.context).saveLoginTimekey(timeKey);

                // Saving the key above and this system login run only after both the account check
                // and the address sync succeed; the push login then uses the server address just
                // fetched.
                MXSystem.doLoginByKey(timeKey);

                // 连接push
                pushServiceHandler.login(timeKey, service.pushServer);

                return 0;
            }
        }.execute(userName, pwd);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with mkeyTime 0, a press at 10000 ms shows the toast and stores 10000. A
            // second press at 11500 ms is within 2000 ms and finishes the activity, while one at
            // 12500 ms only shows the toast again.
            if (System.currentTimeMillis() - mkeyTime > 2000) { //大于2s
                mkeyTime = System.currentTimeMillis();
                MToast.makeText(LoginViewActivity.this, "再按一次退出程序");

            } else { //小于2s,即在2s内连续点击，那么退出程序
                finish();
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        } else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    private void addListener() {
        /** 当账号文本框中的文字有改变时清除密码文本框 **/
        accuntInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs on every change to the account text, including the setText calls from
                // initData and onItemClick. That is why those callers set the password after the
                // account name.
                pwdInput.setText("");
                headImg.setImageResource(R.drawable.defaultpic);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onDidAppear() {
        super.onDidAppear();
    }

    private void initData() {
        /**
         * 读取记录在文件中的数据
         */
        MUIWork<LoginInfo, Boolean> work = new MUIWork<LoginInfo, Boolean>() {
            // Runs after the background read; only the first stored record is used to fill in the
            // fields.
            protected void doMUIThreadFinish() {
                LoginInfo lastUser = this.getValue();
                if (lastUser != null) {
                    accuntInput.setText(lastUser.userName);
                    pwdInput.setText(lastUser.userPwd);
                    // The old image is cleared before the avatar for this time key loads, so the
                    // previous picture does not stay visible.
                    headImg.setImageBitmap(null);
                    ImageLoaderCompat.displayHeadImage(lastUser.timeKey, headImg);
                }
            };

            @Override
            protected LoginInfo doBackgroundThread() {
                List<LoginInfo> loginParams= LoginInfoMgr.getInstance().doRead();
                // A null or empty list yields null, and the fields are then left as they are.
                return loginParams!=null && loginParams.size()>0?loginParams.get(0):null;
            }
        };
        work.execute();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null name or password leaves that field unchanged, and the popup closes only for a
        // non-null record.
        LoginInfo loginParam = (LoginInfo) wAdapter.getItem(position);
        if (loginParam != null) {
            if (loginParam.userName != null)
                accuntInput.setText(loginParam.userName);
            if (loginParam.userPwd != null)
                pwdInput.setText(loginParam.userPwd);
            headImg.setImageBitmap(null);
            ImageLoaderCompat.displayHeadImage(loginParam.timeKey, headImg);
            lpwindow.dismiss();
        }
    }

    @SuppressLint("InflateParams")
    private void initView() {
        headImg = (ImageView) findViewById(R.id.login_icon);
        accuntInput = (MEditText) findViewById(R.id.login_accunt);
        pwdInput = (MEditText) findViewById(R.id.login_pwd_input);
        pullIbt = (ImageView) findViewById(R.id.login_spinner);
        loginBt = (MButton) findViewById(R.id.login_confirm);
        acuntRL = (RelativeLayout) findViewById(R.id.login_accunt_rl);
        regist = (MButton) findViewById(R.id.login_tv_regist);
        findPwd = (MTextView) findViewById(R.id.login_tv_findpwd);

        /** 設置晝面(editText)的長度 **/
        accuntInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

        loginBt.setOnClickListener(this);
        pullIbt.setOnClickListener(this);
        regist.setOnClickListener(this);
        findPwd.setOnClickListener(this);

        ListView listView;
        View view = LayoutInflater.from(this).inflate(R.layout.login_accunt_pull_popuwindow, null);

        listView = (ListView) view.findViewById(R.id.login_pull_listview);
        wAdapter = new WAdapter(this);
        listView.setAdapter(wAdapter);
        listView.setOnItemClickListener(this);
        /** 打开下拉框按钮 **/
        lpwindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        lpwindow.setBackgroundDrawable(new BitmapDrawable());
        lpwindow.setOutsideTouchable(true);
        lpwindow.setFocusable(true);
        lpwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Whatever closes the popup, the arrow is turned back down; showAccuntWindow turns
                // it up.
                pullIbt.setImageResource(R.drawable.popover_arrow_down);
            }
        });

        /** 登陆 **/
        loginDialog = new WaitDialog(this).setText("Loading...");
        loginDialog.setCancelable(false);

        /** 被挤号 **/
        twoLoginDialog = new WarnDialog(this).setContent("您的账号已在别处登录！");

        /** 获取输入法对象 ***/
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void showAccuntWindow() {
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The saved records are read again on every open, so deletions made through the adapter
        // show up the next time; with no records the popup does not open.
        List<LoginInfo> loginParams = LoginInfoMgr.getInstance().doRead();
        if (loginParams == null || (loginParams != null && loginParams.size() < 1))
            return;
        wAdapter.setData(loginParams);

        // The popup width follows the account row's current width, and the popup sits 3 px below
        // that row.
        lpwindow.setWidth(acuntRL.getWidth());
        lpwindow.showAsDropDown(acuntRL, 0, 3);
        pullIbt.setImageResource(R.drawable.popover_arrow_up);
    }

    @Override
    public void onPushServiceConnect(PushServiceHandler pushServiceHandler) {
        // Any session the handler holds is logged out before the handler is stored, so each visit
        // to this screen starts from a logged-out push state.
        pushServiceHandler.logOut();
        this.pushServiceHandler = pushServiceHandler;
    }

}
