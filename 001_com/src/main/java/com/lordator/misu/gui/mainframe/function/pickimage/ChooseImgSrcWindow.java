package com.lordator.misu.gui.mainframe.function.pickimage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.misu.R;
import com.lordator.misu.utils.PubUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 选图片来源的弹出窗：列出各图片分组（首图、文件夹名、张数，当前分组打勾），点选后回调。
 */
public class ChooseImgSrcWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	public interface OnImgGroupClickListener {
		void OnImgGroupClick(String[] pics, String parentPath);
	}

	private final Context context;
	private final ListView listView;
	private List<ImgGroupBeen> beens;
	private String currSource;
	private OnImgGroupClickListener listener;

	public ChooseImgSrcWindow(Context context) {
		super(context);
		this.context = context;
		listView = new ListView(context);
		listView.setBackgroundColor(context.getResources().getColor(R.color.white));
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.anim_slide_from_bottom);
	}

	/**
	 * 在 anchor 上方弹出，高度为 parent 高度的 2/3
	 */
	public void showAbove(View anchor, View parent, List<ImgGroupBeen> beens, String currSource,
			OnImgGroupClickListener listener) {
		this.beens = beens;
		this.currSource = currSource;
		this.listener = listener;
		listView.setAdapter(new GroupAdapter());
		int height = parent.getHeight() * 2 / 3;
		setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
		int[] loc = new int[2];
		anchor.getLocationOnScreen(loc);
		showAtLocation(anchor, 0, 0, Math.max(0, loc[1] - (height > 0 ? height : 0)));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImgGroupBeen been = beens.get(position);
		dismiss();
		if (listener != null) {
			listener.OnImgGroupClick(PubUtils.list2Group(been.imgPaths), been.parentPath);
		}
	}

	private class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return beens == null ? 0 : beens.size();
		}

		@Override
		public Object getItem(int position) {
			return beens.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.img_pick_group_item, parent, false);
			}
			ImgGroupBeen been = beens.get(position);
			ImageView picIv = (ImageView) convertView.findViewById(R.id.img_pick_group_pic_iv);
			String first = null;
			int count = 0;
			for (String p : been.imgPaths) {
				if (p != null) {
					count++;
					if (first == null) {
						first = p;
					}
				}
			}
			picIv.setImageDrawable(null);
			if (first != null) {
				ImageLoader.getInstance().displayImage(first, picIv);
			}
			((TextView) convertView.findViewById(R.id.img_pick_group_name_tv)).setText(PubUtils.getLastPath(been.parentPath));
			((TextView) convertView.findViewById(R.id.img_pick_group_num_tv)).setText(count + "张");
			convertView.findViewById(R.id.img_pick_group_check_iv)
					.setVisibility(been.parentPath != null && been.parentPath.equals(currSource) ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
