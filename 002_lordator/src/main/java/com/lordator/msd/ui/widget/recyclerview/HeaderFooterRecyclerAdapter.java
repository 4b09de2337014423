/*
 * Base adapter that optionally wraps subclass content with one header row at position 0 and one
 * footer row at the end. The subclass declares the header and footer through userHeader and
 * userFooter. The visibility flags can hide either one at run time, with the matching insert or
 * remove notifications. View types 0 and 1 are reserved for header and footer, and content types
 * are shifted up by TYPE_ADAPTEE_OFFSET so they never clash. Positions and view types are
 * translated back before the subclass's create and bind methods are called.
 */
package com.lordator.msd.ui.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 支持Header和Footer的RecyclerView Adapter
 */
public abstract class HeaderFooterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * For content rows, the subclass type plus 2 becomes the RecyclerView type, and 2 is
     * subtracted again in onCreateViewHolder.
     */
    private static final int TYPE_ADAPTEE_OFFSET = 2;
    private static final int ITEM_HEADER = 0;
    private static final int ITEM_FOOTER = 1;
    /**
     * Both flags start true but only have effect when userHeader or userFooter returns true.
     */
    private boolean isHeaderVisible = true;
    private boolean isFooterVisible = true;


    protected abstract boolean userHeader();

    protected abstract boolean userFooter();

    protected abstract int getContentItemCount();

    @Override
    public int getItemCount() {
        // For example, 10 content items plus a visible header and a visible footer give 12.
        int itemCount = getContentItemCount();
        if (userHeader() && isHeaderVisible) {
            itemCount++;
        }
        if (userFooter() && isFooterVisible) {
            itemCount++;
        }
        return itemCount;
    }

    public void setFooterViewVisible(boolean isVisible) {
        if (userFooter()) {
            // The notification is sent before the flag changes, so getItemCount still reflects the
            // old state. On removal, getItemCount() - 1 is the footer's current index; on
            // insertion, the old count is the index the new footer will take.
            if (isFooterVisible && !isVisible) {
                //notify remove
                notifyItemRemoved(getItemCount() - 1);
            } else if (!isFooterVisible && isVisible) {
                //notify add
                notifyItemInserted(getItemCount());
            }
            isFooterVisible = isVisible;
        }
    }

    public void setHeaderViewVisible(boolean isVisible) {
        if (userHeader()) {
            // The header always sits at index 0, so both removal and insertion notify position 0.
            if (isHeaderVisible && !isVisible) {
                //notify remove
                notifyItemRemoved(0);
            } else if (!isHeaderVisible && isVisible) {
                //notify add
                notifyItemInserted(0);
            }
            isHeaderVisible = isVisible;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The header is tested first, so with no content and both rows visible, position 0 is the
        // header and position 1 is the footer.
        return (userHeader() && position == 0 && isHeaderVisible)
                ? ITEM_HEADER
                : (userFooter() && position == getItemCount() - 1 && isFooterVisible)
                ? ITEM_FOOTER
                : getContentItemViewType(position) + TYPE_ADAPTEE_OFFSET;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_HEADER) {
            onBindHeadView(holder, position);
        } else if (getItemViewType(position) == ITEM_FOOTER) {
            onBindFooterView(holder, position);
        } else {
            // Content positions are shifted down by one when the header is shown, e.g. adapter
            // position 3 binds content item 2.
            onBindContentView(holder, position - (userHeader() && isHeaderVisible ? 1 : 0));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == ITEM_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        } else {
            return onCreateContentViewHolder(parent, viewType - TYPE_ADAPTEE_OFFSET);
        }
    }

    /**
     * @return Content 部分view 类型
     */
    protected int getContentItemViewType(int position) {
        // By default every content row has type 2, so the RecyclerView sees 4 and
        // onCreateContentViewHolder receives 2.
        return TYPE_ADAPTEE_OFFSET;
    }

    protected abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeadView(RecyclerView.ViewHolder holder, int position);

    protected abstract void onBindFooterView(RecyclerView.ViewHolder holder, int position);

    protected abstract void onBindContentView(RecyclerView.ViewHolder holder, int position);
}
