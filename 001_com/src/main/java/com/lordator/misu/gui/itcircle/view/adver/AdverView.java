/*
 * Builds the circle page header: an auto-playing ad carousel (SlidingPlayView) above the user's
 * photo and stroked nickname, all inflated from one layout in init. setAdverData fills the
 * carousel with one page per Advert, or with three bundled banners when the list is empty. It
 * keeps the list so that a tapped page position can be mapped back to its Advert and opened in
 * FunctionActivity. Tapping the photo opens the user's personal page for a result. The carousel is
 * destroyed whenever new data arrives and when the view leaves the window.
 */
package com.lordator.misu.gui.itcircle.view.adver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordator.misu.R;
import com.lordator.misu.gui.itcircle.view.personalpage.ITPersonalInfoActvity;
import com.lordator.misu.gui.mainframe.function.FunctionActivity;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.ImageLoaderCompat;
import com.lordator.misu.widget.StrokeTextView;
import com.lordator.msc.common.msc.vos.mx.Advert;

import java.util.List;

/**
 * @描述： 顶部控件
 *
 */
public class AdverView extends RelativeLayout implements View.OnClickListener{
	
	private static final int ADVERT_HEIGHT = 200;
	/**
	 * Photo size in dp. init converts it to pixels and uses the same value for width and height,
	 * so the photo stays square.
	 */
	private static final int USER_PHOTO_HEIGHT = 80;
	

	
	/**
	 * Pages are added in list order, so carousel page position i matches adverts.get(i).
	 */
	private SlidingPlayView slidingPlayView = null;
	//用户头像
	private ImageView userPhotoIV = null;
	
	//用户昵称
	private StrokeTextView userNameTV = null;
	
	private LayoutInflater mInflater = null;
	/**
	 * Last list passed to setAdverData. The click listener uses it to map a page position back to
	 * its Advert.
	 */
	private List<Advert> adverts;
	


	/**
	 * The two shorter constructors chain here, so init runs once for every way the view is
	 * created.
	 */
	public AdverView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AdverView(Context context) {
		this(context, null);
	}
	
	public AdverView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	/**
	 * 初始化函数
	 * @param context
	 */
	private void init(Context context){
		
		mInflater = LayoutInflater.from(context);
		// Inflates the header layout into this view itself, so the findViewById calls below search
		// the inflated children.
		mInflater.inflate(R.layout.itc_head_view, this, true);
		
		setBackgroundColor(getResources().getColor(R.color.itc_theme_item_bg));
		
		slidingPlayView = (SlidingPlayView)findViewById(R.id.itc_head_ad);
		userPhotoIV		= (ImageView)findViewById(R.id.itc_head_userphoto);
		userNameTV		= (StrokeTextView)findViewById(R.id.itc_head_username);
		userNameTV.setStrokeColor(getResources().getColor(R.color.print_black));
		
		//设置广告高度
		LayoutParams advParams = (LayoutParams)slidingPlayView.getLayoutParams();
		// The carousel height is a fixed 200 dp, converted to pixels for the current density.
		advParams.height = (int)ViewUtil.dip2px(getContext(), 200);
		
		//设置用户头像的高度和宽度是一致的
		LayoutParams userPhotoParams = (LayoutParams)userPhotoIV.getLayoutParams();
		userPhotoParams.height = (int)ViewUtil.dip2px(getContext(), USER_PHOTO_HEIGHT);
		userPhotoParams.width  = userPhotoParams.height;
		

		userPhotoIV.setOnClickListener(this);
		//广告监听
		slidingPlayView.setOnItemClickListener(new SlidingPlayView.MOnItemClickListener() {
			@Override
			public void onClick(int position) {
				// adverts is null or empty while the built-in default banners show, so taps on
				// them do nothing.
				if (adverts != null && adverts.size() > 0){
					// Guards against a page index past the end of the list, for example position 3
					// when there are three adverts (indexes 0 to 2).
					if (position <= adverts.size() - 1) {
						Advert advert = adverts.get(position);
		                Intent intent = new Intent(getContext(), FunctionActivity.class);
		                // The extras carry a command code, the advert's advContent as the url, and
		                // its title to FunctionActivity.
		                intent.putExtra("cmd to do", 4098);
		                intent.putExtra("url", advert.advContent);
		                intent.putExtra("title", advert.title);
		                getContext().startActivity(intent);
					}
				}
			}
		});
		
	}
	
	/**
	 * 设置用户名
	 * @param name 用户名
	 */
	public void setUserName(String name){
		if (name != null)
		userNameTV.setText(name);
	}

	/**
	 * 设置用户头像
	 * @param bitmap 用户头像的Bitmap
	 */
	@SuppressLint("NewApi")
	public void setUserHeadPic(Bitmap bitmap){
		// Below API 16 only setBackgroundDrawable exists, so setBackground is used only from
		// JELLY_BEAN up.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			userPhotoIV.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		}else {
			userPhotoIV.setBackground(new BitmapDrawable(getResources(), bitmap));
		}
	}
	
	/**
	 * Sets the photo from a drawable resource into the background, the same slot the Bitmap
	 * overload fills.
	 */
	public void setUserHeadPic(int resId){
		userPhotoIV.setBackgroundResource(resId);
	}
	
	public void setUserHeadPic(){
		// Loads the current user's photo through ImageLoaderCompat from the URL derived from
		// MXPathMgr.userKey.
		ImageLoaderCompat.displayImage(WebURLUtils.getUserImageURL(MXPathMgr.userKey), userPhotoIV);
	}
	

	
	/**
	 * 添加广告
	 * @param adverts 添加广告的集合
	 */
	@SuppressLint({ "InflateParams", "RtlHardcoded" })
	public void setAdverData(List<Advert> adverts){
		// Any earlier pages are cleared first. A null or empty list falls back to three bundled
		// banners, and taps on them do nothing.
		slidingPlayView.destroy();
		// Stored before the empty check, so a null or empty list also drops the previous adverts.
		this.adverts = adverts;
		if (adverts == null || adverts.size() < 1) {
			loadDefaultAdvertisements();
			slidingPlayView.startPlay();
			return ;
		}
		
		// One page per advert in list order: a list of four yields pages 0 to 3, the same indexes
		// the click listener looks up.
		for (int i = 0; i < adverts.size(); i++) {
			View mPlayView = mInflater.inflate(R.layout.itc_adver_view_item, null);
			ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
			TextView mPlayText = (TextView) mPlayView.findViewById(R.id.mPlayText);
			Advert advert = adverts.get(i);
			String imageUrl = advert.advPic;
			String content = advert.advContent;
			// The shared ImageLoader fills the image asynchronously, while the caption shows the
			// advert's advContent text.
			ImageLoader.getInstance().displayImage(imageUrl, mPlayImage);
			mPlayText.setText(content);
			// 设置水平方向对齐方式
            slidingPlayView.setPageLineHorizontalGravity(Gravity.RIGHT);
            // Pages are appended after the earlier ones were cleared above.
            slidingPlayView.addView(mPlayView);
		}
		
		
		// Playback starts only after every page has been added.
		slidingPlayView.startPlay();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Same destroy call that setAdverData makes before adding new pages, so no pages outlive
		// the header's time in the window.
		slidingPlayView.destroy();
	}
	
	/**
	 * 总共需要的高度
	 * @return
	 */
	public int getmHeight(){
		int height = 0;
		// A fixed 240 dp converted with ViewUtil.dip2px, not measured from the children.
		height = (int)ViewUtil.dip2px(getContext(), 240);
		return height;
	}


	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		
		switch (viewID) {
		case R.id.itc_head_userphoto:
			//查看用户信息
			if(MXPathMgr.userKey!=null){
				// Only opens when a user key is known. Request code 1001 lets the host tell this
				// result apart, and the context must be an Activity for the cast below to succeed.
				Intent intent = new Intent(getContext(),ITPersonalInfoActvity.class);
				intent.putExtra("userKey", MXPathMgr.userKey);
				((Activity)getContext()).startActivityForResult(intent, 1001);
			}
			break;

		default:
			break;
		}
		
	}
	
	
	
	/**
	 * 加载默认的广告
	 */
	@SuppressLint("InflateParams")
	private void loadDefaultAdvertisements() {
		// Adds exactly three pages, each showing a bundled banner drawable as its image
		// background. The caption text is left as inflated.
		for (int i = 0; i < 3; i++) {
			View mPlayView = mInflater.inflate(R.layout.itc_adver_view_item, null);
			ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
			
			if (i == 0) {
				mPlayImage.setBackgroundResource(R.drawable.banner001);
			} else if (i == 1) {
				mPlayImage.setBackgroundResource(R.drawable.banner002);
			} else if (i == 2) {
				mPlayImage.setBackgroundResource(R.drawable.banner003);
			}
			// 设置水平方向对齐方式
            slidingPlayView.setPageLineHorizontalGravity(Gravity.RIGHT);
            slidingPlayView.addView(mPlayView);
		}
	}
}
