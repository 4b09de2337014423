/*
 * Shows a user's themes as a list whose rows group them by commit day, one SingleThemeItem per
 * theme. setEngine must come first, because every fetch goes through the AbstractPage it stores.
 * loadData first shows engine.next plus failed and in-progress themes, then syncs in the
 * background and replaces the rows when the sync returns 0. getDownList merges the next page into
 * allList, and doFillDownList regroups all of allList through doSortTheme.
 */
package com.lordator.misu.gui.itcircle.view.personalpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.listview.PListView;
import com.lordator.android.ui.pullrefresh.PullToRefreshBase;
import com.lordator.common.db.abstracts.AbstractPage;
import com.lordator.misu.R;
import com.lordator.misu.gui.itcircle.ITCManager;
import com.lordator.misu.gui.itcircle.PicIThemeActivity;
import com.lordator.misu.gui.itcircle.ThemeDetailActivity;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.utils.PubUtils;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.vo.ImageInfo;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.vos.PageSort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class UserThemeListView extends PListView<SortTheme> {

    private ListView contentListView = null; //  内容ListView
    private AbstractPage userEngine; //   数据引擎
    /**
     * Holds every theme the list has loaded. loadData's steps replace it, while getDownList merges
     * new pages into it.
     */
    private List<Theme> allList;

    public UserThemeListView(Context context) {
        this(context, null);
    }

    public UserThemeListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.contentListView = this.getRefreshableView();

        // The cast requires the refreshable ListView to sit in a FrameLayout; the -1 top margin
        // shifts it up by one pixel.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.contentListView.getLayoutParams();
        params.topMargin = -1;
        this.contentListView.setLayoutParams(params);

        // Only pulling from the end is enabled, and the top-list hooks below are empty.
        this.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        contentListView.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
        this.contentListView.setHeaderDividersEnabled(false);
        this.contentListView.setScrollbarFadingEnabled(false);
        this.contentListView.setVerticalScrollBarEnabled(false);
        
        allList = new ArrayList<>();
    }

    @Override
    public void onLastItemVisible() {
        
    }

    @Override
    public void onFirstItemVisible() {

    }

    @Override
    @SuppressLint("InflateParams")
    protected View createConverView(int type, SortTheme data, ViewGroup parent, Context context) {
        // Rows are inflated without a parent and tagged with a ViewHolder that doRenderView reads
        // back; every row uses this one view type.
        View convertView = LayoutInflater.from(context).inflate(R.layout.itc_personal_theme_item, null);
        convertView.setTag(new ViewHolder(convertView));
        return convertView;
    }

    @Override
    protected void doRenderView(int idx, final SortTheme data, View convertView, Context context) {
        if (data == null || data.dateStr == null || data.themes == null) {
            return;
        }
        final List<Theme> themes = data.themes;
        String dateStr = data.dateStr;
        // dateStr has doSortTheme's dd日MM月 form, e.g. 05日03月. The day takes everything through 日
        // (05日, then 5日), and the month takes the rest (03月, then 3月). Only one leading zero is
        // stripped, so 10日 stays as it is.
        String day = dateStr.substring(0, dateStr.indexOf("日") + 1);
        				
        if (day.startsWith("0")) {
            day = day.substring(1, day.length());
        }
        String month = dateStr.substring((dateStr.indexOf("日") + 1), dateStr.length());
        if (month.startsWith("0")) {
            month = month.substring(1, month.length());
        }
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (day != null) {
            viewHolder.dateDay.setText(day);
        }
        if (month != null) {
            viewHolder.dateMonth.setText(month);

        }
        // Recycled rows still hold the previous day's items, so the container is emptied and a new
        // SingleThemeItem is built for each theme on every render.
        viewHolder.itemContainer.removeAllViews();
        int themeSize = themes.size();
		for (int i = 0; i < themeSize; i++) {
            final Theme theme = themes.get(i);
            SingleThemeItem item = new SingleThemeItem(context);
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent;
                    int layoutType = theme.layoutTypes;
                    // Layout types 1 and 11 open ThemeDetailActivity. Other types open
                    // PicIThemeActivity with big and small URL arrays built from parallel path and
                    // name arrays, starting at index 0. A null image list opens nothing. The
                    // context must be an Activity for the cast.
                    if (layoutType == 1 || layoutType == 11) {// 现在支持的是普通类型的查看
                        intent = new Intent(context, ThemeDetailActivity.class);
                    } else {// 带图片的走这边
                        List<ImageInfo> imageInfos = ITCManager.imageHandler.getDataListFromTheme(theme);
                        if (imageInfos == null) {
                            return;
                        }

                        int infoSize = imageInfos.size();
                        String[] paths = new String[infoSize];
                        String[] names = new String[infoSize];
                        for (int i = 0; i < infoSize; i++) {
                            paths[i] = imageInfos.get(i).path;
                            names[i] = imageInfos.get(i).name;
                        }
                        intent = new Intent(context, PicIThemeActivity.class);
                        intent.putExtra("images", PubUtils.turnMD5toBigUrls(paths, names));
                        intent.putExtra("image_index", 0);
                        intent.putExtra("small_images", PubUtils.turnMD5toSmallUrls(paths, names));
                    }
                    intent.putExtra("THEME_KEY", theme.timeKey);
                    ((Activity) context).startActivityForResult(intent, 1001);
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each item gets equal margins above and below, from 3 passed through ViewUtil.dip2px.
            layoutParams.topMargin = (int) ViewUtil.dip2px(getContext(), 3.0F);
            layoutParams.bottomMargin = layoutParams.topMargin;
            viewHolder.itemContainer.addView(item, layoutParams);
            item.doFillData(theme);
		}
    }
    
    @Override
	protected int getConverViewTypeCount() {
		return 1;
	}

	@Override
	protected int getDownList(List<SortTheme> newList) {
		// The next page is read synchronously through userEngine.next and, if non-empty, grouped
		// into newList.
		List<Theme> list = new ArrayList<>();
		userEngine.next(list);
		if(list!=null&&list.size()>0){
			List<SortTheme> tmpList = doSortTheme(list);	
			newList.addAll(tmpList);
		}
		// Merging through a HashSet keeps only one of any themes that Theme's equals and hashCode
		// treat as equal. The set's lost order does not matter, because doSortTheme re-sorts
		// before display.
		Set<Theme> set = new HashSet<>();
		set.addAll(list);
		set.addAll(allList);
		allList.clear();
		allList.addAll(set);
		for (Theme t : allList) {
			Log.i("234", "========theme=timekey=="+t.timeKey);
			Log.i("234", "========theme=commitDate=="+t.commitDate);
		}
		return 0;
	}

	@Override
	protected int getItemConverViewType(int idx, SortTheme data) {
		return 0;
	}

	@Override
	protected int getTopList(List<SortTheme> newList) {
		return 0;
	}
	private List<SortTheme> doSortTheme(List<Theme> themes){
		// Sorts the caller's list in place, newest first, so lists passed in, such as allList, are
		// reordered.
		Collections.sort(themes, new UserThemeSort());
		String mLastDate = null;
		List<SortTheme> sortThemes = new ArrayList<SortTheme>();
		SortTheme sortTheme = new SortTheme();
		sortTheme.themes = new ArrayList<Theme>();
		// Walking the sorted list, a change of day closes the current group and opens a new one,
		// and the last index adds the open group. For days A, A, B the result is [A with two
		// themes, B with one]; an empty input gives an empty list.
		for (int i = 0; i < themes.size(); i++) {
			Theme theme = themes.get(i);
			Date date = theme.commitDate;
			// The label uses the default locale and the dd日MM月 pattern that doRenderView splits
			// back into day and month.
			String timeStr = new SimpleDateFormat("dd日MM月", Locale.getDefault()).format(date);
			if (mLastDate != null && !timeStr.equals(mLastDate)) {
				sortThemes.add(sortTheme);
				sortTheme = new SortTheme();
				sortTheme.dateStr = timeStr;
				sortTheme.themes = new ArrayList<Theme>();
				sortTheme.themes.add(theme);
				if (i == themes.size() - 1) {
					sortThemes.add(sortTheme);
				}
			} else {
				sortTheme.dateStr = timeStr;
				sortTheme.themes.add(theme);
				if (i == themes.size() - 1) {
					sortThemes.add(sortTheme);
				}
			}
			mLastDate = timeStr;
		}
		return sortThemes;
	}

	/**
	 * 设置数据抓取实现类
	 * 
	 * @param pagination
	 */
	public void setEngine(AbstractPage pagination) {
		// loadData runs at once and calls userEngine.next, so the engine passed here must not be
		// null.
		this.userEngine = pagination;
		loadData();
	}
	private void loadData(){
		// The local cache is shown on the calling thread first, so rows appear before the
		// background sync finishes.
		this.initLocaDataCache();
		new MUIWork<Integer, Boolean>() {
			
			List<PageSort> pageList = new ArrayList<PageSort>();
			
			List<Theme> dataList = new ArrayList<Theme>();
			
			@Override
			protected void doMUIThreadFinish() {
				int succ = this.getValue().intValue();
				// 成功获取到数据
				if (succ == 0) {
					// Only result 0 replaces the items. allList is replaced with the synced
					// themes.
					UserThemeListView.this.userEngine.setTopPageSortList(pageList);
					
					// dataList already holds the failed and in-progress themes added in the
					// background, so they stay visible after the sync.
					List<SortTheme>sortThemes = doSortTheme(dataList);
					UserThemeListView.this.setItemList(sortThemes);
					if(dataList!=null&&allList!=null){
						allList.clear();
						allList.addAll(dataList);
					}
				}

			}
			
			@Override
			protected Integer doBackgroundThread() {
				if (UserThemeListView.this.userEngine == null) {
					return null;
				}
				// doSynTops fills pageList and dataList, and its return value reaches
				// doMUIThreadFinish through getValue.
				int succ = UserThemeListView.this.userEngine.doSynTops(pageList, dataList);
				// 合并失败和处理中的主题
				List<Theme>itcthemes = MXAppMgr.getInstance().getThemeService().getAllErrorAndProcessTheme();
				if(itcthemes!=null&&itcthemes.size()>0){
					dataList.addAll(itcthemes);
				}
				return succ;
			}
		}.execute();
	}
	@Override
	protected void doFillDownList(List<SortTheme> newList) {
		// newList from getDownList is not used here; all of allList is regrouped instead, which
		// also re-sorts allList in place.
		List<SortTheme> sortThemes = doSortTheme(allList);
		if (sortThemes != null) {
			setItemList(sortThemes);
		}
	}
	private void initLocaDataCache(){
		// The rows and allList are replaced only if the engine page plus the failed and
		// in-progress themes hold at least one theme; otherwise both are left as they were.
		List<Theme>itemList = new ArrayList<>();
		userEngine.next(itemList);
		
		List<Theme>itcthemes = MXAppMgr.getInstance().getThemeService().getAllErrorAndProcessTheme();
		if(itcthemes!=null&&itcthemes.size()>0){
			itemList.addAll(itcthemes);
		}
		
		if(itemList!=null&&itemList.size()>0){
			List<SortTheme>sortThemes = doSortTheme(itemList);	
			setItemList(sortThemes);
			allList.clear();
			allList.addAll(itemList);
		}
	}
	@Override
	protected void doFillTopList(List<SortTheme> newList) {
		
	}
	class ViewHolder {

		LinearLayout itemContainer;

		TextView dateDay;

		TextView dateMonth;

		/**
		 * The three views are looked up once per inflated row so that doRenderView can reuse them.
		 */
		ViewHolder(View convertView) {

			itemContainer = (LinearLayout) convertView.findViewById(R.id.itc_per_theme_container_ll);
			dateDay = (TextView) convertView.findViewById(R.id.itc_per_theme_commit_day);

			dateMonth = (TextView) convertView.findViewById(R.id.itc_per_theme_commit_month);
		}
	}

	/**
	 * 排序
	 *
	 */
	private class UserThemeSort implements Comparator<Theme> {
		@Override
		public int compare(Theme lhs, Theme rhs) {
			// Newer commitDate values sort first, so both the day groups and the themes within
			// each group run newest first.
			long time1 = lhs.commitDate.getTime();
			long time2 = rhs.commitDate.getTime();
			return time1 > time2 ? -1 : 1;
		}
	}

}
