/*
 * Shows a scannable code for either a user name or a group key taken from the intent, plus a
 * header for the user or the group. init builds a ScanQr of type 2 for a user name or type 3 for a
 * group and turns its string form into a bitmap through BitmapUtils. The header for
 * MXPathMgr.userKey loads on a background thread through MUIWork and is applied on the UI thread.
 * Group data is read directly on the calling thread.
 */
package com.lordator.misu.chat.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.utils.BitmapUtils;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.vo.ImageLoaderCompat;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.ScanQr;

public class TwoDimensionalCodeActivity extends MxBaseActivity implements View.OnClickListener {
	private String userName;
	private MxUserS srcInfo;
	private String groupKey;
	private ImageView headImageView;
	private TextView nameTextView;
	private TextView areaTextView;
	private ImageView sexImg;
	private Bitmap headMap;
	private TextView warnTextView;
	private Bitmap mBitmap;
	private ImageView imgShow;
	private final int IMAGE_HALFWIDTH = 20;
	int[] pixels = new int[1600];

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.activity_two_dimensional_code);
		init();
	}

	private void init() {
		imgShow = (ImageView) findViewById(R.id.imgShow);
		headImageView = (ImageView) findViewById(R.id.two_code_user_head);
		nameTextView = (TextView) findViewById(R.id.two_code_user_name);
		areaTextView = (TextView) findViewById(R.id.two_code_user_area);
		warnTextView = (TextView) findViewById(R.id.two_code_warn);
		sexImg = (ImageView) findViewById(R.id.detaile_info_sex_im);
		this.findViewById(R.id.two_code_btncancle).setOnClickListener(this);

		Intent intent = getIntent();
		userName = intent.getStringExtra("USERNAME");
		// The key comes from a long extra defaulting to 0, so it is never null or empty. For
		// example, with no user name and no group extra, the group branch runs with "0".
		groupKey = String.valueOf(intent.getLongExtra("groupKey", 0L));

		if (userName != null && userName.length() != 0) {
			ScanQr scanQr = new ScanQr();
			scanQr.nType = 2;
			scanQr.strValue = userName;
			makeCode(scanQr);

		} else if (groupKey != null && groupKey.length() != 0) {
			ScanQr scanQr = new ScanQr();
			scanQr.nType = 3;
			scanQr.strValue = groupKey;
			warnTextView.setText(getString(R.string.mx_ingroup));
			makeCode(scanQr);
		} else {
			System.out.println("make two dimensional code error !");
		}
		addUserInfo();

		// If makeCode failed or never ran, mBitmap can still be null here.
		imgShow.setImageBitmap(mBitmap);
	}

	/**
	 * On any exception the stack trace is printed and mBitmap keeps its previous value.
	 */
	private void makeCode(ScanQr scanQr) {
		if (scanQr != null) {
			try {
				mBitmap = BitmapUtils.createScanQR(scanQr.toScanQrString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public IOKeeper getIOKeeper() {
		return null;
	}

	private void addUserInfo() {
		if (MXPathMgr.userKey == null) {
			return;
		}

		// "0" here means no group key was passed, so the header shows the user instead.
		if (groupKey == null || groupKey.equals("0")) {
			ImageLoaderCompat.displayHeadImage(MXPathMgr.userKey, headImageView);
			MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {
				@Override
				protected Boolean doBackgroundThread() {
					// srcInfo is written on the background thread and read afterwards in
					// doMUIThreadFinish. The friend check becomes the work's return value.
					srcInfo = MXAppMgr.getInstance().getUserService()
							.getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);

					return MXAppMgr.getInstance().getRTeamUserService()
							.isFriend(MXPathMgr.userKey);
				}

				@Override
				protected void doMUIThreadFinish() {
					if (srcInfo == null)
						return;
					if (srcInfo.name != null)
						nameTextView.setText(srcInfo.name);
					if (srcInfo.area != null)
						areaTextView.setText(srcInfo.area);

					// 1 shows the women icon, 0 the man icon; any other value leaves the image
					// unchanged.
					if (srcInfo.sex == 1) {
						sexImg.setImageResource(R.drawable.mx_sex_women);
					} else if (srcInfo.sex == 0) {
						sexImg.setImageResource(R.drawable.mx_sex_man);
					}

				}
			};

			work.execute();

		} else {
			// Long.valueOf cannot fail here, because groupKey was produced by String.valueOf on a
			// long.
			GroupS group = MXAppMgr.getInstance().getGroupService().getVDataByTimeKey(
					Long.valueOf(groupKey), GroupS.class);

			if (group != null) {
				headImageView.setImageResource(R.drawable.all_chat_mx);
				String name = group.name;
				// An empty group name falls back to the intro text.
				if (TextUtils.isEmpty(name)) {
					name = group.intro;
				}
				nameTextView.setText(name);
				areaTextView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		this.finish();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Recycles the generated code bitmap when the window detaches, if one exists.
		if (mBitmap != null)

			mBitmap.recycle();

		if (headMap != null)
			headMap.recycle();

	}

}
