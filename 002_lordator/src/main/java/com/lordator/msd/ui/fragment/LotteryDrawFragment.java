/*
 * Runs a lucky-draw screen for the user key passed in the arguments: it loads the user's extended
 * record, shows the coin balance and remaining draw count, and lets the draw image request a
 * remote draw. initData fills msdUserExtend and sets isInitinaled, and lotteryDraw does nothing
 * until that flag is true. A successful draw turns the wheel to the angle the server returns and
 * remembers the prize. When the wheel reports that it has stopped, onLuckyFinish reloads the user
 * data and opens a result dialog that offers another try.
 */
package com.lordator.msd.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.config.MSDConfig;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.mgr.MXDBMgr;
import com.lordator.msd.ui.dialog.LotteryDrawResultDialog;
import com.lordator.msd.ui.widget.LotteryDrawView;
import com.lordator.msd.vo.MsdUserExtend;

import java.text.NumberFormat;

import org.json.JSONObject;

//幸运抽奖
public class LotteryDrawFragment extends BaseFragment implements LotteryDrawView.OnLuckyFinishedListaner {
    private LotteryDrawView mLotteryDrawView;

    private TextView my_mi_bill_textview;
    private TextView rest_lottery_draw_time_textview;
    private ImageView lottery_draw_imageview;

    /**
     * Read from the arguments in onCreateView and passed to both remote calls here.
     */
    private long userKey;

    //当前奖品
    private String currentPrize;

    /**
     * True only after a load succeeds. initData clears it at the start of every load, so a draw
     * cannot start while a reload is still pending.
     */
    private boolean isInitinaled = false;

    //用户数据
    private MsdUserExtend msdUserExtend;

    /**
     * Stores the key in the arguments bundle so it is kept when the system re-creates the
     * fragment; onCreateView reads it back.
     */
    public static LotteryDrawFragment newInstance(long userKey) {
        LotteryDrawFragment fragment = new LotteryDrawFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("userKey", userKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userKey = getArguments().getLong("userKey");
        return inflater.inflate(R.layout.fragment_lottery_draw, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.title_bar);
        mToolbar.setTitle("");
        TextView tv = (TextView) mToolbar.findViewById(R.id.title_bar_title_tv);
        tv.setText("幸运抽奖");
        activity.setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow closes the whole activity, not just this fragment.
                activity.finish();
            }
        });

        mLotteryDrawView = (LotteryDrawView) view.findViewById(R.id.lottery_view);
        // Registers this fragment so onLuckyFinish runs when the wheel stops.
        mLotteryDrawView.setOnLuckyFinishedListaner(this);

        my_mi_bill_textview = (TextView) view.findViewById(R.id.my_money_tv);
        rest_lottery_draw_time_textview = (TextView) view.findViewById(R.id.rest_lottery_draw_time_tv);


        lottery_draw_imageview = (ImageView) view.findViewById(R.id.lotterydraw_iv);
        lottery_draw_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lotteryDraw();
            }
        });

        //初始化数据
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Cleared before the request so taps during the load are ignored.
        isInitinaled = false;
        new MUIWork<Integer, String>() {
            // Filled in place by the remote call and read only afterwards, in the UI-thread
            // callback.
            MsdUserExtend userExtend = new MsdUserExtend();

            @Override
            protected Integer doBackgroundThread() {
                String serverAddr = MSDConfig.mx_mainServer;
                // The returned int is the response code checked in doMUIThreadFinish, where 1
                // means success.
                return AppMgr.userFunc.getExtendUserFromRemote(serverAddr, userKey, 0L, userExtend);
            }

            @Override
            protected void doMUIThreadFinish() {
                int respConde = getValue();
                if (respConde == 1 && userExtend != null) {
                    // Formats with locale grouping, so a balance of 12345 shows as 12,345 in an
                    // English locale.
                    NumberFormat nf = NumberFormat.getInstance();
                    my_mi_bill_textview.setText("我的鼠币：" + nf.format(userExtend.mouseMoney));
                    rest_lottery_draw_time_textview.setText("剩余抽奖次数：" + userExtend.lucklyNum);

                    // Saves the fresh record to the local database before it becomes the
                    // fragment's current user data.
                    MXDBMgr.doSaveVdata(userExtend, MsdUserExtend.class);

                    msdUserExtend = userExtend;
                    isInitinaled = true;
                } else {
                    Toast.makeText(activity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }


    /**
     * 抽奖
     */
    private void lotteryDraw() {
        //判断是否初始化成功
        if (isInitinaled) {
            // Blocks repeat taps until this request fails or the wheel finishes spinning.
            lottery_draw_imageview.setClickable(false);
            new MUIWork<Integer, String>() {
                StringBuffer result = new StringBuffer();
                // The draw call fills these out-parameters: result gets a JSON text, and
                // resultCode slot 0 gets a status. Slot 1 is never read here.
                int[] resultCode = new int[2];

                @Override
                protected Integer doBackgroundThread() {
                    return AppMgr.lotteryDrawFunc.doLotteryDraw(doCreateSynLock(), userKey, msdUserExtend.userName, result, resultCode);
                }

                @Override
                protected void doMUIThreadFinish() {
                    int respConde = getValue();

                    if (respConde == 1) {
                        try {
                            // Status 3 and status 5 each show their own message. Any other status
                            // means result should hold JSON with result, angle and prize strings.
                            if (resultCode[0] == 3) {
                                Toast.makeText(activity, "鼠币不足", Toast.LENGTH_SHORT).show();
                            } else if (resultCode[0] == 5) {
                                Toast.makeText(activity, "奖品信息为空", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONObject jsonObject = new JSONObject(result.toString());
                                String luckyResult = jsonObject.getString("result");
                                String angle = jsonObject.getString("angle");
                                String prize = jsonObject.getString("prize");
                                //抽奖成功启动转盘
                                if (luckyResult.equals("OK")) {
                                    // If angle is not an integer string, Integer.valueOf throws
                                    // and the catch shows a failure. The early return skips the
                                    // re-enable at the end, so the image stays unclickable while
                                    // the wheel spins until onLuckyFinish enables it.
                                    mLotteryDrawView.luckyStart(Integer.valueOf(angle));
                                    currentPrize = prize;
                                    return;
                                }
                                //抽奖失败
                                else {
                                    // When the result is not OK, the toast shows the raw JSON
                                    // text.
                                    Toast.makeText(activity, result.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "抽奖失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "抽奖失败", Toast.LENGTH_SHORT).show();
                    }
                    // Reached on every failure path, so the user can tap again.
                    lottery_draw_imageview.setClickable(true);
                }
            }.execute();
        }
    }

    @Override
    public void onLuckyFinish(LotteryDrawView view) {
        //重新获取用户奖励信息
        initData();
        // currentPrize below is the prize saved by the draw that started this spin.
        lottery_draw_imageview.setClickable(true);
        LotteryDrawResultDialog.newInstance(currentPrize).setDialogListaner(new LotteryDrawResultDialog.DialogListaner() {
            @Override
            public void onReTry(LotteryDrawResultDialog dialog) {
                dialog.dismiss();
                // Retry goes through the same isInitinaled check, so it does nothing until the
                // reload started above has finished.
                lotteryDraw();
            }

            @Override
            public void onCancle(LotteryDrawResultDialog dialog) {
                dialog.dismiss();
            }
        }).show(getFragmentManager(), "LotteryDrawResultDialog");
    }
}
