/*
 * Shows one rounded-corner avatar per user key in a list view. The adapter holds a list of Long
 * keys, and getView turns each key into a user image URL through WebURLUtils, then hands it to the
 * shared ImageLoader with display options built once in the constructor. Keys arrive all at once
 * through the list constructor or setData, or one at a time through add and remove, and each of
 * these calls notifyDataSetChanged so the view redraws. Until a list is supplied, the count is
 * zero and add and remove do nothing.
 */
package com.lordator.misu.gui.itcircle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.misu.R;
import com.lordator.misu.utils.WebURLUtils;

import java.util.List;

public class PraiseAdapter extends BaseAdapter {
    protected Context context;
    private List<Long> picsURL;
    /**
     * Rounded corners of radius 5, cached in memory and on disk, with defaultpic shown when
     * loading fails.
     */
    private DisplayImageOptions options;
    
    
    
    /**
     * Returns the adapter's own list reference, so changes made through it appear only after the
     * adapter is notified.
     */
    public List<Long> getPicsURL() {
        return picsURL;
    }

    public PraiseAdapter(Context context, List<Long> picsURL) {
        super();
        this.context = context;
        this.picsURL = picsURL;
        options = new DisplayImageOptions.Builder()
        .displayer(new RoundedBitmapDisplayer(5))
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .showImageOnFail(R.drawable.defaultpic)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .build();
    }

    /**
     * Leaves picsURL null, so getCount is 0 and add or remove are ignored until setData supplies a
     * list.
     */
    public PraiseAdapter(Context context) {
        super();
        this.context = context;
        options = new DisplayImageOptions.Builder()
        .displayer(new RoundedBitmapDisplayer(5))
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .showImageOnFail(R.drawable.defaultpic)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .build();
    }
    
    /**
     * 填充显示列表数据
     * 
     * @param picUrl
     *            显示列表数据
     */
    public void setData(List<Long> picUrl) {
        // Keeps the caller's list by reference, so later add and remove calls change that same
        // list.
        this.picsURL = picUrl;
        notifyDataSetChanged();
    }

    /**
     * 追加列表数据
     * 
     * @param key
     *            数据
     */
    public void add(Long key) {

        // Null, zero and negative keys are dropped, and so is any key while no list has been set.
        if (key!=null&&key>0&&picsURL != null) {
        	picsURL.add(key);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除列表数据
     * 
     * @param key
     *            数据
     */
    public void remove(Long key) {
        if (key!=null&&key>0&&picsURL != null) {
            // Because key is a Long, this call resolves to List.remove(Object), which removes the
            // first equal key rather than the element at an index. The view is notified even when
            // no element matched.
            picsURL.remove(key);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return picsURL == null ? 0 : picsURL.size();
    }

    @Override
    public Object getItem(int position) {
        return picsURL == null ? null : picsURL.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow rows, not users, when the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	ViewHolder viewHolder;
        // A recycled row already carries its holder, so inflation and view lookup happen only for
        // new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itc_theme_detail_praise_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        
        if (picsURL != null) {
            long userKey = picsURL.get(position);
        	String path = WebURLUtils.getUserImageURL(userKey);
        	ImageLoader.getInstance().displayImage(path, viewHolder.imageView, options);
        }
        
		return convertView;
    }
    
    /**
     * Caches the avatar ImageView so findViewById runs once per inflated row.
     */
    class ViewHolder {
        
        ImageView imageView;
        
        public ViewHolder(View view) {
            
            imageView = (ImageView)view.findViewById(R.id.theme_item_pic_iv);
        }
    }
}
