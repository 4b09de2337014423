/*
 * Shows one circle theme in full and lets the viewer praise it, comment on it, reply to commenters
 * and, if it is the viewer's own theme, delete it. onLoadView resolves the theme, binds the views
 * and picks a media component from theme.layoutTypes, then hands the theme to the iThemeItem
 * callback object, whose doFillData fills the header text and starts the praise and discussion
 * loads. The comment view, the function popup and this activity's own send button all route their
 * actions through iThemeItem, and successful changes set operThemeState, which doFinish returns to
 * the caller. The theme field, the reply target (destKey, destName) and the input hint are shared
 * state that these paths read and overwrite.
 */
package com.lordator.misu.gui.itcircle;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.interfaces.IPageItemListener;
import com.lordator.android.ui.mgr.UIMgr;
import com.lordator.android.ui.msg.view.ChatTextView;
import com.lordator.android.ui.msg.view.chat.ChatFaceScrollView;
import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.common.db.VData;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.chat.location.MXLocaShowActivity;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.itcircle.adapter.PraiseAdapter;
import com.lordator.misu.gui.itcircle.view.comment.ThemeDetailCommentView;
import com.lordator.misu.gui.itcircle.view.personalpage.ITPersonalInfoActvity;
import com.lordator.misu.gui.itcircle.view.themeitem.IThemeItem;
import com.lordator.misu.gui.itcircle.view.themeitem.media.IMediaComponent;
import com.lordator.misu.gui.itcircle.view.themeitem.media.ImageComponent1;
import com.lordator.misu.gui.itcircle.view.themeitem.media.ImageComponent2;
import com.lordator.misu.gui.itcircle.view.themeitem.media.ImageComponent3;
import com.lordator.misu.gui.itcircle.view.themeitem.media.ImageComponent4;
import com.lordator.misu.gui.itcircle.view.themeitem.media.ImageComponent5;
import com.lordator.misu.gui.itcircle.view.themeitem.media.ImageComponent6;
import com.lordator.misu.gui.itcircle.view.themeitem.media.ImageComponent7;
import com.lordator.misu.gui.itcircle.view.themeitem.media.ImageComponent8;
import com.lordator.misu.gui.itcircle.view.themeitem.media.ImageComponent9;
import com.lordator.misu.gui.itcircle.view.themeitem.media.VideoComponent;
import com.lordator.misu.gui.itcircle.view.themeitem.media.VideoComponentLowVersion;
import com.lordator.misu.gui.itcircle.view.window.FuncWindow;
import com.lordator.misu.handler.function.async.AsyncFunc;
import com.lordator.misu.handler.function.itcircle.ITCircleFunc;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.FaceMgr;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.mgr.MXTimeKeyMgr;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.misu.utils.ExpressionUtil;
import com.lordator.misu.utils.PubUtils;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.ListDialog;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.msc.common.msc.vos.mx.Discussion;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.p2pcommon.lock.SynLock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uses the MxBaseActivity hooks onLoadView, onDidAppear, onWillDisappear and onUnLoadView rather
 * than the plain activity callbacks, and forwards the appear and disappear hooks to the media
 * component.
 */
public class ThemeDetailActivity extends MxBaseActivity {
    /**
     * Used only by scroll2Bottom, so that the scroll runs after the views already queued on the
     * main looper.
     */
    Handler mHandler = new Handler();
    private ChatTextView contentTv;// 内容文本
    private TextView positionTv;
    private ImageView faceIv, disscussIv;
    /**
     * The divider between the praise and comment sections; both fill methods make it visible only
     * when both sections are visible.
     */
    public ImageView divierIv;
    private ListDialog listDialog = null;
    private LinearLayout praiseAndCommBgLl;
    private Button sendDissBtn;
    private EditText discussionEt;
    private ImageView userHeadIv;
    /**
     * Set once in onLoadView, then replaced by every praise load with a fresh copy fetched by
     * timeKey; getTheme, deleteTheme and comment inserts all read whichever copy is current.
     */
    private Theme theme;
    /**
     * Reply target set by requestInputMethod when it is called with a null hint; doDiscussion
     * sends it whenever the input hint is not the plain comment hint. It is not cleared after
     * sending.
     */
    private long destKey;
    private String destName;
    private YesOrNoDialog deleteThemeDialog;
    /**
     * Stays 0 until a praise, comment insert or comment delete succeeds (1) or the theme is
     * deleted (2); doFinish returns it under OPER_THEME_STATE.
     */
    private int operThemeState;
    private TextView timeTv;
    private TextView remindTV;

    private ScrollView mainSv;

    private RelativeLayout addLayout, praiseMainRl, commentMainRl;
    private FuncWindow popupWindow;
    /**
     * The media view built by getMediaComponent; null when layoutTypes has no matching case, in
     * which case every media and lifecycle call on it is skipped.
     */
    private IMediaComponent component;
    private InputMethodManager iMMer;
    private GridView praisePersonGv;
    private ThemeDetailCommentView commentV;
    private ChatFaceScrollView chatFaceScrollView;
    private ScrollView extScrollView;
    private TextView userNameTV;
    private WaitDialog waitDialog;
    /**
     * Created lazily on the first copy from the long-press dialog and then reused.
     */
    private ClipboardManager clipboardManager = null;
    /**
     * 缓存图片图片
     */

    private DisplayImageOptions options;

    @Override
    public void onLoadView(Bundle savedInstanceState) {
        super.onLoadView(savedInstanceState);
        setContentView(R.layout.itc_theme_detail);

        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(5)).cacheInMemory(true)
                .cacheOnDisc(true).showImageOnFail(R.drawable.defaultpic)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        // The cast requires that the activity was started with an MIntent; a plain Intent makes it
        // throw ClassCastException.
        MIntent intent = (MIntent) this.getIntent();
        theme = intent.getVDataExtra("Theme", Theme.class);
        long timekey = intent.getLongExtra("THEME_KEY", -1);
        // The theme passed in the intent is preferred. Without one it is looked up by THEME_KEY
        // (-1 if absent). If both fail the screen is closed before any view is bound.
        if (theme == null) {
            theme = MXAppMgr.getInstance().getThemeService()
                    .getVDataByTimeKey(timekey, Theme.class);
            if (theme == null) {
                finish();
                return;
            }
        }
        mainSv = (ScrollView) findViewById(R.id.itc_theme_detail_main_scrollview);
        userHeadIv = (ImageView) findViewById(R.id.itc_theme_detail_user_head);
        userNameTV = (TextView) findViewById(R.id.itc_theme_detail_user_name);
        contentTv = (ChatTextView) findViewById(R.id.itc_theme_detail_context);
        faceIv = (ImageView) findViewById(R.id.itc_theme_detail_face_btn);
        discussionEt = (EditText) findViewById(R.id.itc_theme_detail_discussion_et);
        praisePersonGv = (GridView) findViewById(R.id.theme_item_praise_people_head);
        commentV = (ThemeDetailCommentView) findViewById(R.id.theme_item_reply_disscuss_layout);
        disscussIv = (ImageView) findViewById(R.id.itc_theme_detail_discussion_img);
        divierIv = (ImageView) findViewById(R.id.itc_theme_item_divider_iv);
        commentMainRl = (RelativeLayout) findViewById(R.id.itc_theme_detail_comment_rl);
        praiseAndCommBgLl = (LinearLayout) findViewById(R.id.itc_theme_detail_praise_comment_bg_ll);
        sendDissBtn = (Button) findViewById(R.id.itc_theme_detail_send_btn);
        chatFaceScrollView = (ChatFaceScrollView) findViewById(R.id.itc_theme_detail_emoji_chatfaceview);
        addLayout = (RelativeLayout) findViewById(R.id.itc_theme_detail_add_rl);
        praiseMainRl = (RelativeLayout) findViewById(R.id.itc_theme_detail_praise_rl);
        positionTv = (TextView) findViewById(R.id.itc_theme_detail_position);
        timeTv = (TextView) findViewById(R.id.itc_theme_detail_time);
        extScrollView = (ScrollView) findViewById(R.id.itc_theme_detail_scrollview_ext);
        remindTV = (TextView) findViewById(R.id.itc_theme_detail_notify_friend);
        disscussIv.setOnClickListener(onClick);
        discussionEt.setOnClickListener(onClick);
        sendDissBtn.setOnClickListener(onClick);
        positionTv.setOnClickListener(onClick);
        // Emoji in the content are drawn at 40 x 40, the same size that the emoji panel's
        // insertFace call uses for the input box.
        contentTv.setPicWidth(40);
        contentTv.setPicHeight(40);
        contentTv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The dialog and its item listener are built on the first long press and reused
                // after that. Only item 0, copy, acts, and any tap dismisses the dialog.
                if (listDialog == null) {
                    listDialog = new ListDialog(ThemeDetailActivity.this);
                    listDialog.setCanceledOnTouchOutside(true);
                    listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
                            if (position == 0) {
                                if (clipboardManager == null) {
                                    clipboardManager = (ClipboardManager) ThemeDetailActivity.this
                                            .getSystemService(Context.CLIPBOARD_SERVICE);
                                }
                                // Copies theme.content as stored, not the text after the face
                                // codes were turned into images.
                                clipboardManager.setPrimaryClip(ClipData
                                        .newPlainText(null, theme.content));
                                MToast.makeText(ThemeDetailActivity.this, "已复制");
                            }
                            listDialog.dismiss();
                        }
                    });
                }
                // The item list is set again before every show, so the dialog always has exactly
                // the one copy entry.
                listDialog.setItemTextS(new String[] { "复制" });
                listDialog.show();
                return true;
            }
        });
        // The comment view gets the callback before doFillData runs, so its actions can reach this
        // activity as soon as discussions are shown.
        commentV.bindTheme(iThemeItem);
        // A theme whose delFlag is 2 or 3 loses the extScrollView container; dispatchTouchEvent
        // still measures touches against that view's top.
        if (theme.delFlag == 2 || theme.delFlag == 3) {
            extScrollView.setVisibility(View.GONE);
        }
        List<MFaceInfoS> faceInfoSs = FaceMgr.getInstance().getFaceList();
        chatFaceScrollView.setDataList(faceInfoSs);
        chatFaceScrollView.reLoadData();
        chatFaceScrollView
                .setOnClickPageItemListener(new IPageItemListener() {

                    @Override
                    public void onClickItem(VData item) {
                        MFaceInfoS info = (MFaceInfoS) item;
                        // The face entry whose timeKey is -1 works as a delete key for the input
                        // box; every other entry inserts its face text at the cursor.
                        if (info.timeKey == -1) {
                            doDeleteMsgTextChar();
                        } else {
                            MFaceInfoS faceInfoS = (MFaceInfoS) item;
                            ExpressionUtil.insertFace(discussionEt,
                                    faceInfoS.strText, 40, 40);
                        }
                    }
                });
        faceIv.setOnClickListener(onClick);
        // The cancel button closes through doFinish, like the back key, so the emoji panel is
        // closed first and the result is still set.
        findViewById(R.id.cancle_bt).setOnClickListener(onClick);
        iMMer = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        component = getMediaComponent();
        // The component is attached to the layout only if it is also a View; otherwise the media
        // area is hidden and the component is not told to show images or play video.
        if (component != null && component instanceof View) {
            addLayout.addView((View) component);
            component.doShowImages(theme);
            component.doPlayVideo(theme);
        } else {
            addLayout.setVisibility(View.GONE);
        }
        // Starts filling the header, the praise list and the discussions.
        iThemeItem.doFillData(theme);
    }

    /**
     * Maps layoutTypes n from 2 to 10 to ImageComponent(n-1), so 5 gives ImageComponent4. Value 11
     * gives a video component, picked by API level: VideoComponent from API 14 up,
     * VideoComponentLowVersion below that. Any other value returns null.
     */
    private IMediaComponent getMediaComponent() {
        IMediaComponent component = null;
        switch (theme.layoutTypes) {
            case 2:
                component = new ImageComponent1(this);
                break;
            case 3:
                component = new ImageComponent2(this);
                break;
            case 4:
                component = new ImageComponent3(this);
                break;
            case 5:
                component = new ImageComponent4(this);
                break;
            case 6:
                component = new ImageComponent5(this);
                break;
            case 7:
                component = new ImageComponent6(this);
                break;
            case 8:
                component = new ImageComponent7(this);
                break;
            case 9:
                component = new ImageComponent8(this);
                break;
            case 10:
                component = new ImageComponent9(this);
                break;
            case 11:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    component = new VideoComponent(this);
                } else {
                    component = new VideoComponentLowVersion(this);
                }
                break;
        }
        return component;
    }

    /**
     * Loads the author's head image from the URL built from the user key, and shows the viewer's
     * remark for that user in place of the theme's user name when the remark is not empty.
     */
    private void fillUserHead() {
        String path = WebURLUtils.getUserImageURL(theme.userKey);
        ImageLoader.getInstance().displayImage(path, userHeadIv, options);
        String remark = MXAppMgr.getInstance().getUserService().getRemark(theme.userKey);
        if (!TextUtils.isEmpty(remark)) {
            userNameTV.setText(remark);
        } else {
            userNameTV.setText(theme.userName);
        }
    }

    /**
     * Posting the scroll lets the comment views that were just added be laid out first, so
     * FOCUS_DOWN reaches the new bottom.
     */
    private void scroll2Bottom() {
        mHandler.post(new Runnable() {
            public void run() {
                mainSv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Rebuilds the list of praising users. The doBackgroundThread step refetches the theme, splits
     * praisePerson at commas and looks up each name; doMUIThreadFinish then sets the section's
     * visibility and binds the grid. For example, praisePerson "a,b" with praiseNum 2 runs two
     * lookups, and if only "a" is found the grid shows one head.
     */
    private void fillThemePraise() {
        MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {
            List<Long> userKeys = null;

            @Override
            protected void doMUIThreadFinish() {
                boolean val = this.getValue();
                if (val) {
                    // Shows the praise section and the shared background when at least one user
                    // was found, and shows the divider only if comments are shown too. With none
                    // found it hides the praise section and divider, and hides the background as
                    // well when comments are hidden.
                    if (userKeys.size() > 0) {
                        praiseMainRl.setVisibility(View.VISIBLE);
                        praiseAndCommBgLl.setVisibility(View.VISIBLE);
                        if (commentMainRl.getVisibility() == View.VISIBLE) {
                            divierIv.setVisibility(View.VISIBLE);
                        }
                        praiseAndCommBgLl.setVisibility(View.VISIBLE);
                    } else {
                        divierIv.setVisibility(View.GONE);
                        praiseMainRl.setVisibility(View.GONE);
                        if (commentMainRl.getVisibility() == View.GONE) {
                            praiseAndCommBgLl.setVisibility(View.GONE);
                        }
                    }
                    // A new adapter is built on each load, so the grid always shows the latest key
                    // list.
                    PraiseAdapter pAdapter = new PraiseAdapter(
                            ThemeDetailActivity.this, userKeys);
                    praisePersonGv.setAdapter(pAdapter);
                    praisePersonGv
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                                    // Each grid item is a Long user key, passed to the personal
                                    // info page as "userKey".
                                    long key = (Long) parent
                                            .getItemAtPosition(position);
                                    Intent intent = new Intent(
                                            ThemeDetailActivity.this,
                                            ITPersonalInfoActvity.class);
                                    intent.putExtra("userKey", key);
                                    startActivity(intent);

                                }
                            });
                }
            }

            @Override
            protected Boolean doBackgroundThread() {
                // A fresh lock is made for each name when an IOKeeper exists; without one, null is
                // passed to the lookup.
                SynLock lock = null;
                // Reset on each run; the finish step reads this list.
                userKeys = new ArrayList<Long>();
                theme = MXAppMgr.getInstance().getThemeService()
                        .getVDataByTimeKey(theme.timeKey, Theme.class);
                int pNum = theme.praiseNum;
                String pContent = theme.praisePerson;
                // Both a positive praiseNum and a non-empty praisePerson are needed; otherwise the
                // list stays empty and the praise section is hidden. Both branches return true, so
                // the finish step always runs its branch for true.
                if (pNum > 0 && pContent != null && !pContent.equals("")) {
                    String[] pContents = theme.praisePerson.split(",");
                    for (String name : pContents) {
                        MxUserS user = new MxUserS();
                        MXIOKeeper io = IOKeeperMgr.getInstance()
                                .getMxIOKeeper();
                        if (io != null) {
                            lock = io.createSynLock();
                        }
                        int res = UserFunc.doSearchFriends(lock, name, user,
                                false);
                        if (res == 0) {
                            userKeys.add(user.timeKey);
                        }
                    }
                    // A name is added only when doSearchFriends returns 0, and the key taken is
                    // the timeKey it wrote into the MxUserS passed in.
                    return true;
                } else
                    return true;
            }
        };
        work.execute();
    }

    /**
     * Refreshes the comment list. The doBackgroundThread step asks the server for the theme's
     * discussions; doMUIThreadFinish then reads this theme's discussions from the local discussion
     * service whatever that step returned, sorts them and sets visibility. flag chooses whether to
     * scroll to the bottom afterwards.
     */
    private void fillThemeDiss(final boolean flag) {
        MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

            @Override
            protected void doMUIThreadFinish() {
                List<Discussion> dissS = MXAppMgr.getInstance()
                        .getDiscussionService()
                        .doSelectDissSByThemeKey(theme.timeKey);
                // Sorts oldest first by commitDate; for example, comments at 10:05 and 10:01 end
                // up ordered 10:01 then 10:05.
                Collections.sort(dissS, new Comparator<Discussion>() {

                    @Override
                    public int compare(Discussion o1, Discussion o2) {
                        long ts1 = o1.commitDate.getTime();
                        long ts2 = o2.commitDate.getTime();
                        if (ts1 < ts2)
                            return -1;
                        else if (ts1 > ts2)
                            return 1;
                        else
                            return 0;
                    }
                });
                commentV.setDiscussions(dissS);
                // Mirrors the praise rules: with no comments the comment section and divider are
                // hidden, and the background too when praise is hidden. With comments the
                // background and section show, and the divider shows only if praise is visible.
                if (dissS == null || dissS.isEmpty()) {
                    if (praiseMainRl.getVisibility() == View.GONE) {
                        praiseAndCommBgLl.setVisibility(View.GONE);
                    }
                    commentMainRl.setVisibility(View.GONE);
                    divierIv.setVisibility(View.GONE);
                } else {
                    praiseAndCommBgLl.setVisibility(View.VISIBLE);
                    if (praiseMainRl.getVisibility() == View.VISIBLE) {
                        divierIv.setVisibility(View.VISIBLE);
                    }
                    commentMainRl.setVisibility(View.VISIBLE);
                    // true after a user action such as inserting or deleting a comment, so the new
                    // comment is brought into view; false on the first fill.
                    if (flag) {
                        scroll2Bottom();
                    }
                }
            }

            @Override
            protected Boolean doBackgroundThread() {
                SynLock lock = null;
                MXIOKeeper io = IOKeeperMgr.getInstance().getMxIOKeeper();
                if (io != null) {
                    lock = io.createSynLock();

                }
                // The last time stored for Discussion records is sent together with the theme key
                // to the fetch.
                Long lastTime = MXAppMgr.getInstance().getDiscussionService()
                        .getLastTime(Discussion.class);
                int res = ITCircleFunc.doGetDiscussionsByThemeKey(lock,
                        theme.timeKey, lastTime);
                return res == 0 ? true : false;
            }
        };
        work.execute();
    }

    /**
     * Opens the map screen with the theme's latitude and longitude as "destll" and "destlo".
     */
    private void showLocation() {
        Intent intent = new Intent(this, MXLocaShowActivity.class);
        intent.putExtra("destll", theme.latitude);
        intent.putExtra("destlo", theme.longitude);
        startActivity(intent);
    }

    /**
     * Back, cancel and deleteTheme all end here. An open emoji panel is only closed; otherwise
     * result code 1001 carries operThemeState and the screen finishes.
     */
    private void doFinish() {
        if (chatFaceScrollView != null
                && chatFaceScrollView.getVisibility() == View.VISIBLE) {
            hideFaceView();
        } else {
            Intent intent = new Intent();
            intent.putExtra("OPER_THEME_STATE", operThemeState);
            setResult(1001, intent);
            finish();
        }
    }

    /**
     * The input hint picks the target: the plain comment hint sends a top-level comment (key 0, no
     * name), any other hint sends a reply to the stored destKey and destName. The text is
     * formatted and the box cleared before the insert, which drops empty or blank text.
     */
    private void doDiscussion() {
        String hint = String.valueOf(discussionEt.getHint());
        if (hint != null) {
            String commentContent = discussionEt.getText().toString();
            commentContent = ChatMsgUtils.doFormatChatMsgS(commentContent);
            discussionEt.setText("");
            if (iThemeItem != null) {
                if ("评论".equals(hint)) {
                    iThemeItem.doInsertComment(0, null, commentContent);
                } else {
                    iThemeItem.doInsertComment(destKey, destName, commentContent);

                }
            }
        }
    }

    /**
     * A new popup is made on every tap, anchored at the discussion icon, and given iThemeItem so
     * that its praise and comment actions call back into this screen.
     */
    private void showFuncWindow() {
        popupWindow = new FuncWindow(this);
        popupWindow.showAtLeft(disscussIv, iThemeItem);
    }

    /**
     * Hands the delete to AsyncFunc, records state 2 and leaves without waiting for the result.
     */
    private void deleteTheme() {
        if (theme != null) {
            AsyncFunc.doDeleteTheme(theme.timeKey);
            operThemeState = 2;
            doFinish();
        }

    }

    /**
     * The panel is shown 50 ms after the keyboard is asked to hide, so that the panel appears
     * after the hide request has been handled rather than with it.
     */
    private void hideSoftInputShowFace() {
        hideSoftInput();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                chatFaceScrollView.setVisibility(View.VISIBLE);
            }
        }, 50);
    }

    private void hideFaceView() {
        chatFaceScrollView.setVisibility(View.GONE);
    }

    /**
     * Each step needs the one before it: without an input manager, window, decor view or window
     * token the call does nothing.
     */
    private void hideSoftInput() {
        if (iMMer != null) {
            Window window = this.getWindow();
            if (window != null) {
                View view = window.getDecorView();
                if (view != null) {
                    IBinder binder = view.getWindowToken();
                    if (binder != null) {
                        iMMer.hideSoftInputFromWindow(binder, 0);
                    }
                }
            }
        }
    }

    /**
     * toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so this
     * relies on the keyboard being hidden when it is called.
     */
    private void showSoftInput() {
        iMMer.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * One listener for every clickable view, chosen by view id. The delete id gets this listener
     * only in doFillData, and only for the theme's owner.
     */
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            switch (vId) {
                // Tapping the input box closes the emoji panel, so the keyboard and the panel are
                // not shown together.
                case R.id.itc_theme_detail_discussion_et:
                    hideFaceView();
                    break;
                case R.id.cancle_bt:
                    doFinish();
                    break;
                // The face button toggles the panel; opening it closes the keyboard first.
                case R.id.itc_theme_detail_face_btn:
                    if (chatFaceScrollView.getVisibility() == View.VISIBLE) {
                        hideFaceView();
                    } else {
                        hideSoftInputShowFace();
                    }
                    break;
                case R.id.itc_theme_detail_send_btn:
                    doDiscussion();
                    break;
                case R.id.itc_theme_detail_discussion_img:
                    showFuncWindow();
                    break;
                case R.id.itc_theme_detail_position:
                    showLocation();
                    break;
                case R.id.itc_theme_detail_delete:
                    deleteThemeWarn();
                    break;
            }
        }
    };

    /**
     * Builds a new confirmation dialog each time; only a yes answer deletes, any other way out
     * leaves the theme.
     */
    private void deleteThemeWarn() {
        deleteThemeDialog = new YesOrNoDialog(this).setTitleContent("提示")
                .setContent("您是否确定删除主题？");
        deleteThemeDialog.addListener(new AnimDialog.DialogListener() {

            @Override
            public void yes() {
                deleteTheme();
            }
        });
        deleteThemeDialog.show();
    }

    /**
     * Callback object shared by the comment view, the function popup and this activity. Several of
     * its members do nothing here.
     */
    IThemeItem iThemeItem = new IThemeItem() {

        @Override
        public void updateCommentFromLocal() {
            fillThemeDiss(true);
        }

        // Needs an IOKeeper and the current user's stored record; the praise is sent with the
        // user's name and isPraise. Success sets state 1 and reloads the praise list, while a
        // missing keeper, missing user or nonzero result shows a failure toast.
        @Override
        public void doPraise(final boolean isPraise) {
            MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

                @Override
                protected void doMUIThreadFinish() {
                    boolean val = this.getValue();
                    if (!val) {
                        MToast.makeText(ThemeDetailActivity.this, "操作失败！");
                    } else {
                        operThemeState = 1;
                        fillThemePraise();
                    }
                }

                @Override
                protected Boolean doBackgroundThread() {
                    MXIOKeeper keeper = IOKeeperMgr.getInstance()
                            .getMxIOKeeper();
                    if (keeper == null) {
                        return false;
                    } else {
                        SynLock lock = keeper.createSynLock();
                        MxUserS user = MXAppMgr.getInstance().getUserService()
                                .getVDataByTimeKey(MXPathMgr.userKey,
                                        MxUserS.class);
                        if (user == null) {
                            return false;
                        } else {
                            int res = ITCircleFunc.doUpdatePraise(lock, theme,
                                    user.name, isPraise);
                            return res == 0 ? true : false;
                        }
                    }
                }
            };
            work.execute();
        }

        @Override
        public void UpdatePraiseFromLocal() {
            fillThemePraise();
        }

        // Only whether hint is null matters, not its text: non-null sets the plain comment hint,
        // null sets a reply hint with destName and stores destKey and destName for doDiscussion.
        // The emoji panel is closed so it does not sit under the keyboard.
        @Override
        public void requestInputMethod(View view, long destKey,
                String destName, String hint) {
            showSoftInput();
            if (hint != null) {
                discussionEt.setHint("评论");
            } else {
                discussionEt.setHint("回复" + destName);
                ThemeDetailActivity.this.destKey = destKey;
                ThemeDetailActivity.this.destName = destName;
            }
            hideFaceView();
        }

        // Left empty, together with onPause, reLoadData, onCommitFail and doLoadAllComment; the
        // component's lifecycle is forwarded by onDidAppear and onWillDisappear instead.
        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
            
        }

        @Override
        public void reLoadData() {
            
        }

        @Override
        public void onCommitFail() {
            
        }

        // Returns the current field, which a praise load may already have replaced with a
        // refetched copy.
        @Override
        public Theme getTheme() {
            return theme;
        }

        @Override
        public void doLoadAllComment() {
            
        }

        // Does nothing at all when no user key is set. The theme parameter supplies content, time
        // and location, while fillUserHead, handleRemind and both loaders read the field.
        @Override
        public void doFillData(Theme theme) {
            if (MXPathMgr.userKey != null) {

                fillUserHead();
                if (theme.content != null) {
                    // Face codes in the content are turned into image references; a null result
                    // leaves the previous text in place, and null content clears the text.
                    String contentStr = PubUtils
                            .FaceInfo2ResId(theme.content);
                    if (contentStr != null) {
                        contentTv.setTextWithFaces(contentStr);
                    }
                } else {
                    contentTv.setTextWithFaces("");
                }
                handleRemind();
                if (theme.commitDate != null) {
                    Date date = theme.commitDate;
                    // Month and day, then hours and minutes, in the default locale; the time view
                    // stays hidden when commitDate is null.
                    SimpleDateFormat ft = new SimpleDateFormat("MM月dd日 HH:mm",
                            java.util.Locale.getDefault());
                    String time = ft.format(date);
                    timeTv.setText(time);
                    timeTv.setVisibility(View.VISIBLE);
                }
                if (theme.location != null) {
                    positionTv.setText(theme.location);
                    positionTv.setVisibility(View.VISIBLE);
                }
                // Both loads start here; the discussion load does not scroll on this first fill.
                fillThemePraise();
                fillThemeDiss(false);
                // Only the theme's owner gets the delete text, and it is wired to the shared click
                // listener.
                if (theme.userKey.equals(MXPathMgr.userKey)) {
                    TextView deleteTv = (TextView) findViewById(R.id.itc_theme_detail_delete);
                    deleteTv.setVisibility(View.VISIBLE);
                    deleteTv.setOnClickListener(onClick);
                }
            }
        }

        // These pass straight through to the media component and do nothing when there is none.
        @Override
        public void doLoadImages() {
            if (component != null) {
                component.doShowImages(theme);
            }
        }

        @Override
        public void doLoadVideo() {
            if (component != null) {
                component.doPlayVideo(theme);
            }
        }

        @Override
        public void onRecycledToHeap() {
            if (component != null) {
                component.onDisappear();

            }
        }

        // The wait dialog is created once and reused. The lock comes from whichever activity UIMgr
        // reports as current. The dialog is dismissed on both outcomes; success sets state 1 and
        // reloads the comments with scrolling, and failure shows a toast.
        @Override
        public void doDeleteComment(final long timekey) {
            if (waitDialog == null) {
                waitDialog = new WaitDialog(ThemeDetailActivity.this);
            }
            waitDialog.setText("正在删除...");
            waitDialog.show();
            MUIWork<Boolean, Integer> muiWork = new MUIWork<Boolean, Integer>() {

                @Override
                protected Boolean doBackgroundThread() {
                    SynLock synLock = UIMgr.getInstance()
                            .getCurrentActivity().doCreateSynLock();
                    int succ = ITCircleFunc.doDeleteDiscussion(synLock,
                            timekey, theme);
                    return succ == 0 ? true : false;
                }

                @Override
                protected void doMUIThreadFinish() {
                    boolean res = this.getValue();
                    waitDialog.dismiss();
                    if (res) {
                        operThemeState = 1;
                        fillThemeDiss(true);
                    } else {
                        MToast.makeText(ThemeDetailActivity.this, "删除失败!");
                    }
                }

            };
            muiWork.execute();
        }

        // Null, empty or blank content is dropped with no message. A stored record for the current
        // user is needed, and so is a positive new time key, which becomes the discussion key;
        // without one a network toast is shown. destKey above 0 makes a reply (type 1) with target
        // fields, otherwise a top-level comment (type 2): destKey 0 gives type 2 with no target.
        // The comment is handed to AsyncFunc, then the list is reloaded and scrolled.
        @Override
        public void doInsertComment(long destKey, String destName,
                String content) {
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                return;
            }
            MxUserS user = MXAppMgr
                    .getInstance()
                    .getUserService()
                    .getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);
            if (user != null) {
                Discussion discussion = new Discussion();
                Long timeKey = MXTimeKeyMgr.getInstance().nextTimeKey();
                if (timeKey != null && timeKey > 0) {
                    discussion.timeKey = timeKey;
                    discussion.themeKey = theme.timeKey;
                    discussion.srcUserKey = user.timeKey;
                    discussion.srcUserName = user.name;
                    if (destKey > 0) {
                        discussion.destUserKey = destKey;
                        discussion.destUserName = destName;
                    }
                    discussion.commitDate = new Date(
                            System.currentTimeMillis());
                    discussion.content = content;
                    discussion.type = destKey <= 0 ? 2
                            : 1;
                    AsyncFunc.addDisscussion(discussion, theme);
                    operThemeState = 1;
                    fillThemeDiss(true);
                } else {
                    MToast.makeText(ThemeDetailActivity.this, "网络异常！");
                }
            }
        }
    };

    /**
     * May return null; doPraise checks for that before making a lock.
     */
    @Override
    public IOKeeper getIOKeeper() {
        return IOKeeperMgr.getInstance().getMxIOKeeper();
    }

    /**
     * The back key is consumed and sent through doFinish, so an open emoji panel is closed before
     * the screen is.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onUnLoadView() {
        super.onUnLoadView();
    }

    /**
     * A press whose y is above the top of extScrollView closes the emoji panel and the keyboard;
     * with that top at 900, a press at y 400 closes both. Every event also gives focus to the
     * input box before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (extScrollView.getTop() > ev.getY()
                && ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideFaceView();
            hideSoftInput();
        }
        discussionEt.requestFocus();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Backspace for the emoji panel. It finds the last bracketed face code before the cursor and
     * deletes it whole if it ends at the cursor, otherwise it deletes the single character before
     * the cursor. "ab[x]" with the cursor at 5 deletes 2..5; "ab[x]c" with the cursor at 6 deletes
     * only "c". With the cursor at 0 nothing happens.
     */
    public void doDeleteMsgTextChar() {
        String strMsg = discussionEt.getText().toString();
        int nPostion = discussionEt.getSelectionStart();
        if (nPostion > 0) {
            String substr = strMsg.substring(0, nPostion);
            String regEx = "\\[(.+?)\\]";
            // 编译正则表达式
            Pattern pat = Pattern.compile(regEx);
            Matcher mat = pat.matcher(substr);

            int nStart = 0;
            int nEnd = 0;
            while (mat.find()) {
                nStart = mat.start();
                nEnd = mat.end();
            }

            if (nEnd >= substr.length()) {
                discussionEt.getText().delete(nStart, nEnd);
            } else {
                discussionEt.getText().delete(substr.length() - 1,
                        substr.length());
            }

        }
    }

    /**
     * Inserts at the selection start without replacing any selected text.
     */
    public void appedMsgText(String strText) {

        int location = discussionEt.getSelectionStart();
        discussionEt.getText().insert(location, strText);

    }

    /**
     * Forwards visibility to the media component, for example so video can resume; the component
     * gets onPause on the way out.
     */
    @Override
    public void onDidAppear() {
        super.onDidAppear();
        if (component != null) {
            component.onResume();
        }
    }

    @Override
    public void onWillDisappear() {
        super.onWillDisappear();
        if (component != null) {
            component.onPause();
        }
    }

    /**
     * Runs only when a positive user key is set, and hides the remind view when the theme has no
     * remindPerson. The owner sees the names that ITCManager.remindHandler builds from the theme.
     * Any other viewer sees the "me" text only if their key appears in the comma-separated list,
     * and otherwise the view is hidden.
     */
    private void handleRemind() {
        Long userKey = MXPathMgr.userKey;
        if (userKey != null && userKey > 0) {
            String remindStr = theme.remindPerson;
            if (remindStr != null && remindStr.length() > 0) {
                if (remindTV.getVisibility() != View.VISIBLE) {
                    remindTV.setVisibility(View.VISIBLE);
                }
                if (MXPathMgr.userKey != null
                        && userKey.equals(theme.userKey)) {
                    String remindNames = ITCManager.remindHandler
                            .getDataListFromTheme(theme);
                    StringBuffer remindbuff = new StringBuffer();
                    remindbuff.append("提到了");
                    remindbuff.append(remindNames);
                    remindTV.setText(remindbuff.toString());
                } else {
                    String[] keys = remindStr.split(",");
                    if (keys != null) {
                        for (int i = 0; i < keys.length; i++) {
                            // Each entry must parse as a long; a non-numeric entry throws
                            // NumberFormatException.
                            Long key = Long.valueOf(keys[i]);
                            if (key != null && key.equals(userKey)) {
                                remindTV.setText("提到了我");
                                return;
                            }
                        }
                    }
                    remindTV.setVisibility(View.GONE);
                }
            } else {
                remindTV.setVisibility(View.GONE);
            }
        }

    }
}
