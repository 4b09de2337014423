/*
 * Shared base for a theme item's multi-image layouts. The constructor inflates the subclass
 * layout, collects its image views, sizes the parallel md5Names and paths arrays to match, and
 * then calls setListener. doShowImages hands each theme image to loadImage by its list position;
 * loadImage records the name and path and starts an asynchronous load of the small image. A tap on
 * an overlay view is mapped back to a slot in onClick, and onItemClick opens the picture viewer
 * with every slot's URLs and the tapped index.
 */
package com.lordator.misu.gui.itcircle.view.themeitem.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.misu.R;
import com.lordator.misu.gui.itcircle.ITCManager;
import com.lordator.misu.gui.itcircle.PicsDisplayActivity;
import com.lordator.misu.utils.PubUtils;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.ImageInfo;
import com.lordator.msc.common.msc.vos.mx.Theme;

import java.util.List;

public abstract class BaseImageComponent extends LinearLayout implements IMediaComponent, View.OnClickListener {
	private ImageView[] imageViews;
	private DisplayImageOptions options;
	/**
	 * Parallel to imageViews, so slot i holds the name for view i. Slots are only overwritten,
	 * never cleared, so slots a later call does not reach stay null or keep earlier values.
	 */
	protected String[] md5Names;
	protected String[] paths;

	public BaseImageComponent(Context context) {
		super(context);
		// getLayoutId, getImageViews and setListener all run inside this superclass constructor,
		// before the subclass's own fields and constructor body. Implementations may therefore use
		// only the inflated views.
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);

		this.imageViews = this.getImageViews();
		md5Names = new String[imageViews.length];
		paths = new String[imageViews.length];

		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(5)).cacheInMemory(true)
				.cacheOnDisc(true).showImageOnFail(R.drawable.default_image)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		this.setListener();
	}

	@Override
	public void doShowImages(Theme theme) {
		List<ImageInfo> imageInfos = ITCManager.imageHandler.getDataListFromTheme(theme);
		if (imageInfos != null) {
			for (int i = 0; i < imageInfos.size(); i++) {
				ImageInfo imageInfo = imageInfos.get(i);
				if (imageInfo != null) {
					loadImage(imageInfo.path, imageInfo.name, i, imageInfo.smallWidth,
							imageInfo.smallHeight);
				}
			}
		}
	}

	public void loadImage(String path, String md5Name, int index, int smallWidth, int smallHeight) {
		String url = WebURLUtils.getITSmallImageURL(md5Name);
		// List positions past the last view are dropped. For example, a fifth image on a
		// three-view layout gives index 4, which is greater than 2, so it is skipped.
		if (url != null && index <= imageViews.length - 1) {
			md5Names[index] = md5Name;
			paths[index] = path;
			ImageView imageView = imageViews[index];
			imageView.setImageResource(R.drawable.default_image);
			imageView.setOnClickListener(this);

			ImageLoader.getInstance().displayImage(url, imageView, options);
		}
	}

	protected void setListener() {
	}

	abstract public ImageView[] getImageViews();

	abstract public int getLayoutId();

	@Override
	public void doPlayVideo(Theme theme) {
	}

	@Override
	public void onDisappear() {
	}

	@Override
	public void onClick(View v) {
		int index = 0;
		switch (v.getId()) {
		case R.id.theme_item_pic1_above_iv:
			index = 0;
			break;
		case R.id.theme_item_pic2_above_iv:
			index = 1;
			break;
		case R.id.theme_item_pic3_above_iv:
			index = 2;
			break;
		case R.id.theme_item_pic4_above_iv:
			index = 3;
			break;
		case R.id.theme_item_pic5_above_iv:
			index = 4;
			break;
		case R.id.theme_item_pic6_above_iv:
			index = 5;
			break;
		case R.id.theme_item_pic7_above_iv:
			index = 6;
			break;
		case R.id.theme_item_pic8_above_iv:
			index = 7;
			break;
		case R.id.theme_item_pic9_above_iv:
			index = 8;
			break;
			default:
				index = -1;
			break;
		}
		// The switch maps the overlay ids to slots 0 to 8. This bound check also rejects slots the
		// layout does not have, such as index 3 on a three-view layout.
		if (index >= 0 && index <= imageViews.length - 1) {
			onItemClick(index);
		}
		
	}

	public void onItemClick(int idx) {
		Intent intent = new Intent(getContext(), PicsDisplayActivity.class);
		intent.putExtra("images", PubUtils.turnMD5toBigUrls(paths, md5Names));
		intent.putExtra("image_index", idx);
		intent.putExtra("small_images", PubUtils.turnMD5toSmallUrls(paths, md5Names));
		getContext().startActivity(intent);
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}
}
