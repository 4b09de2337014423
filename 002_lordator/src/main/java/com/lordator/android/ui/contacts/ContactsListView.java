/*
 * A contact list panel. It inflates a layout with a search box, a side letter bar, a list and
 * header buttons, and binds ContactS items into reusable ContactsView rows. Subclasses provide the
 * header view and the right-hand buttons, and the no-argument getDataList() provides the entries.
 * initData copies those entries directly, while reLoad fetches them through an MUIWork. Two lists
 * are kept: dataList holds all entries and seachList holds search matches. notifyDataSetChanged
 * shows one or the other, depending on whether the search box holds non-blank text. A search runs
 * on the keyboard's editor action, not while typing.
 */
package com.lordator.android.ui.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.contacts.view.ContactsView;
import com.lordator.android.ui.contacts.vo.ContactS;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lordator.android.ui.interfaces.IView;
import com.lordator.android.ui.listview.IRListViewHandle;
import com.lordator.android.ui.listview.RListView;
import com.lordator.android.ui.pullrefresh.PullToRefreshBase;
import com.lordator.android.ui.sidebar.SideBar;
import com.lordator.android.ui.utils.MR;
import com.lordator.utils.system.L;
import com.lordator.vos.msg.ChatMsgS;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public abstract class ContactsListView extends RelativeLayout implements SideBar.OnTouchingLetterSelectListener,
        IRListViewHandle, IView {

    // 搜索
    private View seachTextLayout = null;
    private EditText seachText = null;
    private TextView titleView = null;
    private RListView listView = null;
    private TextView txtCharView = null;
    /**
     * Holds all entries, shown whenever the search text is blank. initData clears and refills it,
     * while reLoad replaces it with the fetched list.
     */
    private List<ContactS> dataList = null;
    /**
     * Holds the results of the last search. It is cleared whenever the search text becomes empty.
     */
    private List<ContactS> seachList = null;
    private SideBar sideBar = null;
    /**
     * This flag is read in getItemView, so a change affects only rows bound afterwards.
     */
    private boolean bHiddenImage = false;
    private Button btnLeft = null;
    private LinearLayout btnLayout = null;
    /**
     * A value of -1 or any non-positive id leaves each row's own background untouched.
     */
    private int itemResId = -1;

    private DisplayImageOptions options;

    public ContactsListView(Context context) {
        super(context);
        // setGUI runs inside this constructor, so the abstract getHeadView and getRightButtonList
        // are called before any subclass field initialisers or constructor body have run.
        setGUI();
        // 将头部或底部的滑动阴影去掉.
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Avatars get rounded corners of radius 10, memory and disk caching, ARGB_8888 decoding
        // and the "defaultpic" drawable on failure.
        options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(10)).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageOnFail(MR.getDrawableID("defaultpic")).build();

    }

    @Override
    public void setGUI() {
        // Both lists are created before the listeners below are registered, because those
        // listeners can clear seachList and call notifyDataSetChanged.
        dataList = new ArrayList<ContactS>();
        seachList = new ArrayList<ContactS>();
        LayoutInflater.from(getContext()).inflate(MR.getLayoutID("contacts_list_view"), this);
        seachText = (EditText) findViewById(MR.getID("group_chat_search"));
        seachTextLayout = findViewById(MR.getID("group_chat_search_layout"));
        seachText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box clears the results so the full list reappears. Typing text does
                // not search.
                if (s.length() <= 0) {
                    seachList.clear();
                    notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        seachText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                ContactsListView.this.onEditorAction(v, keyCode, event);
                // Returning true consumes every editor action, whatever its id.
                return true;
            }
        });
        sideBar = (SideBar) findViewById(MR.getID("sidrbar"));
        sideBar.setOnTouchingLetterSelectListener(this);
        listView = (RListView) findViewById(MR.getID("lv_country"));
        listView.setRListHandle(this);
        // 设置下来刷新的样式（滑到底部自动加载，还是手动加载）(默认不针持下拉刷新)
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // A null header means the list gets no header row. The header is added before
        // setDefaultAdapter.
        View headView = getHeadView();
        if (headView != null) {
            listView.addHeaderView(headView);
        }
        listView.setDefaultAdapter();

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                L.info(":===============onItemLongClick " + view.getTag());
                // The tag is the ContactS set at the end of getItemView. A row without a tag gives
                // null and is ignored.
                ContactS item = (ContactS) view.getTag();
                if (item != null) {
                    doLongClickView(item);
                }
                // Returning true consumes the long press.
                return true;
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L.info(":===============onItemClick " + view.getTag());
                ContactS item = (ContactS) view.getTag();
                if (item != null) {
                    doClickView(item);
                }
            }
        });
        btnLeft = (Button) findViewById(MR.getID("contact_view_head_left"));
        txtCharView = (TextView) findViewById(MR.getID("dialog"));
        titleView = (TextView) findViewById(MR.getID("count_title"));
        btnLayout = (LinearLayout) findViewById(MR.getID("contact_view_head_right"));
        List<Button> btnList = getRightButtonList();
        // With a null or empty list, the right-hand layout stays empty, and null buttons in the
        // list are skipped.
        if (btnList == null || btnList.isEmpty()) {
            return;
        }
        for (Button btn : btnList) {
            if (btn != null) {
                btnLayout.addView(btn);
            }
        }
    }

    public void setPingSort(boolean sort) {
        listView.setPingSort(sort);
    }

    public void setRListviewBackgroundColor(int color) {
        listView.setBackgroundColor(color);
    }

    public void setRListviewDividerHeight(int height) {
        listView.setDividerPadding(height);
    }

    public void setRListviewDividerDrawable(Drawable drawable) {
        listView.setDividerDrawable(drawable);
    }

    protected void onEditorAction(TextView v, int actionId, KeyEvent event) {
        String strSeachText = v.getText().toString();
        // A non-null subclass result becomes the search result as it is, even when empty. Only a
        // null result falls back to the built-in name match.
        List<ContactS> sList = getDataList(strSeachText);
        if (sList != null) {
            seachList.clear();
            seachList.addAll(sList);
            notifyDataSetChanged();
        } else {
            // The built-in match is a case-sensitive substring test on name, so "an" matches "Dan"
            // but not "DAN". Blank or whitespace-only text clears the results.
            if (strSeachText != null && strSeachText.trim().length() > 0) {
                seachList.clear();
                for (ContactS c : dataList) {
                    if (c != null && c.name != null && c.name.contains(strSeachText)) {
                        seachList.add(c);
                    }
                }
                notifyDataSetChanged();
            } else {
                seachList.clear();
                notifyDataSetChanged();
            }
        }
    }

    public Button getLeftButton() {
        return btnLeft;
    }

    public void setHiddenImage(boolean b) {
        this.bHiddenImage = b;
    }

    public void setSideBarVisibility(boolean b) {
        if (b == true) {
            sideBar.setVisibility(View.VISIBLE);
        } else {
            sideBar.setVisibility(View.GONE);
        }
    }

    public void setSeachTextVisibility(boolean b) {
        if (b == true) {
            seachTextLayout.setVisibility(View.VISIBLE);
        } else {
            seachTextLayout.setVisibility(View.GONE);
        }
    }

    public void setSeachTextBackgroundColor(int color) {
        seachTextLayout.setBackgroundColor(color);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {
        // The list view is not refreshed here, so the copied entries appear on the next
        // notifyDataSetChanged. A null result keeps the current entries.
        List<ContactS> list = getDataList();
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
        }
    }

    @Override
    public void onTouchingLetterSelected(String s) {
        // Only the first character of the letter is used. A position of -1 means no section
        // matches, so the list stays put, but the letter bubble is still shown.
        int position = listView.getPositionForSection(s.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
        txtCharView.setText(s);
        txtCharView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTouchingLetterUpped() {
        // The letter bubble stays hidden until the next letter touch.
        txtCharView.setVisibility(View.INVISIBLE);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setRListViewItemBackground(int resard) {
        this.itemResId = resard;
    }

    @Override
    public View getItemView(final ContactS item, View converView, ViewGroup parent) {
        // Rows are recycled, so every view state below is set for both cases of each condition;
        // otherwise a reused row would keep the previous item's text, badge or avatar.
        if (converView == null) {
            converView = new ContactsView(getContext());
        }
        ContactsView cView = (ContactsView) converView;

        if (itemResId > 0) {
            cView.itemView.setBackgroundResource(this.itemResId);
        }

        // A bSection item starts a letter group and shows its sortLetters as a heading above the
        // row.
        if (item.bSection) {
            cView.txtTitleView.setVisibility(View.VISIBLE);
            cView.txtTitleView.setText(item.sortLetters);
        } else {
            cView.txtTitleView.setVisibility(View.GONE);
        }
        // Null name, remark and dateTime are replaced with "" on the item itself. Remark must be
        // non-null for the trim check further down.
        if (item.name == null) {
            item.name = "";
        }
        if (item.remark == null) {
            item.remark = "";
        }
        if (item.dateTime == null) {
            item.dateTime = "";
        }
        // The remark is wrapped in a ChatMsgS because txtBody takes a message rather than plain
        // text.
        ChatMsgS msg = new ChatMsgS();
        msg.body = item.remark;

        cView.txtName.setText(item.name);

        cView.txtName.setTextColor(item.nameColor);

        cView.txtBody.setMsg(msg);

        cView.dateTimeView.setText(item.dateTime);

        cView.txtBody.setTextColor(item.remarkColor);

        if (bHiddenImage) {
            cView.imageView.setVisibility(View.GONE);
        } else {
            Log.i("imageview", "=========item.name==name======" + item.name);
            Log.i("imageview", "=========item.imageView==imageURL======" + item.imageURL);
            Log.i("imageview", "=========item.imageView==nResid======" + item.nResid);
            // The old drawables are cleared and any pending load on this view is cancelled, so a
            // recycled row cannot show or later receive the previous item's avatar.
            cView.imageView.setBackgroundDrawable(null);
            cView.imageView.setImageDrawable(null);
            ImageLoader.getInstance().cancelDisplayTask(cView.imageView);
            // Avatar precedence is nResid first, then a non-blank imageURL, then nDefaultResid,
            // then "defaultpic".
            if (item.nResid > 0) {
                cView.imageView.setImageResource(item.nResid);
            } else if (item.imageURL != null && item.imageURL.trim().length() > 0) {
                ImageLoader.getInstance().displayImage(item.imageURL, cView.imageView, options,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                if (view == null) {
                                    return;
                                }
                                // When loading fails, the placeholder uses the
                                // same fallback order as items without a URL.
                                ImageView imageView = (ImageView) view;
                                // On a failed load, nDefaultResid is used if positive, otherwise
                                // "defaultpic", set as the background after clearing the image.
                                if (item.nDefaultResid > 0) {
                                    imageView.setImageDrawable(null);
                                    imageView.setBackgroundResource(item.nDefaultResid);
                                } else {
                                    imageView.setImageDrawable(null);
                                    imageView.setBackgroundResource(MR.getDrawableID("defaultpic"));
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                // The loader cancels only when the row's view is gone or has been
                                // reused, so the view is left as its current item set it.
                            }
                        });
            } else if (item.nDefaultResid > 0) {
                cView.imageView.setImageDrawable(null);
                cView.imageView.setBackgroundResource(item.nDefaultResid);
            } else {
                cView.imageView.setImageDrawable(null);
                cView.imageView.setBackgroundResource(MR.getDrawableID("defaultpic"));
            }
        }
        // A count of 0 or below hides the badge; for example, 3 shows "3".
        if (item.number <= 0) {
            cView.numberView.setVisibility(View.GONE);
        } else {
            cView.numberView.setVisibility(View.VISIBLE);
            cView.numberView.setText(String.valueOf(item.number));
        }
        // A blank remark such as "  " hides the body line.
        if (item.remark.trim().length() < 1) {
            cView.txtBody.setVisibility(View.GONE);
        } else {
            cView.txtBody.setVisibility(View.VISIBLE);
        }
        // The click and long-click listeners read this tag to recover the item.
        cView.setTag(item);
        return converView;
    }

    public void notifyDataSetChanged() {
        // Whitespace-only search text counts as empty, so the full dataList is shown.
        if (seachText.getText().toString().trim().length() > 0) {
            this.listView.setItemList(seachList);
        } else {
            this.listView.setItemList(dataList);
        }
    }

    @Override
    public void reLoad() {
        // getDataList runs in doBackgroundThread, and its result is applied in doMUIThreadFinish.
        MUIWork<List<ContactS>, Boolean> work = new MUIWork<List<ContactS>, Boolean>() {
            @Override
            protected void doMUIThreadFinish() {
                List<ContactS> list = getValue();
                if (list != null) {
                    // Here the reference is replaced instead of copied as initData does, and a
                    // null result keeps the current list.
                    dataList = list;
                    notifyDataSetChanged();
                }
            }

            @Override
            protected List<ContactS> doBackgroundThread() {
                return getDataList();
            }
        };
        work.execute();
    }

    // 触摸手指的事件
    public void doClickView(ContactS item) {
    }

    // 长时间触摸手指的事件
    public void doLongClickView(ContactS item) {
    }

    @Override
    public List<ContactS> getDataList(String seachText) {
        // Returning null makes onEditorAction fall back to the built-in name match. Subclasses
        // override this to supply their own results.
        return null;
    }

    /**
     * Called from setGUI during construction. Returning null adds no header.
     */
    protected abstract View getHeadView();

    /**
     * Called from setGUI during construction. Buttons are appended to the right-hand header layout
     * in list order.
     */
    protected abstract List<Button> getRightButtonList();

}
