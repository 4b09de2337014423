/*
 * Collects and validates a user name as one step of registration, then hands it to the password
 * screen together with the phone number, user type and optional invitation code received from the
 * launching intent. The user type, phone number and invitation code are only read here and passed
 * on unchanged. When the password screen is left with its back key, it returns the typed password,
 * and this screen keeps it to prefill that screen on the next attempt. The back key and the cancel
 * button both leave for the login screen instead of returning to the previous screen.
 */
package com.lordator.misu.gui.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.login.LoginViewActivity;
import com.lordator.misu.widget.dialog.WarnDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegActivitySetName extends MxBaseActivity implements
        View.OnClickListener {

    /**
     * Read once in init from the launching intent and copied unchanged into the intent for
     * RegActivityThree.
     */
    private int userType;
    private String userTel;
    private String invitation_code;
    private EditText userNameEdit;

    /**
     * A single dialog is reused for every validation message, so each failure only replaces its
     * content before showing it.
     */
    private WarnDialog wDialog;

    /**
     * Stays null until RegActivityThree returns with result code 1. After that it holds the
     * password typed there, so it can be sent back as BEFOREPWD.
     */
    private String beforePwd;

    @Override
    public void onLoadView(Bundle savedInstanceState) {
        super.onLoadView(savedInstanceState);
        setContentView(R.layout.reg_activity_setname);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // Defaults to 1 when the launching intent carries no UID extra.
        userType = intent.getIntExtra("UID", 1);
        userTel = intent.getStringExtra("UTEL");
        invitation_code = intent.getStringExtra("INVITATION_CODE");
        userNameEdit = (EditText) findViewById(R.id.setup_username_input);
        findViewById(R.id.loca_show_btncancle).setOnClickListener(this);
        findViewById(R.id.next_step_btn).setOnClickListener(this);

        wDialog = new WarnDialog(this);

    }

    /**
     * Runs the checks in a fixed order: length, spaces, allowed characters, leading digit, then
     * edge underscores. The first failing check shows its own message and the method returns
     * false. For example, "ab_1" passes every check, "1abc" passes length and characters but is
     * stopped by the leading digit, and "_ab" is stopped by the underscore rule.
     */
    private boolean checkName() {
        boolean result = false;
        String userName = userNameEdit.getText().toString();
        if (userName == null) {
            wDialog.setContent("\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a").show();
        } else {
            int nameLen = userName.length();
            // Counts UTF-16 characters, so two Chinese characters already meet the minimum of 2.
            if (nameLen < 2 || nameLen > 16) {
                wDialog.setContent("\u7528\u6237\u540d\u957f\u5ea6\u5e94\u57282-16\u4e4b\u95f4").show();
            } else {
                if (userName.contains(" ")) {
                    wDialog.setContent("\u7528\u6237\u540d\u4e0d\u80fd\u5305\u542b\u7a7a\u683c").show();
                } else {
                    // Whitelist of ASCII letters, digits, underscore, whitespace and the common
                    // CJK ideograph range; any other character fails here.
                    if (!isRule(userName, "^[a-zA-Z0-9_\\s\u4e00-\u9fa5]+$")) {
                        wDialog.setContent("\u7528\u6237\u540d\u4e0d\u80fd\u5305\u542b\u7279\u6b8a\u5b57\u7b26")
                                .show();
                    } else {
                        if (isRule(userName, "^[0-9].*")) {
                            wDialog.setContent("\u7528\u6237\u540d\u4e0d\u80fd\u4ee5\u6570\u5b57\u5f00\u5934").show();
                        } else {
                            if (userName.startsWith("_")
                                    || userName.endsWith("_")) {
                                wDialog.setContent(
                                        "\u7528\u6237\u540d\u4e0d\u80fd\u4ee5\u4e0b\u5212\u7ebf\u5f00\u5934\u6216\u7ed3\u5c3e")
                                        .show();
                            } else {
                                result = true;
                            }

                        }

                    }

                }
            }
        }

        return result;
    }

    /**
     * Compiles the pattern on every call, and matches() must cover the whole input rather than
     * find a substring.
     */
    private boolean isRule(String input, String ruleStr) {
        Pattern namePattern = Pattern.compile(ruleStr);
        Matcher nameMatcher = namePattern.matcher(input);
        return nameMatcher.matches();

    }

    @Override
    public IOKeeper getIOKeeper() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.next_step_btn) {
            if (checkName()) {
                Intent intent = new Intent(this, RegActivityThree.class);
                intent.putExtra("UID", userType);
                intent.putExtra("UTEL", userTel);
                intent.putExtra("UNAME", userNameEdit.getText()
                        .toString());
                if (beforePwd != null) {
                    intent.putExtra("BEFOREPWD", beforePwd);
                }
                if (!TextUtils.isEmpty(invitation_code)) {
                    intent.putExtra("INVITATION_CODE", invitation_code);
                }
                // Request code 1 is the value onActivityResult checks before it takes the returned
                // password.
                startActivityForResult(intent, 1);
            }

        } else if (vId == R.id.loca_show_btncancle) {
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed (returns true) and sent to the login screen, just like the
            // cancel button.
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    public void goBack() {
        Intent intent = new Intent(this,
                LoginViewActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RegActivityThree.goBack sets result code 1. A plain finish from the cancel button
        // leaves beforePwd as it was.
        if (requestCode == 1 && resultCode == 1) {
            beforePwd = data.getStringExtra("BACKPWD");
        }
    }

}
