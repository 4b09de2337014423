/*
 * Shows the black market screen using the same flow as the bank screen. A background fetch fills a
 * BankBean; a result of 1 builds the layout, and any other result shows a toast without setting
 * one. Whether the bean has a market picks the open or closed layout. The open layout wires
 * exchange and recharge buttons that pass the bean on, and their results update the displayed
 * balances and the bean.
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
 * 黑市类型
 */
public class BlackMarketActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mToolbar;

    private BankBean bankBean;
    private TextView title_textview;
    private TextView mibi_textview;
    private TextView subi_textview;
    private LinearLayout exchangeLL;
    private LinearLayout rechargeLL;

    /**
     * A default-locale formatter for every amount shown.
     */
    NumberFormat numFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        numFormat = NumberFormat.getInstance();
        // 获取黑市信息
        new MUIWork<Integer, Boolean>() {

            @Override
            protected void doMUIThreadFinish() {
                // 构造界面
                if (getValue().intValue() == 1) {
                    initView();
                } else {
                    Toast.makeText(BlackMarketActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected Integer doBackgroundThread() {
                bankBean = new BankBean();
                // Each request uses a new bean, and the blocking lock creation stays on this
                // background thread.
                return AppMgr.bankFunc.getMSDBankInfo(doCreateSynLock(), MSDApplication.getInstance().getLoginKey(), bankBean);
            }
        }.execute();

    }

    /**
     * 初始化试图
     */
    private void initView() {
        // 判断是连接还是没连接
        if (bankBean.market == null) {
            // With no market, the exchange rate is not shown.
            this.setContentView(R.layout.activity_blackmarket_close);
        } else {
            // The exchange and recharge buttons exist only in the open layout, so onClick runs
            // only when a market is present.
            this.setContentView(R.layout.activity_blackmarket_open);
            exchangeLL = (LinearLayout) this.findViewById(R.id.msd_blackmarket_exchange);
            rechargeLL = (LinearLayout) this.findViewById(R.id.msd_blackmarket_recharge);
            exchangeLL.setOnClickListener(this);
            rechargeLL.setOnClickListener(this);
        }

        // The toolbar, user name, balances and head image are filled for both layouts.
        mToolbar = (Toolbar) findViewById(R.id.title_bar);
        title_textview = (TextView) mToolbar.findViewById(R.id.title_bar_title_tv);
        title_textview.setText("黑市");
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
        TextView exchange_ratio_textview = (TextView) findViewById(R.id.TextView_exchange_ratio);
        ImageView user_head_imageview = (ImageView) findViewById(R.id.ImageView_user_head);

        user_name_textview.setText(bankBean.userExtend.userName);
        mibi_textview.setText("米币" + numFormat.format(bankBean.userExtend.riceMoney) + "个");
        subi_textview.setText("鼠币" + numFormat.format(bankBean.userExtend.mouseMoney) + "个");
        if (bankBean.market != null) {
            // With an exchangeRate of 6.5 this reads 米币:人民币=6.5:1, with the rate on the 米币 side.
            exchange_ratio_textview.setText("米币:人民币=" + numFormat.format(bankBean.market.exchangeRate) + ":1");
        }
        ImageLoaderCompat.displayHeadImage(MSDApplication.getInstance().getLoginKey(), user_head_imageview);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
        // 兑换
        case R.id.msd_blackmarket_exchange:
            Intent exchangeIntent = new Intent(this, ExchangeMbSbActivity.class);
            exchangeIntent.putExtra("BANK_BEAN", bankBean);
            // FROM_TYPE 1 marks the black market as the source; the bank screen sends 0.
            exchangeIntent.putExtra("FROM_TYPE", 0x01);// 1表示黑市
            startActivityForResult(exchangeIntent, 0x01);
            break;
        // 充值
        case R.id.msd_blackmarket_recharge:
            // The recharge screen takes the place of the bank's turn-out screen but uses the same
            // request code 1.
            Intent rechargeInent = new Intent(this, RechargeActivity.class);
            rechargeInent.putExtra("BANK_BEAN", bankBean);
            startActivityForResult(rechargeInent, 0x01);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from either child carries MIBI and SUBI, and a missing extra is read
        // as -1.
        if (0x01 == resultCode && 0x01 == requestCode) {
            double mibi = data.getDoubleExtra("MIBI", -1);
            double subi = data.getDoubleExtra("SUBI", -1);
            mibi_textview.setText("米币" + numFormat.format(mibi) + "个");
            subi_textview.setText("鼠币" + numFormat.format(subi) + "个");
            // Keeps the bean in step with the labels, so the next child screen starts from the new
            // balances.
            bankBean.userExtend.riceMoney = mibi;
            bankBean.userExtend.mouseMoney = subi;
        }
    }
}
