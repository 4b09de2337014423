/*
 * Renders one theme as a compact item: a thumbnail chosen by media type, an optional picture count
 * or video cover, and the theme text drawn through ChatTextView. The owner creates the item, then
 * calls doFillData with the theme to show.
 */
package com.lordator.misu.gui.itcircle.view.personalpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.android.ui.msg.view.ChatTextView;
import com.lordator.misu.R;
import com.lordator.misu.gui.itcircle.ITCManager;
import com.lordator.misu.utils.PubUtils;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.ImageInfo;
import com.lordator.msc.common.msc.vos.mx.Theme;

import java.util.List;

public class SingleThemeItem extends RelativeLayout {
	private ImageView picsIV;
	private ChatTextView contentTv;
	private TextView picNumTv;
	private ImageView coverIv;
	private DisplayImageOptions options;

	public SingleThemeItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.itc_per_theme_item, this,
				true);

		this.picsIV = (ImageView) findViewById(R.id.itc_single_item_pic_iv);
		this.contentTv = (ChatTextView) findViewById(R.id.itc_single_item_contenrt_tv);
		this.picNumTv = (TextView) findViewById(R.id.itc_single_item_pics_num_tv);
		this.coverIv = (ImageView) findViewById(R.id.itc_single_item_pic_cover);

		// Pictures embedded in the text are sized 40 by 40 through ChatTextView's own setters.
		this.contentTv.setPicWidth(40);
		this.contentTv.setPicHeight(40);
		options = new DisplayImageOptions.Builder()//
				.displayer(new RoundedBitmapDisplayer(5)/* 图片圆角 */)//
				.cacheInMemory(true)// 在内存中缓存
				.cacheOnDisc(true)// 在手机App内存卡存储
				.showImageOnFail(R.drawable.defaultpic)// 加载失败默认图片
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();			
	}

	/**
	 * 填充数据
	 * 
	 * @param theme
	 */
	public void doFillData(Theme theme) {
		if (theme == null) {
			return;
		}
		// For media type 2, mediaContent is split on commas and its second element is turned into
		// the thumbnail URL. A null mediaContent returns here, so the text below is not filled.
		if (theme.mediaType.intValue() == 2) {// 视频
			picsIV.setVisibility(View.VISIBLE);
			if (null == theme.mediaContent) {
				return;
			}
			String[] content = theme.mediaContent.split(",");
			if (null == content) {
				return;
			}

			String url = WebURLUtils.getITVideoThumbURL(content[1]);
			ImageLoader.getInstance().displayImage(url,picsIV,options);
			picNumTv.setVisibility(View.GONE);// 隐藏张数
			coverIv.setVisibility(View.VISIBLE);// 视屏显示图片
		} else if (theme.mediaType.intValue() == 1) {// 图片
			picsIV.setVisibility(View.VISIBLE);
			List<ImageInfo> imageInfos = ITCManager.imageHandler
					.getDataListFromTheme(theme);
			if (imageInfos != null && imageInfos.size() > 0) {
				// Only the first image becomes the thumbnail, while the count covers all of them,
				// e.g. three images show 共3张. An empty or null list leaves the thumbnail and the
				// count view unchanged.
				String smallUrl = WebURLUtils.getITSmallImageURL(imageInfos.get(0).name);

				ImageLoader.getInstance().displayImage(smallUrl,picsIV,options);
				picNumTv.setVisibility(View.VISIBLE);
				picNumTv.setText(new StringBuffer().append("共").append(imageInfos.size()).append("张").toString());
			}
		} else {
			// Any other media type hides the thumbnail, gives the text the main background colour
			// and centres it vertically.
			picsIV.setVisibility(View.GONE);
			contentTv.setBackgroundColor(getResources().getColor(R.color.back_maincolor));
			contentTv.setGravity(Gravity.CENTER_VERTICAL);
		}	
		// Text is filled only when non-empty, after passing through PubUtils.FaceInfo2ResId; a
		// null result from that call leaves the text view untouched.
		if (theme.content != null && !theme.content.equals("")) {
			String contentStr = PubUtils.FaceInfo2ResId(theme.content);
			if(contentStr!=null){
				contentTv.setTextWithFaces(contentStr);
			}
		}
	}

}
