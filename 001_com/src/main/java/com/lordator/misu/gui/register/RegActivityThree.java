/*
 * Last registration step: takes a password and agreement consent, registers the account, then logs
 * it in automatically and opens the main screen. The phone number, name, user type and invitation
 * code come from the intent sent by the name screen. A password returned from an earlier visit
 * prefills both fields. On submit, nextStep validates in order, then doRegToLogin runs the
 * registration on a background thread. On success it chains into login, which reuses the same
 * MxUserS object and its hashed password. The back key hands the typed password back to the name
 * screen as the activity result.
 */
package com.lordator.misu.gui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.gui.mainframe.function.FunctionActivity;
import com.lordator.misu.handler.function.login.LoginFunc;
import com.lordator.misu.handler.function.register.RegisterFunc;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.system.MXSystem;
import com.lordator.misu.widget.dialog.WarnDialog;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.encrypt.MD5Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegActivityThree extends MxBaseActivity {

    private int userType;
    private String userTel;
    private String userName;
    private String beforePwd;
    private String invitation_code;
    /**
     * Shared by the registration and login work: registration fills telphone, name and pwd, and
     * login reads name and pwd and sets timeKey.
     */
    private MxUserS user;

    private Button nextStepBtn;
    private EditText userPasswordEdit;
    private EditText passwordCheckEdit;

    private CheckBox registerBox;
    private TextView registerText;
    /**
     * Starts true and afterwards only mirrors the checkbox, so nextStep reads this field rather
     * than the view.
     */
    private boolean isAgreement = true;

    private InputMethodManager manager;

    @Override
    public void onLoadView(Bundle savedInstanceState) {
        super.onLoadView(savedInstanceState);
        setContentView(R.layout.reg_activity_three);
        init();
        addListener();
    }

    private void addListener() {
        registerBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreement = isChecked;

            }
        });
        registerText.setOnClickListener(btnOnClickListener);
        nextStepBtn.setOnClickListener(btnOnClickListener);
        findViewById(R.id.loca_show_btncancle).setOnClickListener(
                btnOnClickListener);

    }

    private void init() {
        Intent intent = getIntent();
        // These keys match the extras RegActivitySetName puts, and UID defaults to 1 when it is
        // absent.
        userType = intent.getIntExtra("UID", 1);
        userTel = intent.getStringExtra("UTEL");
        userName = intent.getStringExtra("UNAME");
        beforePwd = intent.getStringExtra("BEFOREPWD");
        invitation_code = intent.getStringExtra("INVITATION_CODE");
        user = new MxUserS();
        userPasswordEdit = (EditText) findViewById(R.id.setup_password_input);
        passwordCheckEdit = (EditText) findViewById(R.id.confirm_password_input);
        registerBox = (CheckBox) findViewById(R.id.misuland_user_agreement_cb);
        registerText = (TextView) findViewById(R.id.misuland_user_agreement_cb_tv);
        nextStepBtn = (Button) findViewById(R.id.next_step_btn);

        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Both fields receive the same text, so a returning user passes the equality check without
        // retyping.
        if (beforePwd != null) {
            userPasswordEdit.setText(beforePwd);
            passwordCheckEdit.setText(beforePwd);
        }
    }

    @Override
    public IOKeeper getIOKeeper() {
        return null;
    }

    private boolean checkPwdEqual() {
        String checkPwd = passwordCheckEdit.getText().toString();
        String password = userPasswordEdit.getText().toString();
        return password.equals(checkPwd);
    }

    /**
     * Valid when the length is 6 to 20, there is no space, and at least two of three classes
     * appear: digit, letter, punctuation symbol. For example, "abc123" has length 6 with a digit
     * and a letter, so typeTotal is 2 and it passes. "abcdef" counts only letters, so it fails.
     * Failures show nothing here, because nextStep reports them all as one format error.
     */
    private boolean checkPassword() {
        boolean result = false;
        String password = userPasswordEdit.getText().toString();
        if (password != null) {

            int passwordLengh = password.length();
            if (passwordLengh < 6 || passwordLengh > 20) {
                // 密码长度不狗
            } else {

                if (password.contains(" ")) {
                    // 不能含有空格
                } else {
                    int typeTotal = 0;
                    if (isRule(password, ".*\\d+.*")) {
                        typeTotal++;
                    }

                    if (isRule(password, ".*[A-Za-z].*")) {
                        typeTotal++;
                    }

                    // Counts ASCII punctuation symbols; characters outside this set add nothing to
                    // typeTotal.
                    if (isRule(
                            password,
                            ".*[\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\_\\=\\+\\\\\\|\\[\\{\\}\\]\\;\\:\\'\"\\,\\<\\.\\>\\/\\?].*")) {
                        typeTotal++;
                    }

                    // Two classes are enough, so letters plus symbols with no digit also pass.
                    if (typeTotal >= 2) {
                        result = true;
                    } else {
                        // 字符组合型过于简单
                    }
                }

            }
        }

        return result;
    }

    private boolean isRule(String input, String ruleStr) {
        Pattern namePattern = Pattern.compile(ruleStr);
        Matcher nameMatcher = namePattern.matcher(input);
        return nameMatcher.matches();

    }

    /**
     * One listener serves the submit button, the agreement text and the cancel button, dispatching
     * on the view id.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();

            if (viewId == R.id.next_step_btn) {
                nextStep();
            } else if (viewId == R.id.misuland_user_agreement_cb_tv) {
                Intent itent = new Intent(RegActivityThree.this,
                        FunctionActivity.class);
                // Opens FunctionActivity with the command value and the agreement page address as
                // extras.
                itent.putExtra("cmd to do", 4098);
                itent.putExtra("url",
                        "http://item.example/mobile/ServiceAgreement.html");
                startActivity(itent);
            } else if (viewId == R.id.loca_show_btncancle) {
                // Finishes without calling setResult, so the name screen does not receive the
                // typed password on this path.
                finish();
            }

        }

    };

    /**
     * Checks run in order: format, equality, then agreement. Only the first failure is shown,
     * through showErr codes 2, 3 and 4. Registration starts only when all three pass.
     */
    private void nextStep() {
            String password = userPasswordEdit.getText()
                .toString();
            if (!checkPassword()) {
            // 密码格式错误
            showErr(2);

        } else {
            if (!checkPwdEqual()) {
                // 两次密码不一致
                showErr(3);
            } else {
                if (!isAgreement) {
                    showErr(4);
                } else {
                    // Receives the plain password; hashing happens in the background work.
                    doRegToLogin(password);
                }
            }

        }
    }

    private void doRegToLogin(final String password) {
        // 注册并登录
        showLoading(getString(R.string.mx_registering), false);
        // getValue in doMUIThreadFinish returns the Integer produced by doBackgroundThread. 0
        // leads to auto-login, 5 and 2 get specific messages, and any other code gets the generic
        // failure string.
        MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {

            @Override
            protected void doMUIThreadFinish() {
                int val = getValue();
                if (val == 0) {// 注冊成功
                    dismiss();
                    // 自動登錄
                    login();

                } else {
                    if (val == 5) {// 非法字符
                        dismissWithError("注册失败，用户名含有非法字符", 2);
                    } else if (val == 2) {// 昵称已存在
                        dismissWithError("注册失败，用户名已存在", 2);
                    } else {
                        dismissWithError(
                                getString(R.string.mx_registerfail),
                                2);
                    }

                }

            }

            @Override
            protected Integer doBackgroundThread() {
                SynLock lock = new SynLock();
                user.telphone = userTel;
                user.name = userName;
                // The MD5 hash, not the plain text, is stored in user.pwd, and login later sends
                // this same hash to doCheckAccount.
                user.pwd = MD5Utils.getStringMD5(password);
                // 0 stands for no invitation code. Otherwise the text is parsed as a long, so
                // "123" becomes 123.
                long  invitationCode=0;
                if (!TextUtils.isEmpty(invitation_code)){
                    invitationCode=Long.valueOf(invitation_code);
                }
                return RegisterFunc.doRegisterUser(lock, user, userType,invitationCode);
            }
        };
        work.execute();
    }

    private void login() {
        showLoading("正在登录...", false);
        MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {
            @Override
            protected void doMUIThreadFinish() {
                int nResult = getValue();
                if (nResult != 0) {
                    dismissWithError("登录失败！", 2);
                } else {
                    // Navigation happens only when doBackgroundThread stored a positive timeKey,
                    // which it does on every path that returns 0.
                    if (user.timeKey != null && user.timeKey > 0) {
                        // 保存TimeKEy
                        ((MXApplication) getApplication())
                                .saveLoginTimekey(user.timeKey);
                        // 进入主页面
                        Intent intent = new Intent(RegActivityThree.this,
                                MainFuncActivity.class);
                        // Clearing the task removes the registration and login screens, so back
                        // from the main screen does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        dismiss();
                    }
                }
            }

            @Override
            protected Integer doBackgroundThread() {
                try {
                    // 登入
                    Long userKey = LoginFunc.doCheckAccount(user.name, user.pwd);
                    // A key greater than 0 means the account check succeeded. The key is then used
                    // to log in and is kept in user.timeKey before the user is saved locally.
                    if (userKey > 0) {
                        user.timeKey = userKey;
                        MXSystem.doLoginByKey(userKey);
                        // 把这个账户信息存到本地
                        MXAppMgr
                                .getInstance()
                                .getUserService()
                                .doSaveVData(user, MxUserS.class);

                    } else {
                        return 1;
                    }

                } catch (Exception e) {
                    // Any exception during the check, login or save is reported the same way as a
                    // rejected account: as result 1, shown as a login failure.
                    return 1;
                }
                return 0;
            }

        };
        work.execute();

    }

    /**
     * decription:请求操作时候的各种错误提示
     */
    private void showErr(int way) {
        // 2为密码格式不正确，3为两次密码不一致，4用户协议不亲同意

        String errStr = "";
        // Codes other than 2, 3 and 4 leave errStr empty, so the dialog shows no text.
        if (way == 2) {
            errStr = "密码格式错误";
        } else if (way == 3) {
            errStr = "两次密码不一致";

        } else if (way == 4) {
            errStr = "请勾选米讯协议";
        }
        // A new dialog is created on each call, unlike the single shared dialog on the name
        // screen.
        WarnDialog warnD = new WarnDialog(this);
        warnD.setContent(errStr).show();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a touch-down outside the input views, the soft keyboard is hidden from the focused
        // view's window. The event still goes to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击空白位置 隐藏软键盘
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed here so that it returns the typed password instead of
                // just closing the screen.
                goBack();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Reuses the launching intent as the result data and adds the typed password as BACKPWD.
     * Result code 1 is the value RegActivitySetName.onActivityResult requires before it stores
     * that password.
     */
    public void goBack() {
        Intent intent = getIntent();
        intent.putExtra("BACKPWD", userPasswordEdit
                .getText().toString());
        setResult(1, intent);
        finish();
    }

}
