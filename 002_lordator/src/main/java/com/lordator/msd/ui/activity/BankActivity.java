/*
 * Shows the user's bank screen. onCreate fills a fresh BankBean with bank and user data on a
 * background thread; only a result of 1 makes the UI thread build the screen, and otherwise a
 * toast shows the code and no layout is set. Whether the bean carries a bank picks the layout. The
 * open one fills balances, opening hours and exchange limits, and wires two buttons that pass the
 * bean to the exchange and turn-out screens. Those screens report new balances back through
 * onActivityResult, which updates both the labels and the shared bean.
 */
package com.lordator.msd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.application.MSDApplication;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.util.BankBean;
import com.lordator.msd.util.ImageLoaderCompat;

import java.text.NumberFormat;

/**
 * 银行类型
 */
public class BankActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mToolbar;

    /**
     * Created and filled in the background task, then read on the UI thread by initView, onClick
     * and onActivityResult.
     */
    private BankBean bankBean;
    private TextView title_textview;
    private TextView mibi_textview;
    private TextView subi_textview;
    private LinearLayout exchangeLL;
    private LinearLayout turnOutLL;

    /**
     * A default-locale formatter shared by every amount label, so grouping and decimal marks
     * follow the device locale.
     */
    private NumberFormat numFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        numFormat = NumberFormat.getInstance();
        // 获取银行信息
        new MUIWork<Integer, Boolean>() {

            // Only a value of 1 from getValue builds the screen; any other value is shown in the
            // toast as the result code.
            @Override
            protected void doMUIThreadFinish() {
                // 构造界面
                if (getValue().intValue() == 1) {
                    initView();
                } else {
                    Toast.makeText(BankActivity.this, "操作失败！resultCode = " + String.valueOf(getValue()), Toast.LENGTH_SHORT)
                            .show();
                }

            }

            @Override
            protected Integer doBackgroundThread() {
                // Each request uses a new bean that getMSDBankInfo fills in place. doCreateSynLock
                // can block for up to five seconds while the connection is closed, so it is called
                // here on the background thread.
                bankBean = new BankBean();
                return AppMgr.bankFunc.getMSDBankInfo(doCreateSynLock(), MSDApplication.getInstance().getLoginKey(), bankBean);
            }
        }.execute();

    }

    /**
     * 初始化视图
     */
    private void initView() {

        // 判断是开户还是没开户
        if (bankBean.bank == null) {
            // In this branch bankBean.bank is null, so initView returns before the bank fields
            // are read.
            this.setContentView(R.layout.activity_bank_close);
        } else {
            // Only the open layout has the exchange and turn-out buttons, so onClick can fire only
            // when a bank exists.
            this.setContentView(R.layout.activity_bank_open);
            exchangeLL = (LinearLayout) this.findViewById(R.id.msd_banks_exchange);
            turnOutLL = (LinearLayout) this.findViewById(R.id.msd_banks_turn_out);
            exchangeLL.setOnClickListener(this);
            turnOutLL.setOnClickListener(this);
        }

        // Runs for both layouts, so the closed screen still gets the title and back navigation.
        mToolbar = (Toolbar) findViewById(R.id.title_bar);
        title_textview = (TextView) mToolbar.findViewById(R.id.title_bar_title_tv);
        title_textview.setText("钱庄");
        mToolbar.setTitle("");
        this.setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView user_name_textview = (TextView) findViewById(R.id.TextView_user_name);
        mibi_textview = (TextView) findViewById(R.id.TextView_mibi);
        subi_textview = (TextView) findViewById(R.id.TextView_subi);
        TextView time_textview = (TextView) findViewById(R.id.TextView_time);
        TextView exchange_ratio_textview = (TextView) findViewById(R.id.TextView_exchange_ratio);
        TextView exchange_min_textview = (TextView) findViewById(R.id.TextView_exchange_min);
        TextView exchange_max_textview = (TextView) findViewById(R.id.TextView_exchange_max);
        TextView turn_out_min_textview = (TextView) findViewById(R.id.TextView_turn_out_min);
        ImageView user_head_imageview = (ImageView) findViewById(R.id.ImageView_user_head);

        if (bankBean.bank == null) {
            return;
        }

        // Joins the four time fields as they stand, AM range first and then PM range, giving the
        // form 周一至周五 A-B、C-D。
        StringBuffer timeBuffer = new StringBuffer();
        timeBuffer.append("周一至周五 ").append(bankBean.bank.aMStartDate).append("-").append(bankBean.bank.aMEndDate).append("、")
                .append(bankBean.bank.pMStartDate).append("-").append(bankBean.bank.pMEndDate).append("。");

        user_name_textview.setText(bankBean.userExtend.userName);
        // In a locale that groups digits with commas, a riceMoney of 12345.5 shows as 米币12,345.5个;
        // the default NumberFormat keeps at most three fraction digits.
        mibi_textview.setText("米币" + numFormat.format(bankBean.userExtend.riceMoney) + "个");
        subi_textview.setText("鼠币" + numFormat.format(bankBean.userExtend.mouseMoney) + "个");
        time_textview.setText(timeBuffer);
        exchange_ratio_textview.setText("兑换比例：1米币=" + numFormat.format(bankBean.bank.exchangeRate) + "鼠币");
        exchange_min_textview.setText("最少" + numFormat.format(bankBean.bank.minExchange) + "鼠币起兑换");
        exchange_max_textview.setText("每人每天最多兑换" + numFormat.format(bankBean.bank.maxExchange) + "鼠币");
        turn_out_min_textview.setText("每人每次最少转出" + numFormat.format(bankBean.bank.minRecharge) + "米币");
        ImageLoaderCompat.displayHeadImage(MSDApplication.getInstance().getLoginKey(), user_head_imageview);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
        // 兑换
        case R.id.msd_banks_exchange:
            Intent exchangeIntent = new Intent(this, ExchangeMbSbActivity.class);
            exchangeIntent.putExtra("BANK_BEAN", bankBean);
            // FROM_TYPE 0 tells ExchangeMbSbActivity it was opened from the bank; the black market
            // screen sends 1.
            exchangeIntent.putExtra("FROM_TYPE", 0x00);// 0表示银行
            // Both child screens use request code 1, so onActivityResult handles their results the
            // same way.
            startActivityForResult(exchangeIntent, 0x01);
            break;
        // 转出
        case R.id.msd_banks_turn_out:
            Intent turnOutInent = new Intent(this, TurnOutActivity.class);
            turnOutInent.putExtra("BANK_BEAN", bankBean);
            startActivityForResult(turnOutInent, 0x01);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a child result code of 1 updates the balances; any other result code, such as a
        // cancel, changes nothing.
        if (0x01 == resultCode && 0x01 == requestCode) {
            // A missing extra comes back as -1 and is displayed and stored as that value.
            double mibi = data.getDoubleExtra("MIBI", -1);
            double subi = data.getDoubleExtra("SUBI", -1);
            mibi_textview.setText("米币" + numFormat.format(mibi) + "个");
            subi_textview.setText("鼠币" + numFormat.format(subi) + "个");
            // Writing the balances back into the bean means the next exchange or turn-out screen
            // receives the updated values.
            bankBean.userExtend.riceMoney = mibi;
            bankBean.userExtend.mouseMoney = subi;
        }
    }

}
