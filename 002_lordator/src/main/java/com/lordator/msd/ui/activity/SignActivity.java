/*
 * Shows a seven-day check-in calendar and lets the user check in for today. onCreate sets up the
 * toolbar and calls init, which fetches the reward list, the day count and today's check-in state
 * in the background. On success, initview draws the check-in button and all seven reward cells. A
 * tap on the button runs dosign; if the check-in succeeds, dosign calls init again so the calendar
 * redraws from fresh server data. The fields are written on the background thread and read
 * afterwards on the UI thread.
 */
package com.lordator.msd.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.application.MSDApplication;
import com.lordator.msd.bean.SignGoods;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.mgr.DBMgr;
import com.lordator.msd.util.SignBean;
import com.lordator.msd.vo.CheckIn;
import com.lordator.p2pcommon.lock.SynLock;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SignActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView title_textview;
    private ImageView sign_imageview;
    /**
     * True when today's check-in is already recorded; it decides both the button state and the day
     * shading.
     */
    private boolean issign;
    /**
     * Reward for each calendar day in display order; initview reads indices 0 to 6, so it must
     * hold seven entries.
     */
    private List<SignGoods> topList = new ArrayList<>();
    /**
     * Days checked in so far; days 1 to signnum are drawn in colour and the unchecked index
     * signnum is today's reward.
     */
    private int signnum;
    /**
     * Set only when today is not yet checked in, and sent to the server by dosign.
     */
    private SignGoods todayGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.msd_sign);

        //初始化标题栏
        mToolbar = (Toolbar) findViewById(R.id.title_bar);
        title_textview = (TextView) mToolbar.findViewById(R.id.title_bar_title_tv);
        title_textview.setText("签到");
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        init();
    }

    /**
     * 初始化网络数据
     */
    private void init() {
        // Runs the request off the UI thread; doMUIThreadFinish then gets the Boolean returned by
        // doBackgroundThread.
        new MUIWork<Boolean, Boolean>() {

            @Override
            protected void doMUIThreadFinish() {
                // A null result is treated like false, so the views are only built after a
                // complete response.
                if (getValue() != null && getValue() == true) {
                    initview(); //请求成功后，初始化视图
                } else {
                    Toast.makeText(SignActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected Boolean doBackgroundThread() {
                // The last stored check-in time goes to the server along with the login key.
                long curTime = DBMgr.getLastTime(CheckIn.class);
                SynLock lock = getIOKeeper().createSynLock();
                SignBean signbean_result = AppMgr.signFunc.getMSDUserSign(lock, MSDApplication.getInstance().getLoginKey(), curTime);

                if (signbean_result == null) {
                    return false;
                } else {
                    topList = signbean_result.goods; //初始化签到商品数据

                    signnum = signbean_result.checkIn.dayNum; //初始化签到天数

                    // A non-empty checkStr means today is already checked in.
                    issign = TextUtils.isEmpty(signbean_result.checkStr) == false; //今天是否已经签到 true：是  false：否

                    // Exactly seven goods are required, because initview fetches indices 0 to 6
                    // without checking the size.
                    if (topList.size() == 7) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }.execute();
    }

    /**
     * 初始化视图
     */
    private void initview() {

        sign_imageview = (ImageView) findViewById(R.id.Imageview_msd_sign);
        // A checked-in button shows the signed image and is made unclickable; otherwise this
        // activity becomes its listener.
        if (issign) { //已签到
            sign_imageview.setBackgroundResource(R.drawable.icon_sign_signed_in);
            sign_imageview.setClickable(false); //设置不可点击
        } else { //未签到
            sign_imageview.setBackgroundResource(R.drawable.icon_sign_sign);
            sign_imageview.setOnClickListener(this); //设置签到监听器
            // With zero-based indexing, signnum counts the days done, so it is also today's index;
            // for example, 3 days done gives index 3, the fourth day.
            todayGoods = topList.get(signnum);
        }

        initviewItem(R.id.Imageview_pic1, R.id.Textview_daynum1, R.id.Textview_type1, topList.get(0), 1);
        initviewItem(R.id.Imageview_pic2, R.id.Textview_daynum2, R.id.Textview_type2, topList.get(1), 2);
        initviewItem(R.id.Imageview_pic3, R.id.Textview_daynum3, R.id.Textview_type3, topList.get(2), 3);
        initviewItem(R.id.Imageview_pic4, R.id.Textview_daynum4, R.id.Textview_type4, topList.get(3), 4);
        initviewItem(R.id.Imageview_pic5, R.id.Textview_daynum5, R.id.Textview_type5, topList.get(4), 5);
        initviewItem(R.id.Imageview_pic6, R.id.Textview_daynum6, R.id.Textview_type6, topList.get(5), 6);
        initviewItem(R.id.Imageview_pic7, R.id.Textview_daynum7, R.id.Textview_type7, topList.get(6), 7);
    }

    /**
     * 给每个topicon赋值
     */
    private void initviewItem(int imageviewid, int daynumviewid, int typeviewid, SignGoods goods, int num) {
        ImageView pic_imageview;
        TextView daynum_textview;
        TextView type_textview;
        String type_str = null;

        pic_imageview = (ImageView) findViewById(imageviewid);
        daynum_textview = (TextView) findViewById(daynumviewid);
        type_textview = (TextView) findViewById(typeviewid);
        int type = goods.type; //获取当前签到奖励的类型

        //前几天正常显色，以后的置灰
        if ((signnum == 0 && num == 1 && issign) || num <= signnum && !issign || num <= signnum && issign) {
            if (type == 0) { //鼠币
                pic_imageview.setBackgroundResource(R.drawable.icon_sign_gold);
                type_str = "鼠币*" + NumberFormat.getInstance().format(goods.numerical); //转换数值的方式
            } else if (type == 1) { //精力
                type_str = "精力*" + NumberFormat.getInstance().format(goods.numerical); //转换数值的方式
                pic_imageview.setBackgroundResource(R.drawable.icon_sign_energe);
            } else if (type == 2) { //经验
                type_str = "经验*" + NumberFormat.getInstance().format(goods.numerical); //转换数值的方式
                pic_imageview.setBackgroundResource(R.drawable.icon_sign_heart);
            }
            // Only coloured cells get explicit text colours; grey cells keep the layout's default.
            daynum_textview.setTextColor(getResources().getColor(R.color.color_246BB9)); //设置日期颜色
            type_textview.setTextColor(getResources().getColor(R.color.color_333333)); //设置类型字体颜色
        } else {
            if (type == 0) { //鼠币
                type_str = "鼠币*" + NumberFormat.getInstance().format(goods.numerical); //转换数值的方式
                pic_imageview.setBackgroundResource(R.drawable.icon_sign_gold1);
            } else if (type == 1) { //精力
                type_str = "精力*" + NumberFormat.getInstance().format(goods.numerical); //转换数值的方式
                pic_imageview.setBackgroundResource(R.drawable.icon_sign_energe1);
            } else if (type == 2) { //经验
                type_str = "经验*" + NumberFormat.getInstance().format(goods.numerical); //转换数值的方式
                pic_imageview.setBackgroundResource(R.drawable.icon_sign_heart1);
            }
        }
        // The label uses the day number from the reward data, not the cell position num.
        daynum_textview.setText("第" + goods.dayNum + "天"); //设置天数
        type_textview.setText(type_str); //设置类型和数值
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.Imageview_msd_sign: //签到
                dosign();
                break;
            default:
                break;
        }
    }

    /**
     * 签到请求
     */
    private void dosign() {
        new MUIWork<Boolean, Boolean>() {

            @Override
            protected void doMUIThreadFinish() {
                if (getValue()) {
                    Toast t = Toast.makeText(SignActivity.this, "签到成功！", Toast.LENGTH_SHORT);
                    t.show();
                    // Reloading after success refreshes signnum and issign, so the button turns to
                    // its signed state and one more day gets coloured.
                    init();
                } else {
                    Toast t = Toast.makeText(SignActivity.this, "签到失败！", Toast.LENGTH_SHORT);
                    t.show();
                }
            }

            @Override
            protected Boolean doBackgroundThread() {
                SynLock lock = getIOKeeper().createSynLock();
                // Sends the reward chosen in initview; todayGoods is only set on the
                // not-yet-checked-in path.
                return AppMgr.signFunc.doSign(lock, MSDApplication.getInstance().getLoginKey(), todayGoods);
            }
        }.execute();
    }
}
