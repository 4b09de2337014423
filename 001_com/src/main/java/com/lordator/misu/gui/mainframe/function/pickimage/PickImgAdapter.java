/*
 * Grid adapter for the image picker: a null url renders the camera cell, any other url renders a
 * thumbnail with a check overlay. It owns the selection list, changes it when a check box is
 * tapped and reports the same list to the listener; the activity can swap it via setImgChoosed
 * after the preview. Thumbnails load through ImageLoader only while dataLoadable is true, which
 * the activity clears during a fling and restores on idle.
 */
package com.lordator.misu.gui.mainframe.function.pickimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.lordator.android.ui.imageloader.core.display.FakeBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.utils.PubUtils;
import com.lordator.misu.widget.MToast;

import java.util.ArrayList;
import java.util.List;

public class PickImgAdapter extends BaseAdapter {
	
	private String[] picsUrls = null;
	private Context context = null;
	private DisplayImageOptions options;
	/**
	 * While false, getView clears cells without starting loads; the activity reloads the visible
	 * cells itself.
	 */
	public boolean dataLoadable = true;//数据是否可加载，在ScrollStateChanged中设置
	/**
	 * Live selection in tap order; getChoosedImg returns this same instance and the activity casts
	 * it to ArrayList.
	 */
	private List<String> choosedImgUri = null;

	private OnImgSelectedListener imgSelectedListener = null;
	

	private int maxPickNum = -1;
	
	private Drawable defDrawable= null;
	
	private final static int TYPE_TAKE_PHOTOS = 0;
	private final static int TYPE_CHOOSE_IMG = 1;
	private final static int TYPE_COUNT = 2;
	
	private LayoutInflater inflater;
	
	public PickImgAdapter(Context context,OnImgSelectedListener l){
		this.context = context;
		// Empty array so getCount is 0 until loadData is called.
		this.picsUrls = new String[0];
		this.choosedImgUri = new ArrayList<String>();
		this.imgSelectedListener = l;

		options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.ARGB_4444)
		.displayer(new FakeBitmapDisplayer())
		.build();
		defDrawable = context.getResources().getDrawable(R.drawable.icon_img_pick_default);
		inflater = LayoutInflater.from(context);
	}
	
	public void loadData(String[] picsUrls){
		if(picsUrls==null){
			throw new NullPointerException("imgageurl can`t be null");
		}
		this.picsUrls = picsUrls;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return picsUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return picsUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Null marks the camera cell; with two view types, convertView always comes from a cell of
		// the same type, so an image cell always has a holder tag.
		return picsUrls[position] == null?TYPE_TAKE_PHOTOS:TYPE_CHOOSE_IMG;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if(type == TYPE_TAKE_PHOTOS){
			if(convertView == null){
				convertView = inflater.inflate(R.layout.img_pick_takephoto, null);
				// The activity's onItemClick checks this tag to start the camera.
				convertView.setTag("TAKE_PHOTO");
			}
		}else{
			ViewHoler holder = null;
			if(convertView == null  ){
				convertView = inflater.inflate(R.layout.img_pick_choose_img, null);
				holder = new ViewHoler(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHoler)convertView.getTag();
			}

			final String uri = picsUrls[position];
			final ImageView aboveIV = holder.picAboveIV;
			// Chosen cells get a dark overlay without the placeholder; unchosen ones show the
			// placeholder until their bitmap arrives.
			if(isImgChoosed(uri)){
				aboveIV.setImageDrawable(null);
				aboveIV.setBackgroundResource(R.color.alipha_black);
				holder.checkSteteIV.setImageResource(R.drawable.icon_img_checked);
			}else{
				aboveIV.setImageDrawable(defDrawable);
				PubUtils.setBackgroundDrawble(aboveIV, null);
				holder.checkSteteIV.setImageResource(R.drawable.icon_img_unchecked);
			}
			
			// Clears the recycled bitmap and retags with the new uri before loading, so no stale
			// image shows and late loads for the old uri are rejected.
			holder.picIv.setImageDrawable(null);
			holder.picIv.destroyDrawingCache();
			holder.picIv.setTag(uri);
			if(uri !=null && holder !=null && dataLoadable){
				ImageLoader.getInstance().displayImage(uri, holder.picIv,options, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(view !=null && view.getTag().equals(uri)){
							ImageView imageView = (ImageView)view ;
							
							imageView.setImageBitmap(loadedImage);
							aboveIV.setImageDrawable(null);
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
			}			
		}
		return convertView;
	}

	class ViewHoler implements View.OnClickListener{

		ImageView picIv;
		ImageView picAboveIV;
		RelativeLayout checkRL;
		ImageView checkSteteIV;
		
		public ViewHoler(View convertView){
			picIv = (ImageView)convertView.findViewById(R.id.img_pick_pic_iv);
			// Caps the thumbnail at a third of screen width, e.g. 360 px on a 1080 px screen,
			// matching a three-column grid.
			picIv.setMaxWidth(MXApplication.screenWith/3);
			picIv.setMaxHeight(MXApplication.screenWith/3);
			picAboveIV= (ImageView)convertView.findViewById(R.id.img_pick_above_iv);
			checkRL  = (RelativeLayout)convertView.findViewById(R.id.img_pcik_checkstate_RL);
			checkSteteIV  = (ImageView)convertView.findViewById(R.id.img_pcik_checkstate_iv);
			checkRL.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			// The uri comes from the image view's tag set in getView, so it follows cell
			// recycling.
			String uri = picIv.getTag().toString();
			boolean isChecked = isImgChoosed(uri); 
			if(!isChecked){
				// -1 means no limit
				if(maxPickNum != -1 && choosedImgUri.size() >= maxPickNum){
					MToast.makeText(context, new StringBuffer().append("最多只能选择").append(maxPickNum).append("张图片").toString());
					return;
				}
				picAboveIV.setBackgroundResource(R.color.alipha_black);
				checkSteteIV.setImageResource(R.drawable.icon_img_checked);
				choosedImgUri.add(uri); //选中时执行
			}else{
				PubUtils.setBackgroundDrawble(picAboveIV, null);
				checkSteteIV.setImageResource(R.drawable.icon_img_unchecked);
					choosedImgUri.remove(uri);//取消选中时执行
			}
			// Sends the same list instance on every change so the activity's counters stay
			// current.
			if(imgSelectedListener !=null){
				imgSelectedListener.onImgSelected(choosedImgUri);
			}
		}
	}
	
	public List<String> getChoosedImg(){
		return choosedImgUri;
	}
	
	public void setMaxPickNum(int maxNum){
		this.maxPickNum = maxNum;
	}
	
	/**
	 * 判断图片是否已经被选择过
	 */
	public boolean isImgChoosed(String pathes){
		boolean result = false;
		int uriSize = choosedImgUri.size();
		if(choosedImgUri == null || uriSize==0 || pathes ==null){
			return result;
		}
		// Linear scan by string equality; cost grows with the number of chosen images.
		for(int i=0;i<uriSize;i++){
			String uriStr = choosedImgUri.get(i);
			if(pathes.equals(uriStr)){
				return true;
			}
		}
		return result;
	}
	
	/**
	 * 设置哪些图片被选中
	 */
	public void setImgChoosed(List<String> choosedImgs){
		// Replaces the selection with the given list instance; later taps change that list.
		this.choosedImgUri = choosedImgs;
		this.notifyDataSetChanged();
	}
	
	public interface OnImgSelectedListener{
		public void onImgSelected(List<String> choosedImgPaths);
	}
}
