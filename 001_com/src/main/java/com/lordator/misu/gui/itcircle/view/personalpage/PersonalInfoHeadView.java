/*
 * Builds the header of a personal page: a background image, a round-cornered head icon, a stroked
 * user name, a signature line, a care button, and counters for cares and fans. Callers push data
 * in through the setters, and the image loader fetches URLs asynchronously. Clicks on the
 * background and the head icon go to the onViewClickListener. A click on the care image goes to
 * the CareListener. Clicks on either counter open CareListActivity for the key given to
 * setUserKey, which requires the context to be an Activity.
 */
package com.lordator.misu.gui.itcircle.view.personalpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.misu.R;
import com.lordator.misu.gui.itcircle.CareListActivity;
import com.lordator.misu.utils.PubUtils;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.widget.StrokeTextView;

public class PersonalInfoHeadView extends LinearLayout implements
		android.view.View.OnClickListener {

	private ImageView perBackgroundIv;
	private ImageView perHeadIconIv;
	private StrokeTextView perNameTv;
	private TextView perQmTv;

	private RelativeLayout parentRL;

	private long userKey;
	private Context context;

	/**
	 * Field initializers run after the LinearLayout constructor returns, so getContext() is
	 * already usable here. The 200 and 80 are passed through ViewUtil.dip2px, and the results are
	 * used as pixel sizes in the constructor.
	 */
	public final int PERSONAL_BACK_IMG_HEIGHT = (int) ViewUtil
			.dip2px(getContext(), 200.0F);
	public final int PERSONAL_HEAD_ICON_SIZE = (int) ViewUtil.dip2px(
			getContext(), 80.0F);

	private ImageView perCareImg; // 关注图标
	private TextView careTv; // 关注
	private TextView fansTv; // 粉丝
	private CareListener listener;
	private DisplayImageOptions options;

	private onViewClickListener onViewClickListener = null; // 点击监听

	public PersonalInfoHeadView(Context context) {
		this(context, null);
		this.context = context;
	}

	public PersonalInfoHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setBackgroundResource(R.color.itc_theme_item_bg);
		setOrientation(VERTICAL);
		
		// Inflating with attachToRoot true makes the layout's views children of this view, which
		// is what lets the findViewById calls below resolve on this.
		LayoutInflater.from(getContext()).inflate(R.layout.itc_personal_head_view, this, true);

		this.perBackgroundIv = (ImageView) findViewById(R.id.itc_personal_bg_iv);
		this.perHeadIconIv = (ImageView) findViewById(R.id.itc_personal_head_icon_iv);
		this.perNameTv = (StrokeTextView) findViewById(R.id.itc_personal_user_name_tv);
		this.perQmTv = (TextView) findViewById(R.id.itc_personal_user_qm_tv);
		this.parentRL = (RelativeLayout) findViewById(R.id.itc_personal_bgparent_rl);
		this.perCareImg = (ImageView) findViewById(R.id.itc_personal_head_view_care);
		this.careTv = (TextView) findViewById(R.id.itc_persional_head_view_care_num);
		this.careTv.setOnClickListener(this);
		this.fansTv = (TextView) findViewById(R.id.itc_persional_head_view_fans_num);
		this.fansTv.setOnClickListener(this);

		this.perNameTv.setStrokeColor(getResources().getColor(
				R.color.print_black));// 描边颜色设置

		// The layout params are edited in place rather than replaced; this works because it
		// happens in the constructor, before the views are first measured.
		RelativeLayout.LayoutParams backImgParams = (RelativeLayout.LayoutParams) this.perBackgroundIv
				.getLayoutParams();
		backImgParams.height = PERSONAL_BACK_IMG_HEIGHT;

		RelativeLayout.LayoutParams perHeadParams = (RelativeLayout.LayoutParams) this.perHeadIconIv
				.getLayoutParams();
		perHeadParams.height = PERSONAL_HEAD_ICON_SIZE;
		perHeadParams.width = PERSONAL_HEAD_ICON_SIZE;

		LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) this.parentRL
				.getLayoutParams();
		// The parent gets the background height plus half the icon height, e.g. a 200 px
		// background and an 80 px icon give a 240 px parent.
		parentParams.height = PERSONAL_BACK_IMG_HEIGHT
				+ (PERSONAL_HEAD_ICON_SIZE / 2);

		this.perBackgroundIv.setOnClickListener(this);
		this.perHeadIconIv.setOnClickListener(this);
		this.perCareImg.setOnClickListener(this);
		// These options are used only by setUserHeadIcon(String): corner radius 5, caching in
		// memory and on disc, and defaultpic shown when a load fails.
		options = new DisplayImageOptions.Builder()//
				.displayer(new RoundedBitmapDisplayer(5)/* 图片圆角 */)//
				.cacheInMemory(true)// 在内存中缓存
				.cacheOnDisc(true)// 在手机App内存卡存储
				.showImageOnFail(R.drawable.defaultpic)// 加载失败默认图片
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	/**
	 * 设置关注数
	 * 
	 * @param inNum
	 */
	public void setCareNum(int inNum) {
		// Negative counts are clamped, so -3 is shown as 关注0; the counter is made visible only
		// once a count has been set.
		if (inNum < 0) {
			inNum = 0;
		}
		if (careTv != null) {
			careTv.setText(new StringBuffer().append("关注").append(inNum)
					.toString());
			careTv.setVisibility(VISIBLE);
		}
	}

	/**
	 * 设置粉丝数
	 * 
	 * @param inNum
	 */
	public void SetFansNum(int inNum) {
		if (inNum < 0) {
			inNum = 0;
		}
		if (fansTv != null) {
			fansTv.setText(new StringBuffer().append("粉丝").append(inNum)
					.toString());
			fansTv.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();

		// Background and head icon clicks are dropped when no onViewClickListener is set, while
		// counter clicks always open the list.
		switch (viewID) {
		case R.id.itc_personal_bg_iv: {
			if (this.onViewClickListener != null) {
				this.onViewClickListener.onBackgroundClick(this.perBackgroundIv);
			}
		}
			break;
		case R.id.itc_personal_head_icon_iv: {
			if (this.onViewClickListener != null) {
				this.onViewClickListener.onHeadIconClick(this.perHeadIconIv);
			}
		}
			break;

		// The care image only notifies the registered CareListener; its icon does not change here,
		// so the caller updates it through setCareState.
		case R.id.itc_personal_head_view_care: {
			if (listener != null) {
				listener.save();
			}
			break;
		}

		case R.id.itc_persional_head_view_fans_num:// 粉丝列表
			toList(2);
			break;
		case R.id.itc_persional_head_view_care_num:// 关注列表
			toList(1);
			break;
		default:
			break;
		}
	}

	/**
	 * LIST_TYPE is 1 or 2 as passed by onClick, and USER_KEY is still 0 if setUserKey was never
	 * called. The result returns to the hosting Activity under request code 1001.
	 */
	private void toList(int listType) {
		Intent intent = new Intent(context, CareListActivity.class);
		intent.putExtra("LIST_TYPE", listType);// 1为关注，2为粉丝
		intent.putExtra("USER_KEY", userKey);
		((Activity) context).startActivityForResult(intent,
				1001);
	}

	public void setUserName(String userName) {
		if (userName != null) {
			this.perNameTv.setText(userName);
		}
	}

	public void setUserHeadIcon(Bitmap bitmap) {
		PubUtils.setBackgroundDrawble(this.perHeadIconIv, bitmap);
	}

	public void setUserHeadIcon(int resId) {
		this.perHeadIconIv.setBackgroundResource(resId);
	}

	/**
	 * Sets the ImageView's image through the loader with the rounded options, whereas the int
	 * overload sets the view's background.
	 */
	public void setUserHeadIcon(String url) {
		ImageLoader.getInstance().displayImage(url, this.perHeadIconIv, options);
	}

	public void setUserSignature(String qm) {
		if (qm != null) {
			this.perQmTv.setText(qm);
		}
	}

	/**
	 * A null url keeps the current background; otherwise the loader's default options apply, not
	 * the rounded ones.
	 */
	public void setUserBackground(String url) {
		if (url != null) {
			ImageLoader.getInstance().displayImage(url, this.perBackgroundIv);
		}
	}

	/**
	 * 设置关注按钮状态（关注或取消关注）
	 * 
	 * @param careType
	 */
	public void setCareState(int careType) {
		// Only 111 and 110 change the icon, selecting itc_care_attention and itc_care_addattention
		// respectively; any other value leaves the icon as it is.
		if (111 == careType) {
			this.perCareImg.setImageResource(R.drawable.itc_care_attention);
		} else if (110 == careType) {
			this.perCareImg.setImageResource(R.drawable.itc_care_addattention);
		}

	}

	/**
	 * 设置用户key
	 * 
	 * @param userKey
	 */
	public void setUserKey(long userKey) {
		this.userKey = userKey;
	}

	/**
	 * 关注按钮是否需要隐藏
	 * 
	 * @param v
	 *            VISIBLE.Invisible.Gone
	 */
	public void careIsVisible(int v) {
		this.perCareImg.setVisibility(v);
	}

	/**
	 * 关注按钮点击监听
	 * 
	 */
	interface CareListener {
		public void save();
	}

	/**
	 * 关注监听注册
	 */
	public void addCareListener(CareListener listener) {
		// One CareListener is held; registering again replaces the previous one, and null stops
		// care clicks from being reported.
		this.listener = listener;
	}

	public interface onViewClickListener {
		public void onBackgroundClick(View v);

		public void onHeadIconClick(View v);
	}

	public void setOnViewClickListener(onViewClickListener onViewClickListener) {
		// Replaces any earlier listener; null disables the background and head icon callbacks.
		this.onViewClickListener = onViewClickListener;
	}

	/**
	 * 获得背景View
	 * 
	 * @return
	 */
	public ImageView getBackgroundView() {
		return this.perBackgroundIv;
	}

}
