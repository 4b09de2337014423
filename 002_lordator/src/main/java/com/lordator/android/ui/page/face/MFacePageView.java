/*
 * Shows a list of MFaceInfoS entries as a seven-column grid of face images and passes the tapped
 * entry to an IPageItemListener. The shared dataList supplies the adapter's count and each cell.
 * setDataList swaps that list and notifies the adapter inside a Runnable given to
 * MUIManager.invokeLater, and it ignores null or empty input. Because gview is public, callers can
 * reach the grid directly.
 */
package com.lordator.android.ui.page.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordator.android.ui.asyn.MUIManager;
import com.lordator.android.ui.interfaces.IPageItemListener;
import com.lordator.android.ui.utils.MR;

import java.util.ArrayList;
import java.util.List;

public class MFacePageView extends RelativeLayout
{
	public GridView gview = null;   // 用于外界调用
	private GridViewAdapter adapter = null;
	private List<MFaceInfoS> dataList = null;
	
	private IPageItemListener itemListener = null;
	
	public MFacePageView(Context context)
	{
		super(context);
		init(context);
	}
	
	public MFacePageView(Context context, AttributeSet attrset)
	{
		super(context, attrset);
		init(context);
	}
	
	public MFacePageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(MR.getLayoutID("grid_view"),this);
		
		gview = (GridView) findViewById(MR.getID("grid_view"));
		gview.setNumColumns(7);
		gview.setHorizontalSpacing(10);
		gview.setVerticalSpacing(20);
		

		// Starts as an empty list, so the adapter reports zero items until setDataList runs.
		dataList = new ArrayList<MFaceInfoS>();
		adapter = new GridViewAdapter();
		
		gview.setAdapter(adapter);
	}
	
	public void setOnClickPageItemListener(IPageItemListener i)
	{
		itemListener = i;
	}
	
	public void setDataList(final List<MFaceInfoS> list)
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
			// The click reads the info from the image's tag, which is updated each time
			// the view is bound to a position.
			final MFaceInfoS info = dataList.get(index);
			
			if(convertView == null)
			{
				convertView = LayoutInflater.from(MFacePageView.this.getContext()).inflate(MR.getLayoutID("page_face_item"), null);
				
				ImageView img = (ImageView) convertView.findViewById(MR.getID("face_item"));
				// Attached only when a cell view is first inflated; a recycled view keeps this
				// listener.
				img.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						if(itemListener != null)
						{
							itemListener.onClickItem((MFaceInfoS) v.getTag());
						}
					}
				});
			}
			
			ImageView img = (ImageView) convertView.findViewById(MR.getID("face_item"));
			img.setTag(info);
			// A positive nResid is used directly; otherwise strURL is treated as a drawable name
			// and resolved through MR.getDrawableID, so each bound cell gets an image.
			if(info.nResid > 0)
			{
				img.setImageResource(info.nResid);
			}
			else
			{
				int nResid = MR.getDrawableID(info.strURL);
				img.setImageResource(nResid);
			}
			return convertView;
		}
	}	
}
