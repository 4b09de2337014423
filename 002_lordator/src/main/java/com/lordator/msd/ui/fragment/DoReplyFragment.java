/*
 * Presents a reply composer: a text field, a send button, and two optional attachment panels, an
 * emoji grid and a grid of picked images, that take turns with the soft keyboard. Arguments from
 * newInstance set the hint and which attachment buttons show. onViewCreated wires the views and
 * restores the picked list and panel visibility that onSaveInstanceState stored. A panel button
 * either shows its panel at once or first asks the input method to hide, and an
 * InputMethodResultReciver then shows the panel once the hide is confirmed. Whether the keyboard
 * is up is inferred from the last size change reported by ResizedLayout, and on send the text and
 * picked image paths go to an OnCommitListener.
 */
package com.lordator.msd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordator.android.ui.interfaces.IPageItemListener;
import com.lordator.android.ui.msg.view.chat.ChatFaceScrollView;
import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.common.db.VData;
import com.lordator.msd.R;
import com.lordator.msd.mgr.FaceMgr;
import com.lordator.msd.ui.widget.ResizedLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click, page-item and resize listener, so the buttons, the emoji panel
 * and the ResizedLayout all report back into this one instance.
 */
public class DoReplyFragment extends BaseFragment implements View.OnClickListener,
        IPageItemListener, ResizedLayout.OnLayoutResizedListener {
    /**
     * Cap on attached images; the picker is only ever asked for the slots left under it.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    private ResizedLayout resizedLayout;
    private EditText input_edittext;
    private ImageView choose_img_imageview;
    private ImageView choose_emoji_imageview;
    private ChatFaceScrollView face_ScrollView;
    private Button send_button;

    private RecyclerView image_recyclerview;

    private ProgressBar progressBar;

    /**
     * There is one receiver per attachment button, so the keyboard-hide result alone tells which
     * panel to reveal.
     */
    private InputMethodResultReciver emojiReciver;
    private InputMethodResultReciver imageReciver;
    private InputMethodManager imm;
    private LinearLayout choose_bar_ll;

    private OnCommitListener onCommitListener;

    private ChoosedImageAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Set on the first emoji request, so the face list is fetched at most once per fragment
     * instance even if the panel is reopened.
     */
    private boolean hasFaceLoaded = false;

    /**
     * The three keys stored here are read back in onViewCreated. A fragment built with the plain
     * constructor has no arguments bundle and keeps the layout's default hint and button
     * visibility.
     */
    public static DoReplyFragment newInstance(String initStr,
            boolean emojiEnable, boolean imageEnable) {
        Bundle bundle = new Bundle();
        bundle.putString("initStr", initStr);
        bundle.putBoolean("emojiEnable", emojiEnable);
        bundle.putBoolean("imageEnable", imageEnable);
        DoReplyFragment fragment = new DoReplyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_do_reply, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tap on the root view, outside any child that handles clicks, closes the composer
        // through remove.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                remove();
            }
        });
        // image
        choose_img_imageview = (ImageView) view
                .findViewById(R.id.choose_image_iv);
        choose_img_imageview.setOnClickListener(this);

        // emoji
        choose_emoji_imageview = (ImageView) view
                .findViewById(R.id.choose_emoji_iv);
        choose_emoji_imageview.setOnClickListener(this);

        // emojiscrollview

        face_ScrollView = (ChatFaceScrollView) view
                .findViewById(R.id.chat_face_scroll_view);
        face_ScrollView.setOnClickPageItemListener(this);

        // recylerview
        choose_bar_ll = (LinearLayout) view.findViewById(R.id.choose_bar_ll);
        image_recyclerview = (RecyclerView) view
                .findViewById(R.id.recycler_view);
        // The picked images are laid out four per row, with the add tile taking the next free
        // cell.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 4);
        image_recyclerview.setLayoutManager(mGridLayoutManager);
        // The adapter is created before the saved list is restored further down, so that addData
        // has a target.
        mAdapter = new ChoosedImageAdapter(getActivity().getLayoutInflater());
        image_recyclerview.setAdapter(mAdapter);

        // progerssbar
        progressBar = (ProgressBar) view.findViewById(R.id.loading_progressbar);

        // editview
        input_edittext = (EditText) view.findViewById(R.id.input_reply);
        input_edittext.setOnClickListener(this);

        // button
        send_button = (Button) view.findViewById(R.id.send_reply);
        send_button.setOnClickListener(this);

        // resizeLayout
        resizedLayout = (ResizedLayout) view.findViewById(R.id.resized_layout);
        resizedLayout.setOnLayoutResizedListener(this);

        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Results are delivered on the main looper because onReceiveResult changes view
        // visibility.
        emojiReciver = new InputMethodResultReciver(new Handler(
                Looper.getMainLooper()), R.id.choose_emoji_iv);
        imageReciver = new InputMethodResultReciver(new Handler(
                Looper.getMainLooper()), R.id.choose_image_iv);

        // init data
        Bundle bundle = getArguments();
        if (bundle != null) {
            String initStr = bundle.getString("initStr");
            boolean emojiEnable = bundle.getBoolean("emojiEnable");
            boolean imageEnable = bundle.getBoolean("imageEnable");

            input_edittext.setHint(initStr);
            choose_emoji_imageview.setVisibility(emojiEnable ? View.VISIBLE
                    : View.GONE);
            choose_img_imageview.setVisibility(imageEnable ? View.VISIBLE
                    : View.GONE);
        }
        imm.showSoftInput(input_edittext, InputMethodManager.SHOW_IMPLICIT);
        // The visibility ints are the View constants written by onSaveInstanceState and are passed
        // straight back to setVisibility.
        if (savedInstanceState != null) {
            List<String> choosedImages = savedInstanceState
                    .getStringArrayList("choosedImages");
            mAdapter.addData(choosedImages);
            face_ScrollView.setVisibility(savedInstanceState
                    .getInt("isShowEmojiViewVisible"));
            image_recyclerview.setVisibility(savedInstanceState
                    .getInt("isShowImgViewVisible"));
            choose_bar_ll.setVisibility(savedInstanceState
                    .getInt("isChooseBarVisible"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result pair is accepted; 1000 is the request code sent by
        // startChooseImagesActivity. Newly picked paths are appended after any already chosen.
        if (requestCode == 1000 && resultCode == 10000) {
            List<String> choosedImages = data
                    .getStringArrayListExtra("ImgPaths");
            mAdapter.addData(choosedImages);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picked paths and all three panel visibilities are saved, so a recreated fragment
        // shows the same attachments and open panel.
        ArrayList<String> choosedList = mAdapter.getChoosedImageUrls();
        outState.putStringArrayList("choosedImages", choosedList);
        outState.putInt("isShowImgViewVisible",
                image_recyclerview.getVisibility());
        outState.putInt("isShowEmojiViewVisible",
                face_ScrollView.getVisibility());
        outState.putInt("isChooseBarVisible", choose_bar_ll.getVisibility());
    }

    /**
     * Backs the image grid with the list of chosen paths plus one trailing add tile.
     */
    private class ChoosedImageAdapter extends
            RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int ITEM_ADD = 0x01;
        private static final int ITEM_IMAGE = 0x00;
        ArrayList<String> imageList = new ArrayList<String>();
        LayoutInflater inflater;

        public ChoosedImageAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void addData(List<String> urls) {
            // A null or empty result is ignored, so no needless full refresh happens.
            if (urls == null || urls.size() < 1) {
                return;
            }
            imageList.addAll(urls);
            notifyDataSetChanged();
        }

        public void deleteData(String url) {
            // The first entry equal to the path is removed, then the whole grid is rebound.
            int index = imageList.indexOf(url);
            imageList.remove(index);
            notifyDataSetChanged();
        }

        /**
         * Returns the backing list itself, so whatever a caller does to it shows up in the grid.
         */
        public ArrayList<String> getChoosedImageUrls() {
            return imageList;
        }

        @Override
        public int getItemCount() {
            // The extra one is the add tile: with 3 images the count is 4, positions 0 to 2 are
            // images and position 3 is the add tile.
            return imageList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The add tile always sits at the index equal to the list size, i.e. just after the
            // last image.
            return position == imageList.size() ? ITEM_ADD : ITEM_IMAGE;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
            case ITEM_IMAGE:
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                // The path is put in the tag so the delete handler removes by value, not by a
                // position that may have shifted since binding.
                contentViewHolder.delete_imageview
                        .setTag(imageList.get(position));
                contentViewHolder.delete_imageview
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                deleteData(v.getTag().toString());
                            }
                        });

                // Universal Image Loader fetches the path into the thumbnail asynchronously.
                ImageLoader.getInstance().displayImage(
                        imageList.get(position),
                        contentViewHolder.show_choosed_iamgeview);
                break;
            case ITEM_ADD:
                AddImageViewHolder addViewHolder = (AddImageViewHolder) holder;
                // 如果没有达到最大图片数，才显示添加按钮 点击添加按钮跳转到二级图片选择界面
                addViewHolder.itemView.setVisibility(imageList.size() == 9 ? View.INVISIBLE
                        : View.VISIBLE);
                // Asks the picker only for the remaining slots: with 4 images already chosen, up
                // to 5 more may be picked.
                addViewHolder.add_iamgeview
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                startChooseImagesActivity(MAX_IMAGE_COUNT
                                        - imageList.size());
                            }
                        });
                break;
            }
        }

        /**
         * Both view types inflate the same item layout; only the holder that wraps it differs.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.choose_image_item,
                    parent, false);
            if (viewType == ITEM_ADD) {
                return new AddImageViewHolder(itemView);
            } else {
                return new ContentViewHolder(itemView);
            }
        }
    }

    private static class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView show_choosed_iamgeview;
        private ImageView delete_imageview;

        public ContentViewHolder(View itemView) {
            super(itemView);
            show_choosed_iamgeview = (ImageView) itemView
                    .findViewById(R.id.show_choosed_img_iv_);
            delete_imageview = (ImageView) itemView
                    .findViewById(R.id.delete_image_iv);
        }
    }

    /**
     * Turns the image item layout into the add tile by swapping in the add icon and hiding the
     * delete icon. INVISIBLE keeps the icon's space so both tile kinds stay the same size.
     */
    private static class AddImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView add_iamgeview;

        public AddImageViewHolder(View itemView) {
            super(itemView);
            add_iamgeview = (ImageView) itemView
                    .findViewById(R.id.show_choosed_img_iv_);
            add_iamgeview.setImageResource(R.drawable.ic_add_img);
            itemView.findViewById(R.id.delete_image_iv).setVisibility(
                    View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.choose_image_iv:
            // When the image grid is already open nothing happens.
            if (image_recyclerview.getVisibility() == View.VISIBLE) {
                // already showing the images
            } else {
                // If the emoji panel is open or the keyboard is down, the panels swap at once.
                // Otherwise the keyboard is hidden first and imageReciver reveals the grid only
                // after the hide is confirmed, so the grid does not appear while the keyboard
                // still takes the screen.
                if (face_ScrollView.getVisibility() == View.VISIBLE
                        || !isSoftInputShow()) {
                    image_recyclerview.setVisibility(View.VISIBLE);
                    face_ScrollView.setVisibility(View.GONE);
                } else {
                    imm.hideSoftInputFromWindow(input_edittext.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS, imageReciver);
                }
            }
            break;
        case R.id.send_reply:
            // Hands over the EditText itself, the live image list and this fragment; with no
            // listener set, send does nothing.
            if (onCommitListener != null) {
                onCommitListener.onCommit(input_edittext,
                        mAdapter.getChoosedImageUrls(), this);
            }
            break;
        case R.id.choose_emoji_iv:
            // Loading starts before the visibility check, so the first tap fetches faces whichever
            // branch follows.
            loadEmoji();
            if (face_ScrollView.getVisibility() == View.VISIBLE) {
                // already showing the emoji panel
            } else {
                if (image_recyclerview.getVisibility() == View.VISIBLE
                        || !isSoftInputShow()) {
                    face_ScrollView.setVisibility(View.VISIBLE);
                    image_recyclerview.setVisibility(View.GONE);
                } else {
                    // Same handshake as the image button, but emojiReciver reveals the emoji panel
                    // once the keyboard has gone.
                    imm.hideSoftInputFromWindow(input_edittext.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS, emojiReciver);
                }
            }
            break;
        case R.id.input_reply:
            // Tapping the text field collapses both panels so the keyboard can take their space.
            face_ScrollView.setVisibility(View.GONE);
            image_recyclerview.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public void onClickItem(VData data) {

    }

    /**
     * Runs getFaceList on a background thread with the spinner shown until onPostExecute. A null
     * or empty result leaves the panel without data, and because hasFaceLoaded is already true no
     * later tap retries.
     */
    private void loadEmoji() {
        if (hasFaceLoaded) {
            return;
        }
        hasFaceLoaded = true;
        progressBar.setVisibility(View.VISIBLE);
        new AsyncTask<String, String, List<MFaceInfoS>>() {

            @Override
            protected List<MFaceInfoS> doInBackground(String... params) {
                return FaceMgr.getInstance().getFaceList();
            }

            @Override
            protected void onPostExecute(List<MFaceInfoS> result) {
                progressBar.setVisibility(View.GONE);
                if (result != null && result.size() > 0) {
                    face_ScrollView.setDataList(result);
                }
            }
        }.execute();
    }

    /**
     * Before any resize both heights are 0, so the keyboard is treated as hidden.
     */
    private boolean isSoftInputShow() {
        // the layout shrank on its last resize, so the soft keyboard is up
        return currentHeight < lastHeight;
    }

    /**
     * These three fields are written only by onSizeChanged.
     */
    private int currentHeight;
    private int lastHeight;
    private int inputMethodHeight;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: the layout shrinks from 1200 to 800, so current is 800, last is 1200, the
        // keyboard counts as shown and inputMethodHeight is 400. Growing back from 800 to 1200
        // also yields 400 because of the absolute value.
        currentHeight = h;
        lastHeight = oldh;
        inputMethodHeight = Math.abs(h - oldh);
        Log.i("Test", "========onSizeChanged===h=======" + h + "=oldh====" + oldh
                + "=====inputMethodHeight=====" + inputMethodHeight);
        // The window position of the choose bar is read only to be logged next to the root view
        // height.
        int[] loca = new int[2];
        choose_bar_ll.getLocationInWindow(loca);
        Log.i("Test", "=====================" + loca[1] + "==========" + getView().getHeight());
    }

    /**
     * Gives the last size change seen by the layout, 0 until the first resize.
     */
    public int getInputMethodHeight() {
        return inputMethodHeight;
    }

    /**
     * The picker is reached by an implicit action, gets its limit under MAX_PICK_NUM, and replies
     * to request code 1000, which onActivityResult checks.
     */
    private void startChooseImagesActivity(int maxPickNums) {
        Intent intent = new Intent("com.lordator.misu.action.chooseImages");
        intent.putExtra("MAX_PICK_NUM", maxPickNums);
        startActivityForResult(intent, 1000);
    }

    /**
     * Returns this so the call can be chained straight after newInstance.
     */
    public DoReplyFragment setOnCommitListener(OnCommitListener onCommitListener) {
        this.onCommitListener = onCommitListener;
        return this;
    }

    /**
     * The keyboard is hidden before the back stack is popped.
     */
    public void remove() {
        imm.hideSoftInputFromWindow(input_edittext.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        getFragmentManager().popBackStack();
    }

    /**
     * Receives the send tap. The fragment reference lets the handler close the composer, for
     * example through remove.
     */
    public interface OnCommitListener {
        public void onCommit(EditText input_edittext,
                List<String> choosedImageUrls, DoReplyFragment doReplyFragment);
    }

    /**
     * Receives the outcome of hideSoftInputFromWindow and reveals the panel belonging to the
     * button it was built for.
     */
    private class InputMethodResultReciver extends ResultReceiver {
        private int viewId;

        /**
         * Create a new ResultReceive to receive results.
         * 
         * @param handler
         *            the Handler used to deliver results.
         * @param viewId
         *            the emoji image btn id or the image btn id.
         */
        public InputMethodResultReciver(Handler handler, int viewId) {
            super(handler);
            this.viewId = viewId;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only RESULT_HIDDEN acts. Any other result, such as the keyboard having been already
            // hidden or left shown, leaves both panels as they are.
            switch (resultCode) {
            case InputMethodManager.RESULT_HIDDEN:
                switch (viewId) {
                case R.id.choose_image_iv:
                    face_ScrollView.setVisibility(View.GONE);
                    image_recyclerview.setVisibility(View.VISIBLE);
                    break;
                case R.id.choose_emoji_iv:
                    face_ScrollView.setVisibility(View.VISIBLE);
                    image_recyclerview.setVisibility(View.GONE);
                    break;
                }
                break;
            }
        }
    }
}
