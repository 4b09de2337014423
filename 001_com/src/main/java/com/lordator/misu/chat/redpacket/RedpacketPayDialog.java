/*
 * Asks for the payment password before a red packet is paid and checks it on a background thread.
 * The constructor binds the views and loads a per-user failure count and timestamp from
 * preferences, clearing the stored values once more than 24 hours have passed. Confirming hashes
 * the trimmed password with MD5, shows a wait dialog and calls the check. It then sets checkSucc
 * and notifies the registered listener. A loaded count of five or more within 24 hours blocks the
 * attempt instead.
 */
package com.lordator.misu.chat.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.widget.MEditText;
import com.lordator.android.ui.widget.MTextView;
import com.lordator.misu.R;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.widget.dialog.AbstarctDialog;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.encrypt.MD5Utils;

import java.text.DecimalFormat;

public class RedpacketPayDialog extends AbstarctDialog implements View.OnClickListener {
    private ImageView cancle;
    private MTextView payBalance;
    private MTextView canclePay, okPay;
    private Double payMoney;
    private LinearLayout misuBaoLayout;
    private MEditText inputPwd;
    private IRedPacketDialogClickListener redPacketDialogClickListener;
    private SynLock lock;
    public boolean checkSucc = false;
    private String misuBaoPWD;
    private SharedPreferences spref = null;
    /**
     * Time of the stored failure record in milliseconds; -1 when none is stored and 0 after a
     * reset.
     */
    private Long date = 0l;
    private int count = 0;
    private WaitDialog dialog;

    public RedpacketPayDialog(Context context, SynLock lock) {
        super(context, R.style.dialog_with_black_alpha_background);
        this.lock = lock;
        cancle = (ImageView) findViewById(R.id.redpacket_pay_cancle);
        cancle.setOnClickListener(this);
        // The preferences file is named after the current user key, so the counts are kept per
        // user.
        spref = context.getSharedPreferences(String.valueOf(MXPathMgr.userKey), Context.MODE_PRIVATE);
        date = spref.getLong("redpacket_date", -1);
        count = spref.getInt("redpacket_count", 0);
        // Hours are found by integer division. A missing date of -1 makes the gap huge, so the
        // stored values are reset to 0, while the fields loaded just above keep what was read.
        if ((System.currentTimeMillis() - date) / 3600000 > 24) {
            spref.edit().putLong("redpacket_date", 0).commit();
            spref.edit().putInt("redpacket_count", 0).commit();
        }

        payBalance = (MTextView) findViewById(R.id.redpacket_pay_allbalance_tv);
        misuBaoLayout = (LinearLayout) findViewById(R.id.redpacket_pay_misubao_llayout);
        misuBaoLayout.setOnClickListener(this);
        inputPwd = (MEditText) findViewById(R.id.redpacket_pay_misubao_pwd);
        canclePay = (MTextView) findViewById(R.id.redpacket_pay_cancle_btn);
        canclePay.setOnClickListener(this);
        okPay = (MTextView) findViewById(R.id.redpacket_pay_ok_btn);
        okPay.setOnClickListener(this);
        dialog = new WaitDialog(context).setText("支付中!请稍后...");
        // The wait dialog cannot be cancelled, so it stays up until the check finishes.
        dialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == cancle.getId()) {
            this.dismiss();
        } else if (id == canclePay.getId()) {
            this.dismiss();
        } else if (id == okPay.getId()) {
            Long nowTime = System.currentTimeMillis();
            // Blocks only when the count is at least 5, the date is positive and fewer than 24
            // whole hours have passed; for example, 23.9 hours truncates to 23 and still blocks.
            if (count >= 5 && date > 0 && (nowTime - date) / 3600000 < 24) {
                this.dismiss();
                Toast.makeText(context, "支付密码输入错误次数超过5，请24小时后重试。", Toast.LENGTH_LONG).show();
            } else {
                // The password is read before dismiss so the input is captured while the view is
                // still in use.
                misuBaoPWD = inputPwd.getText().toString().trim();
                this.dismiss();
                // Filled by the check call and read on the UI thread; only slot 0 is used here.
                final int[] resultCode = new int[2];
                dialog.show();
                // 验证密码
                new MUIWork<Integer, Boolean>() {
                    @Override
                    protected void doMUIThreadFinish() {
                        // A return value of 0 from the check means the password was accepted.
                        if (getValue() == 0) {
                            dialog.dismiss();
                            checkSucc = true;
                            Log.i("123", "=======doCheckMisuBaoPWD====succ=======");
                        } else {
                            // On failure, a positive resultCode[0] shows the not-bound message;
                            // other failures just close the wait dialog.
                            if (resultCode[0] > 0) {
                                Toast.makeText(getContext(), "没有绑定米鼠宝，请登录米鼠官网绑定米鼠宝！", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                            checkSucc = false;
                        }
                        // The listener fires on both outcomes and only after checkSucc is set, so
                        // it should read checkSucc to learn the result.
                        if (redPacketDialogClickListener != null) {
                            redPacketDialogClickListener.onRedPacketDialogClickListener();
                        }
                    }

                    @Override
                    protected Integer doBackgroundThread() {
                        // Only the MD5 string of the password is passed to the check, never the
                        // typed text.
                        String pwd = MD5Utils.getStringMD5(misuBaoPWD);
                        return UserFunc.doCheckMisuBaoPWD(lock, MXPathMgr.userKey, pwd, resultCode);
                    }
                }.execute();
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View setContentView() {
        return LayoutInflater.from(context).inflate(R.layout.redpacket_pay_dialog, null);
    }

    public void setPayMoney(Double balance) {
        this.payMoney = balance;
        // A zero or negative amount leaves the label unchanged; 3.5 shows as "￥3.50".
        if (payMoney > 0) {
            DecimalFormat dcmFmt = new DecimalFormat("0.00");
            payBalance.setText("￥" + dcmFmt.format(payMoney));
        }
    }

    public void setRedPacketDialogClickListener(IRedPacketDialogClickListener redPacketDialogClickListener) {
        this.redPacketDialogClickListener = redPacketDialogClickListener;
    }
}
