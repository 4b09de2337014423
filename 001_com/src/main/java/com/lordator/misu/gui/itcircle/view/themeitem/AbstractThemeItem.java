/*
 * Abstract list row that renders one circle theme (a post): the author's photo and name, text with
 * faces, location, praise list, recent comments, commit time, mention line and resend state, plus
 * a media area the subclass supplies. The constructor inflates the base layout and wires the
 * listeners. After that, doFillData(theme) stores the theme and runs the handle* steps once
 * initWidgetState has reset every optional widget. Comment deletion and praise changes call
 * ITCircleFunc inside a background MUIWork and update the views in doMUIThreadFinish; new comments
 * go to AsyncFunc and are then appended to the row locally. The held theme field is the state
 * every handler reads, and the *FromLocal methods replace it with the copy stored in the theme
 * service.
 */
package com.lordator.misu.gui.itcircle.view.themeitem;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIManager;
import com.lordator.android.ui.asyn.MUIWork;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.android.ui.mgr.UIMgr;
import com.lordator.android.ui.msg.view.ChatTextView;
import com.lordator.android.ui.utils.MR;
import com.lordator.misu.R;
import com.lordator.misu.chat.location.MXLocaShowActivity;
import com.lordator.misu.gui.itcircle.ITCManager;
import com.lordator.misu.gui.itcircle.ThemeDetailActivity;
import com.lordator.misu.gui.itcircle.view.IThemeView;
import com.lordator.misu.gui.itcircle.view.comment.CommentView;
import com.lordator.misu.gui.itcircle.view.personalpage.ITPersonalInfoActvity;
import com.lordator.misu.gui.itcircle.view.praise.PraiseView;
import com.lordator.misu.gui.itcircle.view.themeitem.media.IMediaComponent;
import com.lordator.misu.gui.itcircle.view.window.FuncWindow;
import com.lordator.misu.handler.function.async.AsyncFunc;
import com.lordator.misu.handler.function.itcircle.ITCircleFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXAsyncMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.mgr.MXTimeKeyMgr;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.misu.utils.ITCUtils;
import com.lordator.misu.utils.PubUtils;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.ListDialog;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.msc.common.msc.vos.mx.Discussion;
import com.lordator.msc.common.msc.vos.mx.JsonDiscussion;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.common.ObjectUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 代表主题条的抽象类
 */
public abstract class AbstractThemeItem extends LinearLayout implements IThemeItem, View.OnClickListener {

	/**
	 * Context given to the constructor; onClick, showLocation and doLoadAllComment cast a context
	 * to Activity, so the row must be built with an Activity.
	 */
	private Context context;

	private ImageView userIV;// 用户图片
	private TextView userNameTV;// 用户名称
	private ChatTextView contentTXT;// 内容显示
	private TextView allContentTV; // “全文”显示 Tex
	private TextView commitTime;// 提交时间
	private ImageView extFuc;// 功能图片
	private PraiseView praisePerson;// 点赞Tex
	private CommentView replyDetail;// 回复详情
	private TextView locationTV; // 地理位置
	private ImageView divierIv;
	private LinearLayout praiseAndCommBgLl; // 点赞和评论的区域
	/**
	 * Created once in initView and shown from the extFuc button, with this row passed in as its
	 * callback target.
	 */
	private FuncWindow funcWindow; // 功能窗口
	private TextView remindTV; //提到TV
	private TextView deleteTv; // 删除
	private ImageView   reCommitIv; // 重新提交
	/**
	 * Holds the subclass media view, or is hidden when getMediaComponent gives nothing usable.
	 */
	private RelativeLayout  mediaContainer ;

	/**
	 * Theme bound by doFillData or replaced by the *FromLocal reloads; protected so subclasses
	 * read the same instance. Most handlers dereference it without a check, so they assume
	 * doFillData has already run with a non-null theme.
	 */
	protected Theme theme = null;

    /**
     * Host list view; when it is null, the delete button does nothing and requestInputMethod opens
     * no input.
     */
    private IThemeView themeView   = null;
    /**
     * Built on the first long click on the content and reused for later long clicks.
     */
    private ListDialog listDialog;
    private ClipboardManager clipboardManager;


	/**
	 * initView calls the abstract getMediaComponent while this constructor is still running, so a
	 * subclass implementation runs before that subclass's own field initializers and constructor
	 * body. The image options used by handleHeadIcon are assigned after initView returns.
	 */
	public AbstractThemeItem(Context context, IThemeView view) {
		super(context);
		this.context = context;
		this.themeView = view;
        initView();
		 // 使用DisplayImageOption.Builder()创建DisplayImageOptions
		 options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10))  // 设置成圆角图片
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageOnFail(MR.getDrawableID("defaultpic"))
				.build();
	}

	@Override
	public void onClick(View v) {
		// Photo and name open the author's page; the show-all label toggles the text; location
		// opens the map; delete, resend and the function button each go to their own handler.
		switch(v.getId()){
        case R.id.theme_item_userphoto:
        case R.id.theme_item_username:
            // The author page is started for a result with request code 1001, the same code
            // doLoadAllComment uses, and it receives theme.userKey under "userKey".
            Intent intent = new Intent(getContext(),ITPersonalInfoActvity.class);
            intent.putExtra("userKey", theme.userKey);
            ((Activity)getContext()).startActivityForResult(intent, 1001);
            break;
        case R.id.theme_item_reconmit_iv:  // 重新发布主题！
        	recommitTheme();
        	break;
		case R.id.theme_item_show_all_tex:  // 显示全文
			handleContentShow();
			break;
		case R.id.theme_item_location: // 显示地理位置
			showLocation();
			break;
		case R.id.theme_item_delete_tv:
			// Deletion needs the host view to carry it out, so without one the click is ignored.
			if(themeView != null){
				deleteThemeWarn();  // 删除主题...
			}
			break;
		case R.id.theme_item_ext_func_iv: // 显示地功能窗口
			// The function window is anchored at the extFuc image and gets this row so it can call
			// back into the IThemeItem methods.
			funcWindow.showAtLeft(extFuc,this);
			break;
		default:
			break;
		}
	}

	@Override
	public void doFillData(Theme theme) {
		if (theme != null) {
			this.theme = theme;
			initWidgetState();
			handleDelete(theme);
			handleHeadIcon(theme);
			handleTxtContent(theme);
			handleLocation(theme);
			handlePraiseAndComments(theme);
			handleCommitTime(theme);
			handleRemind();
			handleSendState();
		}
	}

	@Override
	public void doLoadAllComment() {
		// Opens the detail screen for the whole discussion, keyed by theme.timeKey under
		// "THEME_KEY", with request code 1001.
		Intent intent = new Intent(this.context,ThemeDetailActivity.class);
		intent.putExtra("THEME_KEY", theme.timeKey);
        ((Activity)this.context).startActivityForResult(intent, 1001);
	}

	@Override
	public void requestInputMethod(View view, long destKey, String destName, String hint) {
		if(this.themeView != null){
			// A null view means a plain comment on the theme: the input is anchored at extFuc with
			// destKey -1 and hint "评论". Otherwise it is a reply: destName "A" gives the hint
			// "回复A", and destKey goes to the input so doInsertComment can address the reply.
			if(view == null)
				this.themeView.doShowInputView(extFuc, -1L, null,this, "评论");
			else
				this.themeView.doShowInputView(view, destKey, destName,this, new StringBuffer().append("回复").append(destName).toString());
		}
	}

	@Override
	public Theme getTheme() {
		return this.theme;
	}

	@Override
	public void onPause() {
		// Forwarded to the media component only when the subclass supplied one; onResume below
		// works the same way.
		if(mediaComponent != null){
			mediaComponent.onPause();
		}
	}
	@Override
	public void onResume() {
		if(mediaComponent != null){
			mediaComponent.onResume();
		}
	}


	@Override
	public void onCommitFail() {
		// delFlag 3 is the value handleSendState treats as a failed send, so a later refill of
		// this row still shows the resend button. The button is shown through
		// MUIManager.invokeLater rather than set directly here.
		theme.delFlag = 3;
        MUIManager.invokeLater(new Runnable() {
			@Override
			public void run() {
				reCommitIv.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Returns every optional widget to its empty state. reCommitIv uses INVISIBLE rather than
	 * GONE, so it keeps its layout space whether or not it is shown.
	 */
	public void initWidgetState(){
		contentTXT.setTextWithFaces("");
		locationTV.setVisibility(View.GONE);
		praisePerson.setVisibility(View.GONE);
		allContentTV.setVisibility(View.GONE);
		replyDetail.setVisibility(View.GONE);
		divierIv.setVisibility(View.GONE);
		praiseAndCommBgLl.setVisibility(View.GONE);
		replyDetail.init();
		deleteTv.setVisibility(View.GONE);
		reCommitIv.setVisibility(View.INVISIBLE);
	}

	/**
	 * The user's remark from the user service takes priority over theme.userName when it is
	 * non-empty.
	 */
	public void handleHeadIcon(Theme theme){
	    Long userKey = theme.userKey;
	    String remark = MXAppMgr.getInstance().getUserService().getRemark(userKey);
	    if(!TextUtils.isEmpty(remark)){
	        userNameTV.setText(remark);
	    }else{
	        userNameTV.setText(theme.userName);
	    }
		String url = WebURLUtils.getUserImageURL(userKey);
		// The default picture is set before the asynchronous load, so the row does not keep the
		// previous image while the new one loads; on failure the options show "defaultpic" with
		// rounded corners.
		this.userIV.setImageResource(R.drawable.defaultpic);
		ImageLoader.getInstance().displayImage(url, userIV, options,
                null);

	}

	private YesOrNoDialog deleteThemeDialog;
	/**
	 * A new confirmation dialog is built on each request; only "yes" hands the current theme to
	 * the host view for deletion.
	 */
	private void deleteThemeWarn(){
		deleteThemeDialog =  new YesOrNoDialog(context)
        .setTitleContent("提示")
        .setContent("您是否确定删除主题？");
		
		deleteThemeDialog.addListener(new AnimDialog.DialogListener() {
            @Override
            public void yes() {
            	themeView.doDeleteTheme(theme);
            }

        });
		deleteThemeDialog.show();
	}

	/**
	 * 处理内容
	 */
	public void handleTxtContent(Theme theme){
		// Null or empty content clears the text and hides "全文". Content longer than 300 characters
		// is shown in the form returned by ITCUtils.completeFace, with "全文" visible to expand it.
		// At 300 characters or fewer, the text is shown whole.
		String contentStr = theme.content;
		if(TextUtils.isEmpty(contentStr)){
			contentTXT.setText("");
			allContentTV.setVisibility(View.GONE);
		}else{
			// For example, a 301-character post gets the toggle, and a 300-character post does
			// not.
			if(contentStr.length() > 300){
				contentStr = ITCUtils.completeFace(contentStr);
				allContentTV.setVisibility(View.VISIBLE);
			}else {
				allContentTV.setVisibility(View.GONE);
			}
			// Face codes are turned into resource markers before display; if the conversion
			// returns null, the text stays as initWidgetState cleared it.
			contentStr = PubUtils.FaceInfo2ResId(contentStr);
			if(contentStr!=null){
				contentTXT.setTextWithFaces(contentStr);
			}

		}
	}

	/**
	 * 处理地理信息
	 */
	public void handleLocation(Theme theme){
		// Only a non-empty location is shown; otherwise the view stays hidden from the reset.
		String locationStr = theme.location;
		if(locationStr != null && locationStr.length() > 0){
			locationTV.setVisibility(View.VISIBLE);
			locationTV.setText(locationStr);
			locationTV.setOnClickListener(this);
		}
	}

	/**
	 * 处理点赞和评论
	 */
	public void handlePraiseAndComments(Theme theme){

		String praiseStr = theme.praisePerson;
		// Comments are parsed from the theme by ITCManager.discussionHandler, and praise is the
		// raw praisePerson string.
		List<JsonDiscussion> disList = ITCManager.discussionHandler.getDataListFromTheme(theme);

		// The shared panel is hidden only when both praise and comments are empty. When both
		// exist, the divider between the two parts is also shown.
		if((praiseStr == null || praiseStr.length() <=0) && (disList == null || disList.size() <=0 )){
			praiseAndCommBgLl.setVisibility(View.GONE);
		}else{
			praiseAndCommBgLl.setVisibility(View.VISIBLE);

			if(praiseStr != null && praiseStr.length() > 0){
				praisePerson.setVisibility(View.VISIBLE);
				praisePerson.doFillPraise(praiseStr);

			}
			if(disList != null && disList.size() >0){
				// 只有在点赞人的情况下可以有看分割线
				if(praiseStr != null && praiseStr.length()>0)
					divierIv.setVisibility(View.VISIBLE);
				replyDetail.setVisibility(View.VISIBLE);
				replyDetail.setDiscussions(disList);
			}
		}
	}

	/**
	 * 处理提交时间
	 */
	public void handleCommitTime(Theme theme){
		Date date = theme.commitDate;
		if(date != null){
			// The time text is set only when both the date and its formatted form from
			// PubUtils.formatCommitTime are non-null.
			String dateStr = PubUtils.formatCommitTime(date);
			if(dateStr != null){
				commitTime.setText(dateStr);
			}
		}
	}

	/**
	 * 处理删除
	 */
	public void handleDelete(Theme theme){
		// 如果不是自己发的不显示
		if(theme != null && MXPathMgr.userKey !=null && theme.userKey.equals(MXPathMgr.userKey)){
				// The delete button appears only on themes whose userKey equals the logged-in
				// user's MXPathMgr.userKey.
				deleteTv.setVisibility(View.VISIBLE);
		}
	}

	/**自定义区域处理,由子类实现*/
	public abstract IMediaComponent getMediaComponent();

    /**
     * Fetched once from the subclass in initView and used by the lifecycle, recycle and image or
     * video calls; it is null when the subclass supplies none.
     */
    private IMediaComponent mediaComponent;
    /**
     * Lays the row out horizontally with 8dp padding, inflates itc_theme_item_base directly into
     * this view, then looks up the widgets and attaches listeners.
     */
    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int)ViewUtil.dip2px(context, 8);
        this.setPadding(padding, padding, padding, padding);
        this.setBackgroundColor(getResources().getColor(R.color.itc_theme_item_bg));
        LayoutInflater.from(getContext()).inflate(R.layout.itc_theme_item_base, this,true);
        userIV     = (ImageView) findViewById(R.id.theme_item_userphoto);
        userNameTV = (TextView)findViewById(R.id.theme_item_username);
        contentTXT = (ChatTextView)findViewById(R.id.theme_item_content_txt);
        allContentTV = (TextView)findViewById(R.id.theme_item_show_all_tex);
        commitTime = (TextView)findViewById(R.id.theme_item_commit_time_tv);
        extFuc     = (ImageView)findViewById(R.id.theme_item_ext_func_iv);
        praisePerson = (PraiseView) findViewById(R.id.theme_item_praise_people);
        replyDetail  = (CommentView) findViewById(R.id.theme_item_reply_disscuss_layout);
        locationTV   = (TextView)findViewById(R.id.theme_item_location);
        divierIv 	 = (ImageView) findViewById(R.id.itc_theme_item_divider_iv);
        deleteTv   = (TextView)findViewById(R.id.theme_item_delete_tv);
        praiseAndCommBgLl = (LinearLayout)findViewById(R.id.theme_item_praise_comment_bg_ll);
        reCommitIv		  =  (ImageView)findViewById(R.id.theme_item_reconmit_iv);
        remindTV		  =  (TextView)findViewById(R.id.theme_item_remind_tv);
        mediaContainer = (RelativeLayout)findViewById(R.id.theme_item_media_container);
        funcWindow = new FuncWindow(getContext());



        // Face images inside the content are drawn 20dp square.
        contentTXT.setPicWidth(Math.round(ViewUtil.dip2px(context, 20)));
        contentTXT.setPicHeight(Math.round(ViewUtil.dip2px(context, 20)));
        // A long press opens a one-entry menu. Position 0 ("复制") copies theme.content, the raw
        // text rather than the face-converted one, to the clipboard. Any choice closes the menu.
        // theme is read when the item is clicked, so the copy follows whichever theme the row is
        // bound to at that moment.
        contentTXT.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (listDialog == null) {
                    listDialog = new ListDialog(context);
                    listDialog.setCanceledOnTouchOutside(true);
                    listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @SuppressWarnings("deprecation")
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position == 0) {
                                if (clipboardManager == null) {
                                    clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                }
                                // The clipboard service is looked up on the first copy and then
                                // kept.
                                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, theme.content));
                                MToast.makeText(context, "已复制");
                            }
                            listDialog.dismiss();
                        }
                    });
                }
                listDialog.setItemTextS(new String[] { "复制" });
                listDialog.show();
                return true;
            }
        });

        userIV.setOnClickListener(this);
        userNameTV.setOnClickListener(this);
        allContentTV.setOnClickListener(this);
        extFuc.setOnClickListener(this);
        locationTV.setOnClickListener(this);
        // Gives the comment view this row as its IThemeItem.
        replyDetail.bindTheme(this);
        deleteTv.setOnClickListener(this);
        reCommitIv.setOnClickListener(this);

        //自定义区域处理
        mediaComponent = getMediaComponent();
        // Only a component that is also a View can be placed in the container; any other result
        // hides the container.
        if(mediaComponent != null && mediaComponent instanceof View){
            mediaContainer.addView((View)mediaComponent);
        }else{
            mediaContainer.setVisibility(View.GONE);
        }
    }
    private void handleContentShow() {
        // The label's current text decides the direction. "全文" shows the full converted content
        // and relabels the toggle "收起"; "收起" returns to the completeFace form and relabels it
        // "全文". Any other label text changes nothing.
        if("全文".equals(allContentTV.getText().toString())){
            if(theme.content != null){
                String contentStr = PubUtils.FaceInfo2ResId(theme.content);
                if(contentStr != null){
                    contentTXT.setTextWithFaces(contentStr);
                }
            }
            allContentTV.setText("收起");
        }else if("收起".equals(allContentTV.getText().toString())){
            String contentStr = ITCUtils.completeFace(theme.content);
            if(contentStr != null){
                contentStr = PubUtils.FaceInfo2ResId(contentStr);
                if(contentStr!=null){
                contentTXT.setTextWithFaces(contentStr);
                }
            }
            allContentTV.setText("全文");
        }

    }

    /**
     * 处理提到
     */
    private  void handleRemind(){
    	try {
			Long userKey = MXPathMgr.userKey;
			// Without a positive logged-in user key, the mention line is left exactly as it was.
			if(userKey != null  && userKey > 0L){
				String remindStr = theme.remindPerson;
				if((remindStr != null && remindStr.length() > 0)){

						if(remindTV.getVisibility() != View.VISIBLE)
							remindTV.setVisibility(View.VISIBLE);

					// The theme's author sees "提到了" followed by the names that
					// ITCManager.remindHandler builds from the theme.
					if(MXPathMgr.userKey != null  && userKey.equals(theme.userKey)){ // 提醒我和其他人
						String remindNames = ITCManager.remindHandler.getDataListFromTheme(theme);
						StringBuffer remindbuff = new StringBuffer();
						remindbuff.append("提到了");
						remindbuff.append(remindNames);
						remindTV.setText(remindbuff.toString());
					}else{  // 只提醒我
							// Other readers see "提到了我" only if their key appears in the
							// comma-separated remindPerson. For example, "12,34" with user key 34
							// matches on the second entry and returns early; with no match, the
							// line is hidden.
							String[] keys = 	remindStr.split(",");
							if(keys != null){
								for(int i = 0 ;i< keys.length;i++ ){
									// A non-numeric entry throws NumberFormatException, which is
									// caught below and leaves the view as set so far.
									Long key = Long.valueOf(keys[i]);
									if (key != null && key.equals(userKey))    {// 提醒到了我
										remindTV.setText("提到了我");
										return;
									}
								}
							}
							remindTV.setVisibility(View.GONE);
					}
				}else{
					remindTV.setVisibility(View.GONE);
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
    }




    private void showLocation() {
        // Opens the map screen with the theme's latitude under "destll" and longitude under
        // "destlo".
        Intent intent = new Intent(context, MXLocaShowActivity.class);
        intent.putExtra("destll", theme.latitude);
        intent.putExtra("destlo", theme.longitude);
        ((Activity)context).startActivity(intent);
    }
    private WaitDialog waitDialog;
	@Override
	public void doDeleteComment(final long timeKey) {
        // The wait dialog is created once and reused across deletions.
        if(waitDialog == null){
            waitDialog = new WaitDialog(getContext());
        }
        waitDialog.setText("正在删除...");
        waitDialog.show();
        MUIWork<Boolean, Integer> muiWork = new MUIWork<Boolean, Integer>() {

            @Override
            protected Boolean doBackgroundThread() {
                // The deletion runs off the UI thread under a lock from the current activity;
                // ITCircleFunc returning 0 counts as success.
                SynLock synLock = UIMgr.getInstance().getCurrentActivity().doCreateSynLock();
                int succ = ITCircleFunc.doDeleteDiscussion(synLock,timeKey,theme);
                return succ == 0 ?	true : 	false;
            }
            @Override
            protected void doMUIThreadFinish() {
                boolean res = getValue();
                waitDialog.dismiss();
                // On success, the comment list is read again from the held theme, which the delete
                // call received, and handed to the comment view.
                if(res){
                    List<JsonDiscussion> discussions  = ITCManager.discussionHandler.getDataListFromTheme(theme);
                    replyDetail.setDiscussions(discussions);
                    // When no comments remain, the divider and comment view are hidden. The whole
                    // panel is hidden as well if there is also no praise.
                    if(discussions  == null  || discussions.size() <= 0){
                        if(divierIv.getVisibility() == View.VISIBLE)
                            divierIv.setVisibility(View.GONE);
                        replyDetail.setVisibility(View.GONE);
                        // 也要判断点赞
                        if(theme.praisePerson  == null || theme.praisePerson.length() <= 0)
                            praiseAndCommBgLl.setVisibility(View.GONE);
                    }
                }else{
                    MToast.makeText(getContext(), "删除失败!");
                }
            }
        };
        muiWork.execute();
	}

	@Override
	public void doInsertComment(long destKey, String destName, String content) {
	    // Empty or whitespace-only text is ignored, and so is the case where the current user's
	    // record is missing.
	    if(TextUtils.isEmpty(content)|| TextUtils.isEmpty(content.trim())){
	        return;
	    }
	    MxUserS user = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey,MxUserS.class);
	    if(user == null) return ;
		Discussion discussion = new Discussion();
		Long timeKey = MXTimeKeyMgr.getInstance().nextTimeKey();
		// A missing or non-positive time key aborts with a network error toast before anything is
		// sent or shown.
		if  ( timeKey==null ||  timeKey <= 0L){    // 如果错误
			MToast.makeText(this.context, "网络异常！");
			return ;
		}
		discussion.timeKey = timeKey;   //TimeKey
		discussion.themeKey = theme.timeKey;  // 主题TimeKey
		discussion.srcUserKey = user.timeKey;
		discussion.srcUserName = user.name;
		discussion.commitDate = new Date(System.currentTimeMillis());
		// A positive destKey makes this a reply to that user (type 1). Otherwise it is a plain
		// comment (type 2) and destUserKey is left unset.
		if(destKey > 0L){
			discussion.destUserKey = destKey;
		}
		discussion.destUserName = destName;
		discussion.content = ChatMsgUtils.doFormatChatMsgS(content);
		discussion.type = destKey > 0L ? 1 : 2;
		//---------------------------------处理具体的逻辑----------------------------

		AsyncFunc.addDisscussion(discussion,theme);



	// After the comment goes to AsyncFunc, the row updates at once without waiting for a result.
	// The divider appears only when praise exists, and the panel and comment view are shown.
	if(theme.praisePerson != null && theme.praisePerson.length() > 0){
		if(divierIv.getVisibility() != View.VISIBLE) // 只有在点赞人存在的情况下可以加
			divierIv.setVisibility(View.VISIBLE);
	}
	if(praiseAndCommBgLl.getVisibility() != View.VISIBLE){
		praiseAndCommBgLl.setVisibility(View.VISIBLE);
	}
	if(replyDetail.getVisibility() != View.VISIBLE){
		replyDetail.setVisibility(View.VISIBLE);
	}
	// A null list from the handler becomes an empty one, so the first comment on a theme still
	// displays.
	List<JsonDiscussion> discussions = ITCManager.discussionHandler.getDataListFromTheme(theme);
	if(discussions == null ) discussions = new ArrayList<JsonDiscussion>();
	// At most five comments are kept. A list of 5 drops its oldest entry at index 0 and stays at 5
	// after the append; a list of 3 becomes 4.
	if(discussions.size() == 5)
		discussions.remove(0);
		// 跟新一下主题的评论字段
	JsonDiscussion currJsonDis = ITCUtils.discussion2jsonDiscussion(discussion);
	discussions.add(currJsonDis);
	// theme.discussContent is rewritten as the JSON of this list, so later reads through
	// discussionHandler on the held theme include the new comment.
	theme.discussContent = ObjectUtil.createJsonString(discussions);
	replyDetail.setDiscussions(discussions);
	}
	@Override
	public void updateCommentFromLocal() {
		// Replaces the held theme with the stored copy of the same timeKey and shows the comment
		// panel; nothing changes if no stored copy is found. This path only shows the panel and
		// never hides it.
		Theme theme =  MXAppMgr.getInstance().getThemeService().getVDataByTimeKey(this.theme.timeKey,Theme.class);
		if(theme != null){
			this.theme = theme;
			if(theme.praisePerson != null && theme.praisePerson.length() > 0){
				if(divierIv.getVisibility() != View.VISIBLE) // 只有在点赞人存在的情况下可以加
					divierIv.setVisibility(View.VISIBLE);
			}
			if(praiseAndCommBgLl.getVisibility() != View.VISIBLE){
				praiseAndCommBgLl.setVisibility(View.VISIBLE);
			}
			if(replyDetail.getVisibility() != View.VISIBLE){
				replyDetail.setVisibility(View.VISIBLE);
			}
			List<JsonDiscussion> discussions = ITCManager.discussionHandler.getDataListFromTheme(theme);
			replyDetail.setDiscussions(discussions);

		}
	}

	@Override
	public void doPraise(final boolean isPraise) {
		// The background step fails when there is no IO keeper or no current user record.
		// Otherwise it sends the praise change under the user's name, and a return of 0 means
		// success.
		MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {
			@Override
			protected void doMUIThreadFinish() {
				boolean val = getValue();
				if(!val){
					MToast.makeText(getContext(), "操作失败！");
				}else{
					// On success, praisePerson and praiseNum are copied from the stored theme onto
					// the held one, and the other fields stay as they are.
					Theme t = MXAppMgr.getInstance().getThemeService().getVDataByTimeKey(theme.timeKey, Theme.class);
					theme.praisePerson = t.praisePerson;
					theme.praiseNum    = t.praiseNum;
					String praiseStr = "";
					if(theme.praisePerson  != null){
						praiseStr = theme.praisePerson;
					}
					// Non-empty praise shows the panel and the praise list, plus the divider when
					// discussContent is non-empty. Empty praise hides the list and divider, and
					// also the panel when there are no comments.
					if(praiseStr != null && praiseStr.length() > 0){
						if(praiseAndCommBgLl.getVisibility() != View.VISIBLE)
							praiseAndCommBgLl.setVisibility(View.VISIBLE);
						if(praisePerson.getVisibility() != View.VISIBLE){
							praisePerson.setVisibility(View.VISIBLE);
						}
						if(theme.discussContent != null && theme.discussContent.length() > 0){
							if(divierIv.getVisibility() != View.VISIBLE)
								divierIv.setVisibility(View.VISIBLE);
						}
						praisePerson.doFillPraise(praiseStr);
					}else{
						if(praisePerson.getVisibility() != View.GONE){
							praisePerson.setVisibility(View.GONE);
						}
						if(divierIv.getVisibility() == View.VISIBLE)
							divierIv.setVisibility(View.GONE);
						// 取消赞了，如果评论也没有了，则需要更新
						if(theme.discussContent ==null || theme.discussContent.length()  <= 0){
							praiseAndCommBgLl.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			protected Boolean doBackgroundThread() {
				// Without an IO keeper there is no lock to send with, so the work reports failure.
				MXIOKeeper keeper = IOKeeperMgr.getInstance().getMxIOKeeper();
				if(keeper == null)
                  return   false;
				SynLock lock = keeper.createSynLock();
				MxUserS user = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey,MxUserS.class);
				if(user == null   ){
					return false;
				}
				int res =	ITCircleFunc.doUpdatePraise(lock,theme,user.name,isPraise);
				return res == 0 ? true :false;
			}
		};
		work.execute();
	}

	@Override
	public void UpdatePraiseFromLocal() {
		// Applies the same visibility rules as the success path of doPraise, but replaces the
		// whole held theme with the stored copy; nothing changes if no copy is found.
		Theme theme =  MXAppMgr.getInstance().getThemeService().getVDataByTimeKey(this.theme.timeKey,Theme.class);
		if(theme != null){
			this.theme = theme;
			String praiseStr = "";
			if(theme.praisePerson  != null){
				praiseStr = theme.praisePerson;
			}
			if(praiseStr != null && praiseStr.length() > 0){
				if(praiseAndCommBgLl.getVisibility() != View.VISIBLE)
					praiseAndCommBgLl.setVisibility(View.VISIBLE);
				if(praisePerson.getVisibility() != View.VISIBLE){
					praisePerson.setVisibility(View.VISIBLE);
				}
				if(theme.discussContent != null && theme.discussContent.length() > 0){
					if(divierIv.getVisibility() != View.VISIBLE)
						divierIv.setVisibility(View.VISIBLE);
				}
				praisePerson.doFillPraise(praiseStr);
			}else{
				if(praisePerson.getVisibility() != View.GONE){
					praisePerson.setVisibility(View.GONE);
				}
				if(divierIv.getVisibility() == View.VISIBLE)
					divierIv.setVisibility(View.GONE);
				// 取消赞了，如果评论也没有了，则需要更新
				if(theme.discussContent ==null || theme.discussContent.length()  <= 0){
					praiseAndCommBgLl.setVisibility(View.GONE);
				}
			}
		}
	}


	@Override
	public void onRecycledToHeap() {
		// Tells the media component that the row has been recycled.
		if(mediaComponent!=null){
			mediaComponent.onDisappear();
		}
	}



	@Override
	public void reLoadData() {

	}


    @Override
    public void doLoadImages() {
        // Delegates image display for the bound theme to the media component, if any; doLoadVideo
        // does the same for video playback.
        if(mediaComponent!=null){
            mediaComponent.doShowImages(theme);
        }
    }


    @Override
    public void doLoadVideo() {
        if(mediaComponent!=null){
            mediaComponent.doPlayVideo(theme);
        }
    }

    private YesOrNoDialog reSendThemeDialog;
    private DisplayImageOptions options;

	private void recommitTheme(){
		// The dialog is built once and reused. Its listener reads theme.timeKey when "yes" is
		// pressed, so it resends whichever theme is bound at that time.
		if(reSendThemeDialog == null){
			reSendThemeDialog = (YesOrNoDialog) new YesOrNoDialog(this.context)
					.setContent("是否确定要重新发送？")
			.setTitleContent("提示")
			.addListener(new AnimDialog.DialogListener() {
				@Override
				public void yes() {
                    // Only when MXAsyncMgr accepts the resend are the resend button and the
                    // mention line set to INVISIBLE.
                    boolean succ = MXAsyncMgr.getInstance().reSendAysnc(theme.timeKey);
                    if(succ){
                        reCommitIv.setVisibility(View.INVISIBLE);
                        remindTV.setVisibility(View.INVISIBLE);
                    }
				}

			});
		}
		reSendThemeDialog.show();
	}
	private void  handleSendState(){
		// delFlag 3, set by onCommitFail, marks a failed send and shows the resend button; any
		// other value keeps the button's space but hides it.
		if(theme.delFlag  == 3  ){
			reCommitIv.setVisibility(View.VISIBLE);
		}else{
			reCommitIv.setVisibility(View.INVISIBLE);
		}
	}




}
