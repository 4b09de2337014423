/*
 * Shows search results in a list for SearchFragment, which drives it through public methods.
 * UpdateSearResult replaces the rows, appendSearResult adds to them, and the load-more listener
 * and finish signal are passed straight to the LoadMoreRecyclerView. All of these use views made
 * in onViewCreated, so they may be called only after it has run. Tapping a row opens a post detail
 * for type 0 or a question detail for type 1 on the activity's fragment manager, hiding the
 * fragment tagged SearchFragment when it is found.
 */
package com.lordator.msd.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.msd.R;
import com.lordator.msd.bean.SearchPost;
import com.lordator.msd.ui.widget.multtextview.ImageTextView;
import com.lordator.msd.ui.widget.recyclerview.FooterAdapter;
import com.lordator.msd.ui.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lordator.msd.ui.widget.recyclerview.LoadMoreRecyclerView;

import java.util.List;

public class SearchResultFragment extends BaseFragment {
    private LoadMoreRecyclerView mRecyclerView;
    private SearResultAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rows are separated by the list_divider drawable.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(activity).drawable(getResources().getDrawable(R.drawable.list_divider))
                .build();

        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);

        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new SearResultAdapter(layoutInflater);

        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(itemDecoration);

    }

    public void UpdateSearResult(List<SearchPost> searchPosts) {

        // A null or empty first page clears the old rows and shows a short notice; a null list is
        // what SearchFragment passes when the search did not return 1.
        if (searchPosts == null || searchPosts.isEmpty()) {
            mAdapter.clear();
            Toast.makeText(getContext(), "搜到0条信息，请重新输入后再搜索", Toast.LENGTH_SHORT).show();
        } else {
            mAdapter.setDataList(searchPosts);
        }

    }

    public void appendSearResult(List<SearchPost> searchPosts) {
        // Null or empty later pages change nothing, so a failed load-more keeps the rows already
        // shown.
        if (searchPosts != null && !searchPosts.isEmpty()) {
            mAdapter.addDataList(searchPosts);
        }
    }

    /**
     * Needs onViewCreated to have run, since mRecyclerView is assigned there.
     */
    public void setLoadMoreListener(LoadMoreRecyclerView.LoadMoreListener loadMoreListener) {
        mRecyclerView.setLoadMoreListener(loadMoreListener);
    }

    public void setLoadMoreFinish() {
        mRecyclerView.setLoadMoreFinish();
    }


    /**
     * Finds both row views once per holder, so binding only sets text.
     */
    private static class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView title_textview;
        private ImageTextView content_tetview;

        public ContentViewHolder(View itemView) {
            super(itemView);
            title_textview = (TextView) itemView.findViewById(R.id.search_title);
            content_tetview = (ImageTextView) itemView.findViewById(R.id.search_content);
        }
    }

    private class SearResultAdapter extends FooterAdapter<SearchPost> {

        public SearResultAdapter(LayoutInflater layoutInflater) {
            super(layoutInflater);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            return new ContentViewHolder(layoutInflater.inflate(R.layout.item_search_result,
                    parent, false));
        }

        @Override
        protected void onBindContentView(RecyclerView.ViewHolder viewHolder, int position) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;

            final SearchPost searchPost = dataList.get(position);
            contentViewHolder.title_textview.setText(searchPost.title);
            // content goes through setHtmlText, while title is set as plain text.
            contentViewHolder.content_tetview.setHtmlText(searchPost.content);

            contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null type does nothing; 0 and 1 pick the detail screen, and any other
                    // value also does nothing.
                    if (searchPost.type != null) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        // SearchFragment is looked up by its tag on the activity's manager; when
                        // it is absent, nothing is hidden but the detail is still added.
                        SearchFragment searchFragment = (SearchFragment)fragmentManager.findFragmentByTag("SearchFragment");

                        if (searchPost.type == 0) {

                            FragmentTransaction transaction =  fragmentManager.beginTransaction();
                            if (searchFragment != null) {
                                transaction.hide(searchFragment);
                            }
                            // The detail is added on top with its own tag and pushed to the back
                            // stack, so Back removes it and shows the hidden search again.
                            transaction.add(R.id.fragment_container, PostDetailFragment.newInstance(searchPost.timeKey), "PostDetailFragment").addToBackStack(null).commit();

                        } else if (searchPost.type == 1) {

                            FragmentTransaction transaction =  fragmentManager.beginTransaction();
                            if (searchFragment != null) {
                                transaction.hide(searchFragment);
                            }
                            // Same flow as for posts, but QuestionDetailFragment gets the title
                            // along with the timeKey.
                            transaction.add(R.id.fragment_container, QuestionDetailFragment.newInstance(searchPost.timeKey, searchPost.title), "QuestionDetailFragment").addToBackStack(null).commit();
                        }
                    }
                }
            });

        }
    }
}
