package com.lordator.msd.ui.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lordator.msd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 只带加载更多脚部（LoadMoreViewHolder）的列表 Adapter，子类只需创建和绑定内容项
 */
public abstract class FooterAdapter<T> extends HeaderFooterRecyclerAdapter {

    protected List<T> dataList = new ArrayList<T>();
    protected LayoutInflater layoutInflater;

    public FooterAdapter(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    /**
     * Replaces the rows with a copy of the list; null clears them.
     */
    public void setDataList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The live list, not a copy.
     */
    public List<T> getDataList() {
        return dataList;
    }

    public void addDataList(List<T> list) {
        if (list != null && list.size() > 0) {
            int start = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void addDataList(int position, List<T> list) {
        if (list != null && list.size() > 0) {
            dataList.addAll(position, list);
            notifyItemRangeInserted(position, list.size());
        }
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    protected boolean userHeader() {
        return false;
    }

    @Override
    protected boolean userFooter() {
        return true;
    }

    @Override
    protected int getContentItemCount() {
        return dataList.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new LoadMoreViewHolder(layoutInflater.inflate(R.layout.load_more, parent, false));
    }

    @Override
    protected void onBindHeadView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }
}
