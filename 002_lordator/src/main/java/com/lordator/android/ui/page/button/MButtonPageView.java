/*
 * Shows a list of MButtonInfoS entries as a three-column grid of image buttons with labels and
 * passes each clicked entry to an IPageItemListener. The adapter reads the shared dataList for its
 * count, items and views, so new content appears only when that list is replaced and the adapter
 * is then notified. setDataList hands that swap to MUIManager.invokeLater and ignores a null or
 * empty list, which keeps the current one. A click made while no listener is set is dropped.
 */
package com.lordator.android.ui.page.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIManager;
import com.lordator.android.ui.interfaces.IPageItemListener;
import com.lordator.android.ui.utils.MR;

import java.util.ArrayList;
import java.util.List;

public class MButtonPageView extends RelativeLayout
{
	private GridView gview = null;
	private GridViewAdapter adapter = null;
	/**
	 * Starts as an empty list, so the adapter reports zero items until setDataList runs.
	 */
	private List<MButtonInfoS> dataList = null;
	
	private IPageItemListener itemListener = null;
	
	public MButtonPageView(Context context)
	{
		super(context);
		init(context);
	}
	
	public MButtonPageView(Context context, AttributeSet attrset)
	{
		super(context, attrset);
		init(context);
	}
	
	public MButtonPageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(MR.getLayoutID("grid_view"),this);
		
		gview = (GridView) findViewById(MR.getID("grid_view"));
		gview.setNumColumns(3);
		gview.setHorizontalSpacing(10);
		gview.setVerticalSpacing(10);
		

		dataList = new ArrayList<MButtonInfoS>();
		adapter = new GridViewAdapter();
		
		gview.setAdapter(adapter);
	}
	
	public void setOnClickPageItemListener(IPageItemListener i)
	{
		itemListener = i;
	}
	
	public void setDataList(final List<MButtonInfoS> list)
	{
		if(null == list || list.isEmpty())
		{
			return;
		}
		// The list replacement and the refresh run in one Runnable, so the adapter is notified
		// right after the new list takes effect.
		MUIManager.invokeLater(new Runnable()
		{
			@Override
			public void run() 
			{
				dataList = list;
				adapter.notifyDataSetChanged();
			}
		});
		
	}
	
	public void reLoadData()
	{
		adapter.notifyDataSetChanged();
	}
		
	private class GridViewAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// Reads whichever list is current, so the count changes only once setDataList's
			// Runnable has run.
			return dataList.size();
		}
		
		@Override
		public Object getItem(int position) 
		{
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) 
		{
			// The click handler reads the info from the button's tag, which is updated each time
			// the view is bound to a position.
			final MButtonInfoS info = dataList.get(index);
			
			if(convertView == null)
			{
				convertView = LayoutInflater.from(MButtonPageView.this.getContext()).inflate(MR.getLayoutID("page_button_item"), null);
				
				ImageButton imgButton = (ImageButton) convertView.findViewById(MR.getID("item_btn"));
				// Attached only when a row view is first inflated; a recycled view keeps this
				// listener.
				imgButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						if(itemListener != null)
						{
							itemListener.onClickItem((MButtonInfoS) v.getTag());
						}
					}
				});
			}
			
			ImageButton imgButton = (ImageButton) convertView.findViewById(MR.getID("item_btn"));
			imgButton.setTag(info);
			TextView txt = (TextView) convertView.findViewById(MR.getID("item_txt"));
			
			// When nResid is 0 or less, no image is set, so a recycled view keeps the image it
			// showed last.
			if(info.nResid > 0)
			{
				imgButton.setImageResource(info.nResid);
			}
			
			txt.setText(info.strText);
			return convertView;
		}
	}	
}
