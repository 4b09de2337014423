/*
 * RecyclerView that requests more data when forward scrolling reaches the last item. On trigger it
 * sets isLoadMore, shows the footer of a HeaderFooterRecyclerAdapter and calls LoadMoreListener.
 * While isLoadMore is set, scrolling triggers nothing more. setLoadMoreFinish clears the flag and
 * hides the footer again, so the caller must call it after each load to re-arm scrolling.
 */
package com.lordator.msd.ui.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 实现上拉加载更多功能的RecyclerView.
 * 需要配合LoadMoreViewHolder进行使用。并且其Adapter最好继承HeaderFooterRecyclerAdapter。
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private boolean isLoadMore;

    private LoadMoreListener loadMoreListener;

    private class LoadMoreScrollListener extends OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 滚动到接近底部时触发加载更多
            if (!isLoadMore && (dx > 0 || dy > 0)) {
                // The layout manager must be a LinearLayoutManager or a subclass of it, or this
                // cast throws.
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                int lastVisisbleItemPosition = layoutManager.findLastVisibleItemPosition();
                Adapter<?> adapter = getAdapter();
                int itemCount = adapter.getItemCount();
                // This is true only when the last item is visible, e.g. with 20 items it triggers
                // once position 19 shows.
                if (lastVisisbleItemPosition > itemCount -2) {
                    isLoadMore = true;
                    if (adapter instanceof HeaderFooterRecyclerAdapter) {
                        ((HeaderFooterRecyclerAdapter) adapter).setFooterViewVisible(true);
                    }
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(LoadMoreRecyclerView.this);
                    }
                }
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new LoadMoreScrollListener());
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The footer is hidden as soon as an adapter is attached, so it only appears during a
        // load.
        super.setAdapter(adapter);
        if (getAdapter() instanceof HeaderFooterRecyclerAdapter) {
            ((HeaderFooterRecyclerAdapter) getAdapter()).setFooterViewVisible(false);
        }
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    /**
     * This re-arms scroll triggering; without it no further loads happen by scrolling.
     */
    public void setLoadMoreFinish() {
        isLoadMore = false;
        if (getAdapter() instanceof HeaderFooterRecyclerAdapter) {
            ((HeaderFooterRecyclerAdapter) getAdapter()).setFooterViewVisible(false);
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * A manual trigger that does not check isLoadMore, so it calls the listener even during a
     * load.
     */
    public void LoadMore() {
        isLoadMore = true;
        if (getAdapter() instanceof HeaderFooterRecyclerAdapter) {
            ((HeaderFooterRecyclerAdapter) getAdapter()).setFooterViewVisible(true);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(LoadMoreRecyclerView.this);
        }
    }

    public interface LoadMoreListener {
        void onLoadMore(LoadMoreRecyclerView recyclerView);
    }
}
