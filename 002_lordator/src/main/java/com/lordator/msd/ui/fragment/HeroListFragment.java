/*
 * Shows a ranking of users of one kind, fetched once when the page is both visible and has its
 * views. newInstance stores type and maintype in the arguments; type decides the row layout and
 * which value each row shows, and both go to the server call. onViewCreated builds the list and
 * marks the fragment prepared. lazyLoad starts initData only the first time the fragment is
 * visible and prepared. Fetched users are prepended to postList, which lives on the fragment and
 * is read by the adapter.
 */
package com.lordator.msd.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.ui.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lordator.msd.util.ImageLoaderCompat;
import com.lordator.msd.util.MSDUtil;
import com.lordator.msd.vo.MsdUserExtend;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/** 主版里面的排行版fragment
 */
public class HeroListFragment extends LazyFragment {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    /**
     * Kept on the fragment rather than in the adapter, so an adapter created for a new view still
     * shows rows already loaded.
     */
    private  List<MsdUserExtend> postList = new ArrayList<MsdUserExtend>() ;
    /**
     * Set true only once the views exist, so lazyLoad never reaches mAdapter before onViewCreated
     * has created it.
     */
    private boolean isPrepared=false;
    /**
     * Loading happens once per fragment instance; later lazyLoad calls return early even if the
     * first request came back empty.
     */
    private boolean hasLoadOnce = false;
    private int maintype;
    /**
     * maintype is kept in a plain field and also in the bundle, so it is restored if the system
     * re-creates the fragment. type goes through the arguments.
     */
    public static HeroListFragment newInstance(int type,int maintype) {
        HeroListFragment hotTopicFragment = new HeroListFragment();
        hotTopicFragment.maintype = maintype;

        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("maintype",maintype);
        hotTopicFragment.setArguments(bundle);
        return hotTopicFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_herolist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView.ItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(activity)
                .drawable(R.drawable.list_divider)
                .build();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(decoration);

        isPrepared = true;
        // If the fragment is not yet visible, this call returns without loading.
        lazyLoad();
    }

    private void initData(){
         final int type = getArguments().getInt("type");
        // The argument wins over the field; the field value is only a fallback when the key is
        // missing.
        maintype = getArguments().getInt("maintype", maintype);
        new MUIWork<Boolean, Boolean>() {
            List<MsdUserExtend> topList = new ArrayList<MsdUserExtend>();

            @Override
            protected void doMUIThreadFinish() {
                if (getValue()) {
                    // Rows go in at the front and are announced with notifyItemRangeInserted, so
                    // existing rows shift down instead of the whole list being redrawn.
                    mAdapter.addTopData(topList);
                }
            }

            @Override
            protected Boolean doBackgroundThread() {
                // topList is replaced by the returned list rather than filled in place; a null or
                // empty result counts as failure, and nothing is added.
                topList = AppMgr.heroListFunc.getHeroListByType(doCreateSynLock(),type,maintype);
                if (topList == null || topList.size() == 0) {
                    return false;
                }
                return true;
            }
        }.execute();
    }

    @Override
    public void lazyLoad() {
        // isVisiable comes from LazyFragment; it and isPrepared must both be true before anything
        // loads.
        if(!isVisiable||!isPrepared){
            return;
        }
        if(hasLoadOnce){
            return;
        }
        // Set before initData starts, so another lazyLoad call during the request does not start a
        // second one.
        hasLoadOnce = true;
        initData();
    }

    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return postList.size();
        }

        public void addTopData(List<MsdUserExtend> topData) {
            // Example: with 3 rows present and 10 fetched, the new ones take positions 0 to 9 and
            // the old ones move to 10 to 12.
            postList.addAll(0, topData);
            notifyItemRangeInserted(0, topData.size());
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MsdUserExtend posts = postList.get(position);
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            viewHolder.fillData(posts, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View view = null;
            // The layout is chosen from the fragment's type argument, not from viewType: 0 uses
            // the prestige layout, 1 experience, 2 energy. Any other type inflates no layout.
            int type = HeroListFragment.this.getArguments().getInt("type");

            switch (type){
                case 0: view = LayoutInflater.from(HeroListFragment.this.getContext())
                        .inflate(R.layout.item_prestige_hero_list,parent,false);
                        break;
                case 1: view=LayoutInflater.from(HeroListFragment.this.getContext())
                        .inflate(R.layout.item_experience_hero_list,parent,false);
                        break;
                case 2: view=LayoutInflater.from(HeroListFragment.this.getContext())
                        .inflate(R.layout.item_energy_hero_list,parent,false);
                        break;
            }

            return new ContentViewHolder(view, type);
        }

        @Override
        public int getItemViewType(int position) {

            // RecyclerView asks only for positions below getItemCount, so this yields 0;
            // onCreateViewHolder does not read the value.
            return position != postList.size() ? 0 : 1;
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
         private ImageView sort_imageview;
        private ImageView user_head_imageview;
        private TextView user_name_textview;
        private ImageView user_design_imageview;
        private TextView user_level_textview;
        private TextView value_textview;

        /**
         * Copied from the fragment's type when the holder is built; fillData reads it to choose
         * which value to show.
         */
        private int type = -1;

        private ImageView prestige_value_imageview;

        public ContentViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            sort_imageview = (ImageView) itemView.findViewById(R.id.Imageview_sort);
            user_head_imageview = (ImageView) itemView.findViewById(R.id.Imageview_user_head);

            user_name_textview = (TextView) itemView.findViewById(R.id.Textview_name);
            user_design_imageview = (ImageView) itemView.findViewById(R.id.Imageview_chenghao);
            user_level_textview = (TextView) itemView.findViewById(R.id.Textview_lv);
            value_textview = (TextView) itemView.findViewById(R.id.Textview_value);
            // Only the prestige layout has this image, so it is looked up just for type 0 and read
            // in fillData only when type is 0.
            if (type == 0) {
                prestige_value_imageview = (ImageView) itemView.findViewById(R.id.Imageview_prestige);
            }
        }


        public void fillData(MsdUserExtend userExtend, int position) {
            // The if chain sets a fallback icon and the switch then overrides positions 0 to 9.
            // Example: position 3 gets the third-place icon here and icon_herolist4 from the
            // switch, while position 12 matches no case and keeps the third-place icon.
            if(position==0) sort_imageview.setBackgroundResource(R.drawable.icon_herolist_first);
            else if(position==1) sort_imageview.setBackgroundResource(R.drawable.icon_herolist_second);
            else sort_imageview.setBackgroundResource(R.drawable.icon_herolist_third);

            switch (position) {
                case 0:
                    sort_imageview.setBackgroundResource(R.drawable.icon_herolist_first);
                    break;
                case 1:
                    sort_imageview.setBackgroundResource(R.drawable.icon_herolist_second);
                    break;
                case 2:
                    sort_imageview.setBackgroundResource(R.drawable.icon_herolist_third);
                    break;
                case 3:
                    sort_imageview.setBackgroundResource(R.drawable.icon_herolist4);
                    break;
                case 4:
                    sort_imageview.setBackgroundResource(R.drawable.icon_herolist5);
                    break;
                case 5:
                    sort_imageview.setBackgroundResource(R.drawable.icon_herolist6);
                    break;
                case 6:
                    sort_imageview.setBackgroundResource(R.drawable.icon_herolist7);
                    break;
                case 7:
                    sort_imageview.setBackgroundResource(R.drawable.icon_herolist8);
                    break;
                case 8:
                    sort_imageview.setBackgroundResource(R.drawable.icon_herolist9);
                    break;
                case 9:
                    sort_imageview.setBackgroundResource(R.drawable.icon_herolist10);
                    break;
            }

            // The user's timeKey serves as the key for loading the head image.
            ImageLoaderCompat.displayHeadImage(userExtend.timeKey, user_head_imageview);
            user_name_textview.setText(userExtend.userName);
            user_design_imageview.setBackgroundResource(MSDUtil.getChenghaoImageIdByLevel(userExtend.msdLevel));
            // NumberFormat follows the default locale, so large numbers may gain grouping
            // separators, for example 12345 shown as 12,345.
            user_level_textview.setText("LV"+ NumberFormat.getInstance().format(userExtend.msdLevel));
            if (type == 0) {
                double prestige = userExtend.prestige;
                value_textview.setText(String.valueOf(NumberFormat.getInstance().format(prestige)));
                // The cast drops the fraction before the prestige icon is chosen: 1234.7 becomes
                // 1234.
                int key = (int) prestige;
                prestige_value_imageview.setBackgroundResource(MSDUtil.getPrestigeImageIdByValue(key));

            }

            else if(type==1)
            {
                value_textview.setText(String.valueOf(NumberFormat.getInstance().format(userExtend.exp)));
            }
            else {
                // Reached for every type other than 0 and 1, so those rows show energy.
                value_textview.setText(String.valueOf(NumberFormat.getInstance().format(userExtend.energy)));
            }


        }
    }


}
