/*
 * Shows, in a pull-to-load list, either the users someone follows (listType 1) or their fans
 * (listType 2) for the user set through setUserKey. Each load from the end goes through
 * getDownList, which fetches the page named by index through ITCircleFunc, adds the records to
 * websList, and advances index only when the page had entries; doFillDownList then appends those
 * items to the list. Rows show a rounded avatar and a remark or name, taken from personKey and
 * personName for follows and from userKey and userName for fans. With the defaults, listType -1
 * takes the fans branch when loading, with userKey -1.
 */
package com.lordator.misu.gui.itcircle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.android.ui.listview.PListView;
import com.lordator.android.ui.pullrefresh.PullToRefreshBase;
import com.lordator.misu.R;
import com.lordator.misu.handler.function.itcircle.ITCircleFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.msc.common.msc.vos.mx.CareS;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.List;

/**
 * 关注、粉丝列表
 * 
 */
public class CareListView extends PListView<CareS> {
    
    private Context context;
    /**
     * Any value other than 1 fetches fans in getDownList, but doRenderView fills names only for 1
     * and 2.
     */
    private int listType = -1;// -1:无效类型  1：关注  2：粉丝
    private long userKey = -1;
    
    /**
     * Page number sent with each request; the first request asks for page 2, and the value grows
     * by one after each non-empty page.
     */
    private int index = 2;
    
    /**
     * Rounded corners of radius 10, cached in memory and on disk, with defaultpic on failure.
     */
    private DisplayImageOptions options;

    public CareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.context = context;
        options = new DisplayImageOptions.Builder()
        .displayer(new RoundedBitmapDisplayer(10))
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .showImageOnFail(R.drawable.defaultpic)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .build();
    }

    public CareListView(Context context) {
        this(context, null);
    }
    
    public void setUserKey(long userKey) {
        this.userKey = userKey;
    }
    
    /**
     * 设置列表类型
     * @param listType -1:无效类型  1：关注  2：粉丝
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    protected int getDownList(List<CareS> websList) {
            
        MXIOKeeper keeper = IOKeeperMgr.getInstance().getMxIOKeeper();
        // Without a keeper, nothing is fetched and index stays the same.
        if (keeper != null) {
            SynLock lock = keeper.createSynLock();
            List<CareS> CareSList = null;

            if (listType == 1) {
                CareSList = ITCircleFunc.doGetAPageCareList(lock, userKey, index);
            } else {
                // Every type other than 1, including the default -1, loads the fans list.
                CareSList = ITCircleFunc.doGetAPagefansList(lock, userKey, index);
            }

            if (CareSList != null && CareSList.size() > 0) {
                websList.addAll(CareSList);
                // An empty or null page leaves index unchanged, so the next pull asks for the same
                // page again.
                index++;
            }
        }
        // Returns 0 whatever the number of records added.
        return 0;
    }

    @Override
    protected int getTopList(List<CareS> websList) {
        return 0;
    }

    @Override
    protected int getItemConverViewType(int index, CareS listBean) {
        return 0;
    }

    @Override
    protected int getConverViewTypeCount() {
        return 1;
    }

    @Override
    @SuppressLint("InflateParams")
	protected View createConverView(int index, CareS listBean,
            ViewGroup parent, Context context) {
        ViewHolder viewHolder = new ViewHolder();
        View convertView = LayoutInflater.from(this.context).inflate(R.layout.itc_care_list_item, null);
        viewHolder.userHeadIv = (ImageView) convertView.findViewById(R.id.itc_care_list_item_user_head);
        viewHolder.userNameTv = (TextView) convertView.findViewById(R.id.itc_care_list_item_user_name);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    protected void doRenderView(int index, final CareS listBean, View convertView,
            Context context) {

        if (listBean != null) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            // 设置头像
            String path = WebURLUtils.getUserImageURL(listBean.personKey);
            // The avatar is set from personKey before the type check. Type 1 sets the same URL
            // again, type 2 replaces it with the userKey avatar, and other types keep it while
            // leaving the name text as it was.
            ImageLoader.getInstance().displayImage(path, viewHolder.userHeadIv, options);

            if (listType == 1) { // 显示关注人列表

                // 设置备注名
                String remark = MXAppMgr.getInstance().getUserService().getRemark(listBean.personKey);
                Log.i("123", "=======getUserService.getRemark========" + listBean.personName);

                if (!TextUtils.isEmpty(remark)) {
                    viewHolder.userNameTv.setText(remark);
                } else {
                    viewHolder.userNameTv.setText(listBean.personName);
                }

                // 设置头像
                path = WebURLUtils.getUserImageURL(listBean.personKey);
                ImageLoader.getInstance().displayImage(path, viewHolder.userHeadIv, options);

            } else if (listType == 2) { // 显示粉丝列表

                // 设置备注名
                String remark = MXAppMgr.getInstance().getUserService().getRemark(listBean.userKey);
                if (!TextUtils.isEmpty(remark)) {
                    viewHolder.userNameTv.setText(remark);
                } else {
                    viewHolder.userNameTv.setText(listBean.userName);
                }

                // 设置头像
                path = WebURLUtils.getUserImageURL(listBean.userKey);
                ImageLoader.getInstance().displayImage(path, viewHolder.userHeadIv, options);
            }

        }
    }

    @Override
    protected void doFillTopList(List<CareS> items) {

    }

    @Override
    protected void doFillDownList(List<CareS> items) {
        // Appends the records that getDownList loaded to the list shown.
        addItemList(items);
    }

    @Override
    public void onLastItemVisible() {

    }

    @Override
    public void onFirstItemVisible() {

    }

    private class ViewHolder {
        ImageView userHeadIv;
        TextView userNameTv;
    }

}
