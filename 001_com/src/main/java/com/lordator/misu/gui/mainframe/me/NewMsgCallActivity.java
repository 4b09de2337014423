/*
 * Lets the user switch message alerts, sound and vibration on or off. When a user key exists, the
 * saved MxUSetupS for that key is loaded from the setup service and copied onto three sliding
 * switches. The master switch also shows or hides the sound and shake rows. Each change handled in
 * onCheckedChanged updates the setup object, copies all three flags into MxSoundMgr's static
 * settings, plays the message ring and saves the object back.
 */
package com.lordator.misu.gui.mainframe.me;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.mgr.MxSoundMgr;
import com.lordator.misu.widget.MXSlidingButton;
import com.lordator.msc.common.msc.vos.mx.MxUSetupS;

public class NewMsgCallActivity extends MxBaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private MXSlidingButton imNewmsgSwitch;
	private MXSlidingButton imSoundSwitch;
	private MXSlidingButton imShakeSwitch;

	private RelativeLayout rSound;
	private RelativeLayout rShake;

	/**
	 * Null when no setup is stored for the key; then the switches keep their layout state and no
	 * change is saved.
	 */
	public MxUSetupS userSet;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);

		setContentView(R.layout.me_setting_newmsg);

		// 加载本地进行初始化
		if (MXPathMgr.userKey != null) {
			initView();

			userSet = MXAppMgr.getInstance().getSetupService()
					.getVDataByTimeKey(MXPathMgr.userKey, MxUSetupS.class);

		} else {
			// Without a user key the switches are never looked up or given listeners, and
			// setViewInfo is skipped.
			return;
		}

		setViewInfo();
	}

	private void setViewInfo() {

		if (userSet != null) {
			// 新消息提示
			if (userSet.msgNotice) {
				imNewmsgSwitch.setChecked(true);
				rSound.setVisibility(View.VISIBLE);
				rShake.setVisibility(View.VISIBLE);
			} else {
				imNewmsgSwitch.setChecked(false);
				rSound.setVisibility(View.GONE);
				rShake.setVisibility(View.GONE);
			}
			// 声音提醒
			imSoundSwitch.setChecked(userSet.sound);
			// 震动提醒
			imShakeSwitch.setChecked(userSet.vibration);

			// The sound and shake listeners are attached only after their restored values are set,
			// so those setChecked calls are not handled as user changes.
			imSoundSwitch.setOnCheckedChangeListener(this);
			imShakeSwitch.setOnCheckedChangeListener(this);

		}

	}

	private void initView() {
		imNewmsgSwitch = (MXSlidingButton) findViewById(R.id.me_get_msg_on_off_im);
		// The master switch gets its listener here, before userSet is loaded.
		imNewmsgSwitch.setOnCheckedChangeListener(this);
		imNewmsgSwitch.setImageResource(R.drawable.btn_bottom,
				R.drawable.btn_frame, R.drawable.btn_mask,
				R.drawable.btn_unpressed, R.drawable.btn_pressed);

		rSound = (RelativeLayout) findViewById(R.id.me_sound_on_off_rl);
		imSoundSwitch = (MXSlidingButton) findViewById(R.id.me_sound_on_off_im);
		imSoundSwitch.setImageResource(R.drawable.btn_bottom,
				R.drawable.btn_frame, R.drawable.btn_mask,
				R.drawable.btn_unpressed, R.drawable.btn_pressed);

		rShake = (RelativeLayout) findViewById(R.id.me_shake_on_off_rl);
		imShakeSwitch = (MXSlidingButton) findViewById(R.id.me_shake_on_off_im);
		imShakeSwitch.setImageResource(R.drawable.btn_bottom,
				R.drawable.btn_frame, R.drawable.btn_mask,
				R.drawable.btn_unpressed, R.drawable.btn_pressed);

		this.findViewById(R.id.me_setting_new_msg_btn_cancle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.me_setting_new_msg_btn_cancle) {
			finish();
		}
	}

	@Override
	public IOKeeper getIOKeeper() {
		return null;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every toggle is ignored while userSet is null.
		if (userSet != null) {
			switch (buttonView.getId()) {
			case R.id.me_get_msg_on_off_im:
				userSet.msgNotice = isChecked;
				if (isChecked) {
					rSound.setVisibility(View.VISIBLE);
					rShake.setVisibility(View.VISIBLE);
				} else {
					rSound.setVisibility(View.GONE);
					rShake.setVisibility(View.GONE);
				}
				break;
			case R.id.me_sound_on_off_im:
				userSet.sound = isChecked;
				Log.i("123", "========soundSetting============" + isChecked);
				break;
			case R.id.me_shake_on_off_im:
				userSet.vibration = isChecked;
				Log.i("123", "========shakeSetting============" + isChecked);
				break;
			}

			// All three flags are copied on every change, not only the one that moved, so
			// MxSoundMgr reflects the whole object after each toggle.
			MxSoundMgr.msgNotice = userSet.msgNotice;
			MxSoundMgr.shakeSetting = userSet.vibration;
			MxSoundMgr.soundSetting = userSet.sound;
			MxSoundMgr.getInstance().doPlayMsgRing();
			// The whole object is saved after every toggle, so each click is persisted at once.
			MXAppMgr.getInstance()
			.getSetupService()
			.doSaveVData(userSet, MxUSetupS.class);
		}
	}
}
