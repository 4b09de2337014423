/*
 * Shows a horizontally swiping ViewPager with a row of dot indicators, and a subclass supplies
 * each page's view through getItemView. The adapter uses numberPage as its item count, and the dot
 * row holds one ImageView per page. setNumberPage must be called with a positive count before any
 * page appears: it rebuilds the dots, highlights the dot at currentPage and then notifies the
 * adapter. On each swipe, the page-change listener moves the focus highlight from the old dot to
 * the new one and stores the new index in currentPage.
 */
package com.lordator.android.ui.page;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lordator.android.ui.utils.MR;

/**
 * 自定义滚动视图，该滚动视图支持横向滚动。
 */
public abstract class PageScrollView extends RelativeLayout
{
	private ViewPager pager = null;
	private LinearLayout imgLayout = null;
	/**
	 * Page count that the adapter returns; it stays 0, so no pages show, until setNumberPage gets
	 * a positive value.
	 */
	private int numberPage = 0;
	/**
	 * Index of the highlighted dot; setNumberPage keeps it below numberPage, and each page
	 * selection updates it.
	 */
	private int currentPage = 0;
	
	
	private PageViewAdapter adapter = null;
	
	public PageScrollView(Context context)
	{
		super(context);
		init(context);
	}
	
	public PageScrollView(Context context, AttributeSet attrset)
	{
		super(context, attrset);
		init(context);
	}
	
	private void init(Context context)
	{
		// Inflated with attachToRoot true, so the ViewPager and dot layout become children of this
		// view and the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(MR.getLayoutID("page_view"), this,true);
		
		pager = (ViewPager) findViewById(MR.getID("viewpager"));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int nIndex)
            {
            	// The old index must be read before currentPage is overwritten; both lookups
            	// expect the dot row to have a child at each index the pager can select.
            	ImageView oldView = (ImageView) imgLayout.getChildAt(currentPage);
            	oldView.setBackgroundResource(MR.getDrawableID("dot_normal"));
            	
            	currentPage = nIndex;
            	
            	ImageView newView = (ImageView)imgLayout.getChildAt(currentPage);
            	newView.setBackgroundResource(MR.getDrawableID("dot_focus"));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        imgLayout = (LinearLayout) findViewById(MR.getID("dotLayout"));
        
        
        adapter = new PageViewAdapter();
        pager.setAdapter(adapter);
	}
	
	public void setNumberPage(int numberPage)
	{
		// A zero or negative count is ignored, and the previous pages and dots stay as they were.
		if(0 >= numberPage)
		{
			return;
		}
		
		this.numberPage = numberPage;
		
        // The dots are rebuilt from scratch so that their count matches numberPage, and each one
        // starts in the normal state.
        imgLayout.removeAllViews();
        for(int i=0; i<numberPage; i++)
        {
        	ImageView img = new ImageView(getContext());
        	img.setBackgroundResource(MR.getDrawableID("dot_normal"));
        	
        	imgLayout.addView(img);
        }
        
        // If currentPage is not below the new count, it is moved to the last page so that a dot
        // exists at that index; for example, on page 4 with the count reduced to 3.
        if(currentPage >= numberPage)
        {
        	currentPage = numberPage - 1;
        }
        imgLayout.getChildAt(currentPage).setBackgroundResource(MR.getDrawableID("dot_focus"));
        
        // The adapter is notified after the dots exist, so its new count matches the indicator
        // row.
        reLoadData();
	}
	
	public void reLoadData()
	{
		adapter.notifyDataSetChanged();
	}
	

	/**
	 * Called by the adapter for each page it shows; if this returns null, that page stays empty in
	 * the pager.
	 */
	protected abstract View getItemView(int index);
	
	
	private class PageViewAdapter extends PagerAdapter
	{
		@Override
		public int getCount() 
		{
			return numberPage;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			// The returned view also serves as the page key: isViewFromObject matches it by
			// identity and destroyItem removes it.
			View view = getItemView(position);
						
			if(null != view)
			{
				((ViewPager) container).addView(view);
			}
			
			return view;
		}
	};
	
}
