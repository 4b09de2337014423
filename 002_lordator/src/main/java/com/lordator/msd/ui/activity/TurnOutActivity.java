/*
 * Converts part of the user's 米币 balance through a bank. A BankBean passed in through the intent
 * supplies the balance, the energy and the bank's rates. Typing an amount updates an energy
 * preview live. Tapping the transfer button validates the amount locally, then runs
 * AppMgr.bankFunc.turnOut in the background. On success, the new balance is returned to the caller
 * with result code 1 and the screen is reset. A touch outside the focused input field hides the
 * soft keyboard.
 */
package com.lordator.msd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.util.BankBean;
import com.lordator.msd.vo.MsdUserExtend;

import java.text.NumberFormat;

public class TurnOutActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher {

    private Toolbar mToolbar;
    private TextView title_textview;
    private TextView mibi_textview;
    private EditText mibi_edittext;
    private TextView energy_textview;
    private TextView turn_out_textview;
    /**
     * Read from the "BANK_BEAN" intent extra; every balance and rate check in this screen reads
     * it, and a successful transfer writes the reduced balance back into it.
     */
    private BankBean bankBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.msd_turn_out);

        bankBean = (BankBean) getIntent().getSerializableExtra("BANK_BEAN");

        //初始化标题栏
        mToolbar = (Toolbar) findViewById(R.id.title_bar);
        title_textview = (TextView) mToolbar.findViewById(R.id.title_bar_title_tv);
        title_textview.setText("转出");
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mibi_textview = (TextView) findViewById(R.id.TextView_mibi);
        mibi_edittext = (EditText) findViewById(R.id.EditText_mibi);
        energy_textview = (TextView) findViewById(R.id.TextView_energy);
        turn_out_textview = (TextView) findViewById(R.id.TextView_turn_out);
        turn_out_textview.setOnClickListener(this);

        // Dereferences bankBean at once, so the launching intent must carry a BankBean with
        // userExtend and bank filled in.
        mibi_textview.setText("我的米币：" + NumberFormat.getInstance().format(bankBean.userExtend.riceMoney) + "个");
        mibi_edittext.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.TextView_turn_out:
                turnOut();
                break;
        }
    }

    /**
     * 执行转出动作
     */
    private void turnOut() {
        String money = mibi_edittext.getText().toString();
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, "请输入您要兑换的米币", Toast.LENGTH_SHORT).show();
        } else {
            final double money_value;
            try {
                // Empty input and unparsable text show the same prompt, and no request is made.
                money_value = Double.valueOf(money);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入您要兑换的米币", Toast.LENGTH_SHORT).show();
                return;
            }

            // The array is handed to turnOut, and its first entry is read in the finish callback
            // to pick an extra failure message.
            final int[] resultCode = new int[2];

            // Checks run in order: balance, then energy, then the bank minimum, and only the first
            // failing one is reported.
            if (bankBean.userExtend.riceMoney < money_value) {
                Toast.makeText(this, "米币不足", Toast.LENGTH_SHORT).show();
            } else if (bankBean.userExtend.energy == 0 || bankBean.userExtend.energy < (money_value / bankBean.bank.rechargeRate * bankBean.bank.energyRate)) { //精力不足
                Toast.makeText(this, "精力不足", Toast.LENGTH_SHORT).show();
            } else if (bankBean.bank.minRecharge > money_value) { //转出米币过少
                Toast.makeText(this, "转出的米币过少", Toast.LENGTH_SHORT).show();
            } else {
                // The button stays disabled until the finish callback re-enables it on both
                // outcomes, so only one transfer can be in flight at a time.
                turn_out_textview.setClickable(false); //转出按钮不能可点击
                new MUIWork<Integer, Boolean>() { //开始转出
                    @Override
                    protected void doMUIThreadFinish() {
                        // Success is the integer 1 from turnOut; any other value takes the failure
                        // branch.
                        if (getValue() == 1) {
                            Intent intent = new Intent();
                            // Balances go back through result code 1. The new balance is
                            // computed locally and kept in bankBean for later transfers.
                            double new_mibi = bankBean.userExtend.riceMoney - money_value;
                            bankBean.userExtend.riceMoney -= money_value;
                            intent.putExtra("MIBI", new_mibi);
                            intent.putExtra("SUBI", bankBean.userExtend.mouseMoney);
                            setResult(1, intent);

                            mibi_textview.setText("我的米币：" + NumberFormat.getInstance().format(new_mibi) + "个");
                            energy_textview.setText("0");
                            mibi_edittext.setText("");
                            Toast.makeText(TurnOutActivity.this, "转出成功！", Toast.LENGTH_SHORT).show();
                        } else {
                            // A positive first entry adds the binding notice before the general
                            // failure toast.
                            if (resultCode[0] > 0) {
                                Toast.makeText(TurnOutActivity.this, "没有绑定米鼠宝，请登录米鼠官网绑定米鼠宝！", Toast.LENGTH_SHORT).show();
                            }
                            Toast.makeText(TurnOutActivity.this, "转出失败！", Toast.LENGTH_SHORT).show();
                        }
                        turn_out_textview.setClickable(true);
                    }

                    @Override
                    protected Integer doBackgroundThread() {
                        // The literal 0 and the user's timeKey are passed through to the bank call
                        // as given.
                        return AppMgr.bankFunc.turnOut(doCreateSynLock(), bankBean.userExtend.timeKey, 0, money_value, resultCode);
                    }
                }.execute();
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { //转出过程中，精力实时显示
        if (TextUtils.isEmpty(s)) {
            energy_textview.setText("0");
        } else {
            String mibi = s.toString();
            double mibi_value;
            try {
                mibi_value = Double.valueOf(mibi);
            } catch (NumberFormatException e) {
                energy_textview.setText("0");
                return;
            }
            double energy_value = mibi_value * bankBean.bank.energyRate;
            energy_textview.setText(String.valueOf(NumberFormat.getInstance().format(energy_value)));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 触碰输入框之外时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so the views
        // still receive the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();

            // Strict comparisons make a touch exactly on the field's edge count as outside. A
            // focused view that is not an EditText never hides the keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly. A null
            // token is skipped.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
