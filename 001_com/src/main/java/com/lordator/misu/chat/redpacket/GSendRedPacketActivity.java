/*
 * Collects a total or per-packet amount and a packet count for a group red packet, checks them on
 * every edit, and after the pay-password dialog succeeds builds a RedPacket, wraps it in a group
 * chat message and sends it on a background worker. afterTextChanged keeps payMoney, singleMoney
 * and rpNums in step with the inputs, and the type toggle in onClick converts the shown amount
 * between modes. The OK button opens RedpacketPayDialog, whose callback reads those fields, so
 * they must be valid before it fires. Failed password attempts are counted in per-user
 * SharedPreferences.
 */
package com.lordator.misu.chat.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.widget.MButton;
import com.lordator.android.ui.widget.MEditText;
import com.lordator.android.ui.widget.MTextView;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.chat.GroupChatActivity;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.handler.function.group.GroupFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.mgr.MXTimeKeyMgr;
import com.lordator.misu.widget.MToast;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.RedPacket;
import com.lordator.p2pcommon.lock.SynLock;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 群发红包
 */
public class GSendRedPacketActivity extends MxBaseActivity implements View.OnClickListener, TextWatcher, IRedPacketDialogClickListener {

    private View view;
    private MTextView cancle;
    private ImageView btnHelp;
    private MTextView groupMembersTV;

    private MTextView balanceTips;
    private TextView typeTips;
    private ImageView typeIcon;
    /**
     * 1 means lucky mode, where the typed amount is the total; 0 means normal mode, where it is
     * the amount of each packet. It starts at 1 to match the toggle label set in initView.
     */
    private int rpType = 1;
    private MEditText inputBalance;

    private MEditText rpNumsET;
    private MEditText rpNameET;

    private MTextView sumBalanceTV;
    private MButton okBtn;
    private InputMethodManager inputMethodManager;

    private RedpacketPayDialog dialog;
    /**
     * Total to pay, set by afterTextChanged and read by the dialog and the send; stays null until
     * a valid amount and count have been entered.
     */
    private BigDecimal payMoney;
    /**
     * Per-packet amount, filled only in normal mode or when converting from lucky mode.
     */
    private BigDecimal singleMoney;
    private BigDecimal rpNums;
    /**
     * Group key taken from the launching intent; -1 when the extra is absent, which setViewInfo
     * treats as no group.
     */
    private Long destKey;
    private MTextView illegalTips;

    private SharedPreferences spref = null;
    /**
     * Failed pay-password attempts for the current user, loaded from and written back to
     * "redpacket_count".
     */
    private int count = 0;


    @SuppressLint("InflateParams")
    @Override
    public void onLoadView(Bundle savedInstanceState) {
        super.onLoadView(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.redpacket_gsend_view, null);
        setContentView(view);

        // The preferences file is named after the logged-in user's key, so the failure counter and
        // timestamp are kept per user.
        spref = getSharedPreferences(String.valueOf(MXPathMgr.userKey), Context.MODE_PRIVATE);
        count = spref.getInt("redpacket_count", 0);

        destKey = getIntent().getLongExtra("destKey", -1);

        // initView must run before setViewInfo and before any click, since both use the views it
        // looks up.
        initView();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        destKey = getIntent().getLongExtra("destKey", -1);

        setViewInfo();
    }

    /**
     * The amount and count fields both register this activity as their TextWatcher, so an edit to
     * either reruns the whole check in afterTextChanged; the name field has no watcher. The toggle
     * label starts on the "switch to normal" text, which makes lucky mode the initial state.
     */
    private void initView() {
        cancle = (MTextView) findViewById(R.id.redpacket_send_head_cancle_tv);
        cancle.setOnClickListener(this);

        rpNumsET = (MEditText) findViewById(R.id.redpacket_gsend_nums_et);
        rpNumsET.addTextChangedListener(this);

        btnHelp = (ImageView) findViewById(R.id.redpacket_send_head_help);
        btnHelp.setOnClickListener(this);

        groupMembersTV = (MTextView) findViewById(R.id.redpacket_gsend_group_members_tv);

        inputBalance = (MEditText) findViewById(R.id.redpacket_gsend_sum_balance_et);
        inputBalance.addTextChangedListener(this);

        balanceTips = (MTextView) findViewById(R.id.redpacket_gsend_sum_balance_tv);

        typeIcon = (ImageView) findViewById(R.id.redpacket_gsend_type_flag);

        typeTips = (TextView) findViewById(R.id.redpacket_gsend_change_type);
        typeTips.setText("改为普通红包");
        typeTips.setOnClickListener(this);

        illegalTips = (MTextView) findViewById(R.id.redpacket_gsend_most_balance);

        rpNameET = (MEditText) findViewById(R.id.redpacket_gsend_name_et);

        sumBalanceTV = (MTextView) findViewById(R.id.redpacket_send_all_balance_tv);

        okBtn = (MButton) findViewById(R.id.redpacket_send_ok_btn);
        okBtn.setOnClickListener(this);
    }

    private void setViewInfo() {
        // The member line is shown only for a positive group key and a positive member count,
        // otherwise the layout's default text stays.
        if (destKey > 0) {
            int groupUserNums = MXAppMgr.getInstance().getRGroupUserService().getGroupUserCount(destKey);
            Log.i("redpacket", "=========groupUserNums==========" + groupUserNums);
            if (groupUserNums > 0) {
                groupMembersTV.setText("本群共" + groupUserNums + "人");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == cancle.getId()) {
            // The keyboard is hidden before finishing so it does not stay open over the previous
            // screen.
            boolean isOpen = inputMethodManager.isActive();
            if (isOpen) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            finish();
        } else if (id == btnHelp.getId()) {

        } else if (id == typeTips.getId()) {
            Log.i("redpacket", "=========typeTips==========" + typeTips.getText().toString());
            Log.i("redpacket", "=========rpType==========" + rpType);

            // 切换为普通红包
            if (typeTips.getText().toString().equals("改为普通红包")) {
                balanceTips.setText("单个金额");
                typeIcon.setVisibility(View.GONE);
                typeTips.setText("改为拼手气红包");

                rpType = 0;

                if (payMoney != null && payMoney.doubleValue() > 0 && (rpNums != null && rpNums.intValue() > 0)) {
                    // Total to per-packet: 10.00 over 3 packets is 3.333…, rounded HALF_DOWN to
                    // 3.33, which becomes singleMoney and the new input text.
                    double temp = payMoney.divide(rpNums, 2, RoundingMode.HALF_DOWN).doubleValue();
                    singleMoney = new BigDecimal(temp);
                    inputBalance.setText(temp + "");

                    sumBalanceTV.setText(payMoney.setScale(2, RoundingMode.HALF_UP).doubleValue() + "");
                }
            } else if (typeTips.getText().toString().equals("改为拼手气红包")) {
                balanceTips.setText("总金额");
                typeIcon.setVisibility(View.VISIBLE);
                typeTips.setText("改为普通红包");
                // 拼手气红包为 1
                rpType = 1;

                if (singleMoney != null && singleMoney.doubleValue() > 0 && (rpNums != null && rpNums.intValue() > 0)) {
                    // Per-packet back to total: 3.33 × 3 = 9.99, so a round trip from 10.00 can
                    // lose a cent.
                    double tempMoney = singleMoney.multiply(rpNums).setScale(2, RoundingMode.HALF_UP).doubleValue();
                    inputBalance.setText(tempMoney + "");
                    sumBalanceTV.setText(tempMoney + "");
                }
            }
        } else if (id == okBtn.getId()) {
            // 发红包
            SynLock lock = doCreateSynLock();
            // doCreateSynLock returning null is treated as a network failure and no dialog is
            // shown.
            if (lock != null) {
                dialog = new RedpacketPayDialog(this, lock);
                dialog.setRedPacketDialogClickListener(this);
                // 设置dialog宽度
                int width = MXApplication.screenWith / 5 * 4;
                dialog.setSize(width, AbsoluteLayout.LayoutParams.WRAP_CONTENT);
                dialog.setAnimationStyle(R.style.modal_in_out_style);
                dialog.show();

                // 设置支付金额
                dialog.setPayMoney(payMoney.setScale(2, RoundingMode.HALF_UP).doubleValue());
                Log.i("redpacket", "=========setPayMoney==========" + payMoney);

            } else {
                Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void afterTextChanged(Editable s) {

        String inputStr = inputBalance.getText().toString();
        // A lone "." disables OK; ".5" is rewritten to "0.5" before parsing, since the first
        // character matched by the pattern is that leading dot.
        if (inputStr.startsWith(".")) {
            if (inputStr.length() == 1) {
                okBtn.setEnabled(false);
                return;
            } else {
                inputStr = inputStr.replaceFirst(".", "0.");
                if (Double.parseDouble(inputStr) < 0.01) {
                    okBtn.setEnabled(false);
                    return;
                }
            }
        }
        // 判断是否有非法操作

        String numsStr = rpNumsET.getText().toString();
        if (numsStr != null && numsStr.length() > 0 && Integer.parseInt(numsStr) > 100) {
            okBtn.setEnabled(false);
            illegalTips.setText("一次最多可发100个红包");
            illegalTips.setVisibility(View.VISIBLE);
            return;
        } else {
            illegalTips.setVisibility(View.GONE);
        }

        // The 5000 limit applies to the typed amount in both modes; in normal mode that is one
        // packet's amount, and the product is checked again below.
        if (inputStr != null && inputStr.length() > 0 && Double.parseDouble(inputStr) > 5000) {
            okBtn.setEnabled(false);
            illegalTips.setText("单次红包总额不可超过5000元");
            illegalTips.setVisibility(View.VISIBLE);
            return;
        } else {
            illegalTips.setVisibility(View.GONE);
        }

        // An empty amount, empty count or zero count resets the shown total to 0.00.
        if (inputStr == null || inputStr.length() <= 0 || numsStr == null || numsStr.length() <= 0 || Integer.parseInt(numsStr) <= 0) {
            okBtn.setEnabled(false);
            sumBalanceTV.setText("0.00");
            return;
        }
        // 如果输入金额小于.01
        if (Double.parseDouble(inputStr) < 0.01) {
            okBtn.setEnabled(false);
            return;
        } else {
            okBtn.setEnabled(true);
        }

        if (rpType == 1) {
            payMoney = new BigDecimal(inputStr);
            rpNums = new BigDecimal(numsStr);
            // Lucky mode limits the average share: 500 over 2 packets is 250, above 200, so
            // blocked; 0.05 over 10 is 0.005, which rounds HALF_DOWN to 0.00 and is also blocked.
            double temp = payMoney.divide(rpNums, 2, RoundingMode.HALF_DOWN).doubleValue();
            if (temp < .01) {
                okBtn.setEnabled(false);
            } else if (temp > 200) {
                okBtn.setEnabled(false);
                illegalTips.setText("单个红包金额不可超过200元");
                illegalTips.setVisibility(View.VISIBLE);
            } else {
                illegalTips.setVisibility(View.GONE);
                Log.i("redpacket", "======sumBalanceTV====setText==========" + payMoney.doubleValue());
                sumBalanceTV.setText(payMoney.setScale(2, RoundingMode.HALF_UP).doubleValue() + "");
            }
        } else if (rpType == 0) {
            singleMoney = new BigDecimal(inputStr);
            rpNums = new BigDecimal(numsStr);

            if (singleMoney.doubleValue() < .01) {
                okBtn.setEnabled(false);
            } else if (singleMoney.doubleValue() > 200) {
                okBtn.setEnabled(false);
                illegalTips.setText("单个红包金额不可超过200元");
                illegalTips.setVisibility(View.VISIBLE);
            } else {
                illegalTips.setVisibility(View.GONE);
                // Normal mode limits the total: 150 per packet × 40 packets = 6000, above 5000, so
                // blocked.
                payMoney = singleMoney.multiply(rpNums);
                if (payMoney.doubleValue() > 5000) {
                    okBtn.setEnabled(false);
                    illegalTips.setText("单次红包总额不可超过5000元");
                    illegalTips.setVisibility(View.VISIBLE);
                } else {
                    illegalTips.setVisibility(View.GONE);
                    sumBalanceTV.setText(payMoney.setScale(2, RoundingMode.HALF_UP).doubleValue() + "");
                    Log.i("redpacket", "======sumBalanceTV====setText==========" + payMoney.doubleValue());
                }
            }

        }

    }

    /**
     * Fills the message from the packet and sends it off the UI thread. It returns silently when
     * there is no packet, no logged-in user or no usable time key.
     */
    private void onRedPacketSend(final GChatMsgS msg, final RedPacket rp) {
        if (rp == null || MXPathMgr.userKey == null) {
            return;
        }

        // redPacket 转 msg
        try {
            // A failure while getting the time key is swallowed; the message then has no valid key
            // and the check below stops the send.
            Long msgTimeKey = MXTimeKeyMgr.getInstance().nextTimeKey();
            msg.timeKey = msgTimeKey;
            msg.delFlag = 2;
        } catch (Throwable e) {
        }

        if (msg.timeKey == null || msg.timeKey < 0) {
            return;
        }

        String json = rp.toJsonString();
        msg.nType = 7;
        msg.srcKey = MXPathMgr.userKey;
        msg.destKey = destKey;
        MxUserS user = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);
        msg.srcUserName = user.name;
        GroupS group = MXAppMgr.getInstance().getGroupService().getVDataByTimeKey(destKey, GroupS.class);
        // The display name falls back to the group's intro when the name is empty, and to "" when
        // the group is not found.
        msg.destUserName = (group == null) ? "" : (TextUtils.isEmpty(group.name)) ? group.intro : group.name;
        msg.nMsgState = 0;
        msg.isOwner = true;
        msg.dateTime = System.currentTimeMillis();
        msg.body = json;

        // 数据处理
        MUIWork<Integer, Boolean> work = new MUIWork<Integer, Boolean>() {

            @Override
            protected void doMUIThreadFinish() {
                if (getValue() == 0) {
                    MIntent intent = new MIntent(GSendRedPacketActivity.this, GroupChatActivity.class);
                    intent.putExtra("redPacketMsg", msg);
                    GSendRedPacketActivity.this.setResult(803, intent);
                    GSendRedPacketActivity.this.finish();
                } else {
                    if (msg.strDef4 != null && msg.strDef4.length() > 0) {
                        MToast.makeText(GSendRedPacketActivity.this, "米鼠宝余额不足！");
                        return;
                    }
                    if (msg.strDef5 != null && msg.strDef5.length() > 0) {
                        MToast.makeText(GSendRedPacketActivity.this, "没有绑定米鼠宝，请登录米鼠网绑定米鼠宝账号。。。");
                        return;
                    }
                }
            }

            @Override
            protected Integer doBackgroundThread() {
                SynLock lock = GSendRedPacketActivity.this.doCreateSynLock();
                return GroupFunc.doSendMsg(lock, msg, rp);
            }
        };
        work.execute();
    }

    @Override
    public IOKeeper getIOKeeper() {
        return IOKeeperMgr.getInstance().getMxIOKeeper();
    }

    @Override
    public void onRedPacketDialogClickListener() {
        // On success the stored failure count and timestamp are cleared before the packet is
        // built.
        if (dialog.checkSucc) {

            // 清除错误记录和时间差
            spref.edit().putLong("redpacket_date", 0).commit();
            spref.edit().putInt("redpacket_count", 0).commit();

            RedPacket redPacket = new RedPacket();

            redPacket.timeKey = MXTimeKeyMgr.getInstance().nextTimeKey();
            redPacket.userKey = MXPathMgr.userKey;
            MxUserS user = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);
            redPacket.userName = user.name;
            redPacket.type = rpType;
            // In lucky mode money and sumMoney are both the total; in normal mode money is the
            // per-packet amount and sumMoney the total. Both are rounded HALF_UP to two places.
            if (redPacket.type == 1) {
                redPacket.money = payMoney.setScale(2, RoundingMode.HALF_UP).doubleValue();
                redPacket.sumMoney = payMoney.setScale(2, RoundingMode.HALF_UP).doubleValue();
            } else if (redPacket.type == 0) {
                redPacket.money = singleMoney.setScale(2, RoundingMode.HALF_UP).doubleValue();
                redPacket.sumMoney = payMoney.setScale(2, RoundingMode.HALF_UP).doubleValue();
            }

            redPacket.state = 0;
            String rpName = rpNameET.getText().toString().trim();
            // An empty or blank name falls back to the default greeting.
            if (rpName == null || rpName.length() < 1) {
                rpName = "恭喜发财，大吉大利！";
            }
            redPacket.name = rpName;
            redPacket.nums = rpNums.intValue();

            Log.i("123", "====putExtra==redPacket======" + redPacket.toString());

            GChatMsgS msg = new GChatMsgS();
            onRedPacketSend(msg, redPacket);

        } else if (!dialog.checkSucc) {
            Toast.makeText(this, "支付密码验证失败", Toast.LENGTH_LONG).show();

            // Each failure raises the count by one, up to 5; once it reaches 5, the current time
            // is stored under "redpacket_date".
            if (count > -1 && count < 5) {
                count++;
                spref.edit().putInt("redpacket_count", count).commit();
            }
            if (count >= 5) {
                spref.edit().putLong("redpacket_date", System.currentTimeMillis()).commit();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity hides the keyboard when some view has focus and a
        // window token, then passes on to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (GSendRedPacketActivity.this.getCurrentFocus() == null || GSendRedPacketActivity.this.getCurrentFocus().getWindowToken() == null) {
                ;
            } else {
                inputMethodManager.hideSoftInputFromWindow(GSendRedPacketActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

}
