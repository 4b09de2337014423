/*
 * Lays out an abstract tabbed screen: a ViewPager above a bar of TabItemBarView buttons, both
 * built from the list a subclass returns from getItemList. The constructor adds one button per
 * non-null item and records each item's underline offset. It then installs an adapter whose pages
 * are the items' itemView views. Page changes, from swipes or button clicks, go to onPageSelected,
 * which moves the selected look from the tab at currIndex to the new one and slides the underline
 * image. getItemList runs inside this constructor, before the subclass's own field initializers.
 */
package com.lordator.android.ui.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lordator.android.ui.interfaces.IView;
import com.lordator.android.ui.tab.view.TabItem;
import com.lordator.android.ui.utils.MR;

import java.util.List;

public abstract class TabPagerView extends RelativeLayout implements IView,OnPageChangeListener{
	
	private ViewPager tabPager = null;
	
	private LinearLayout bottomLayout = null; 
	
	private ImageView lineView = null;
	
	private List<TabItem> itemList = null;
	
	private int currIndex = 0;
	
	/**
	 * Lets the first onPageSelected(0) call through even though currIndex is already 0, so the
	 * first tab receives its selected image and color.
	 */
	private boolean bFirst = true;

	
	public TabPagerView(final Context context) {
		super(context);
	    
		LayoutInflater.from(context).inflate(MR.getLayoutID("tablist_view"), this);
		
		bottomLayout = (LinearLayout)findViewById(MR.getID("tab_bodyList"));
		tabPager = (ViewPager)findViewById(MR.getID("tabpager"));
		tabPager.setOnPageChangeListener(this);
		lineView = (ImageView)findViewById(MR.getID("img_tab_now"));
		
		itemList = this.getItemList();
		
		if(itemList!=null&&!itemList.isEmpty()){
			int nCount = itemList.size();
			DisplayMetrics currDisplay = getContext().getResources().getDisplayMetrics();
	    	// Each tab gets an equal share of the screen width; 1080 pixels and 4 items give 270,
	    	// so the offsets are 0, 270, 540 and 810.
	    	int oneSize = currDisplay.widthPixels/nCount;			
			for(int ix=0;ix<nCount;ix++){
				TabItem item = itemList.get(ix);
				if(item!=null){							
				    	final TabItemBarView itemView = new TabItemBarView(context);
				    	itemView.txtTitle.setText(item.title);
				    	// The pager has no adapter yet, so this compares against its starting
				    	// item.
				    	if(tabPager.getCurrentItem()==ix){
				    		itemView.txtTitle.setTextColor(item.passedTextColor);
				    	}
				    	else{
				    		itemView.txtTitle.setTextColor(item.nomarlTextColor);
				    	}
				    	
				    	if(item.unreadCount<=0){
				    		itemView.txtUnread.setVisibility(View.GONE);
				    		
				    	}
				    	else{
				    		itemView.txtUnread.setText(String.valueOf(item.unreadCount));
				    	}
				    	// Every button starts with the normal icon; the constructor's final
				    	// onPageSelected(0) applies the selected icon.
				    	itemView.image.setBackgroundResource(item.nomarlImage);					    	
				    	itemView.nIndex = ix;
				    	itemView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Paging the pager triggers onPageSelected through the listener
								// registered above, which restyles the buttons.
								tabPager.setCurrentItem(itemView.nIndex);
							}
						});					    		
					    item.aniPostion = oneSize*ix;					    	
					    bottomLayout.addView(itemView);					    	
				}
			}
		}
			
			
		tabPager.setAdapter(new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
			@Override
			public int getCount() {
				// Page count follows the item list; a null list gives no pages.
				return (itemList==null?0:itemList.size());
			}
			
			@Override
			public void destroyItem(View container, int position, Object object) {					

				TabItem item = itemList.get(position);
				if (item != null&&item.itemView!=null) {

					((ViewPager) container).removeView(item.itemView.getView());

				}					
			}
			
			@Override
			public Object instantiateItem(View container, int position) {
				
				TabItem item = itemList.get(position);
				// Items without a page view add nothing to the pager.
				if (item != null&&item.itemView!=null) {

					((ViewPager) container).addView(item.itemView.getView());
					return item.itemView;
				}					
				return null; 
			}
			
		});
		
		if (itemList != null && !itemList.isEmpty()) {
			tabPager.setCurrentItem(0);
			// Called directly so the first tab's selected styling is applied at construction.
			onPageSelected(0);
		}
	}
	
	public void setCurrentItem(int index){
		tabPager.setCurrentItem(index);
	}
	
	@Override
	public void initData() {}

	@Override
	public void setGUI() {}

	@Override
	public void addListener() {}

	@Override
	public void reLoad() {}
	
	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		
		TabItem item = itemList.get(position);
		if(item!=null){			
			TabItemBarView tabbar = (TabItemBarView)bottomLayout.getChildAt(position);
			if(tabbar!=null){
				
				
				TabItem currentItem = itemList.get(currIndex);
				// After the first call, reselecting the current tab leaves everything unchanged.
				if(currentItem==null||(currentItem==item&&!bFirst)){
					return;
				}
				
				TabItemBarView curTabbar = (TabItemBarView)bottomLayout.getChildAt(currIndex);
				if(curTabbar!=null){
					curTabbar.image.setBackgroundResource(currentItem.nomarlImage);
					curTabbar.txtTitle.setTextColor(currentItem.nomarlTextColor);
					tabbar.image.setBackgroundResource(item.passedImage);
					tabbar.txtTitle.setTextColor(item.passedTextColor);
					
					currIndex = position;
					 
					bFirst = false;
					if(lineView.getVisibility()==View.VISIBLE){
						// Slides the underline from the old tab's offset to the new one's over 200
						// ms; moving from tab 0 to tab 2 with 270-pixel tabs translates from 0 to
						// 540.
						Animation animation = new TranslateAnimation(currentItem.aniPostion, item.aniPostion, 0, 0);
				        animation.setFillAfter(true);// True:图片停在动画结束位置
				        animation.setDuration(200);
				        lineView.startAnimation(animation);
					}
				}
			}
		}
	}
	
	public TabItem getItemAt(int nPostion){		
		return itemList.get(nPostion);
	}
	
	public TabItemBarView getTabBarView(int nPositon){
		return (TabItemBarView)bottomLayout.getChildAt(nPositon);
	}
	
	public TabItem getCurrentItem(){
		return itemList.get(currIndex);
	}
	
	public int getCurrentIndex(){
		return currIndex;
	}
	
	/**
	 * Returns timeKey, a field TabItem inherits from VData, for the current tab.
	 */
	public Long getCurrentKey(){		
		return itemList.get(currIndex).timeKey;
	}
	
	public ViewPager getTabPager() {
		return tabPager;
	}
	
	/**
	 * Supplies the tabs in display order; it runs during this class's constructor, so it must not
	 * depend on fields the subclass initializes.
	 */
	protected abstract List<TabItem> getItemList();
}
