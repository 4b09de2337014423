package com.lordator.misu.gui.itcircle.view.personalpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordator.android.ui.utils.AppUtils;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.R;
import com.lordator.misu.TestActivity;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.config.MXConfigS;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.itcircle.ITPushMsgActivity;
import com.lordator.misu.gui.itcircle.ThemePage;
import com.lordator.misu.gui.mainframe.contacts.DetaileInfoActivity;
import com.lordator.misu.gui.mainframe.function.cutimg.ImageCutActivity;
import com.lordator.misu.gui.mainframe.function.pickimage.PickImgActivity;
import com.lordator.misu.handler.function.async.AsyncFunc;
import com.lordator.misu.handler.function.itcircle.ITCircleFunc;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.ListDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.msc.common.msc.vos.mx.ITCircle;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.encrypt.MD5Utils;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.net.IOUtils;

import java.io.File;
import java.util.List;

public class ITPersonalInfoActvity extends MxBaseActivity implements View.OnClickListener ,PersonalInfoHeadView.onViewClickListener, AdapterView.OnItemClickListener{
	private TextView titleTv;//标题
	private UserThemeListView mainview; //中心list视图
	private PersonalInfoHeadView pHeadView;
	private Long timeKey;//个人界面的拥有者
	private Long loginKey;//登录者
	private int state = -111;//用于判断关注状态
	private YesOrNoDialog ynDialog;//判断对话框
	
	private ITCircle circle;
	private File saveFile;//拍照产生的文件
	private File cacheDir;
	private MxUserS mxUserS;//用于关注，不关注操作，存放人员表数据的存放（姓名和状态）
	private String srcName;//当前用户的姓名，用于关注定义显示信息
	private ListDialog listDialog;
	private ImageView rightButtonTv;
	
	private int operThemeState;
	
	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		recoverParams(savedInstanceState);
		setContentView(R.layout.itc_personal_info);
		// -1 is the default when the intent has no userKey. The method then returns before any
		// view is found or any work starts.
		timeKey = getIntent().getLongExtra("userKey", -1L);
		if (timeKey.longValue() == -1L) {
			return;
		}

		File cachefile = new File(AppUtils.APP_FILE, new StringBuffer().append("Cache").toString());
		if(!cachefile.exists()){
			cachefile.mkdir();
		}
		MxUserS user = MXAppMgr.getInstance().getUserService().getUserByTimekey(MXPathMgr.userKey);
		srcName = user.name;
		saveFile = new File(AppUtils.APP_FILE, new StringBuffer().append("Cache").append(File.separator).append("pic.png").toString());
		cacheDir = new File(new StringBuffer().append(AppUtils.APP_FILE.getAbsolutePath()).append(File.separator).append("cache").toString());
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		
		loginKey = ((MXApplication)getApplication()).getTimekey();
		initView();
		initEngine();
		// initView must run before these calls, because it creates pHeadView and adds it as the
		// list header.
		pHeadView.setUserKey(timeKey);
		
		String userurl = WebURLUtils.getUserImageURL(timeKey);
		pHeadView.setUserHeadIcon(userurl);
		setUserInfoByITCircle();
		updateITCircle();
		setUserQm(timeKey);//获取主页签名信息

		if(loginKey.equals(timeKey)){
			pHeadView.careIsVisible(View.GONE);
		}else{
			pHeadView.careIsVisible(View.VISIBLE);
			
			setCareState();
			pHeadView.addCareListener(new PersonalInfoHeadView.CareListener() {
				@Override
				public void save() {
					String content = "";
					initMDialog();//初始化mdialog
					// State 110 means the user is not followed yet, so the action is to follow.
					// 111 means already followed, so the action is to unfollow. Before
					// setCareState's background call finishes, state is still -111: the content
					// stays empty and yes() does nothing.
					if(state == 110){
						content = "确定关注此人？";
					}else if(state == 111){
						content = "确定不再关注此人？";
					}
					ynDialog.setContent(content);
					ynDialog.show();
				}

			});
		}
	}
	
	/**
	 * 初始化用户和签名信息
	 * 
	 * 方法名 setUserQm </br>
	 */
	private void setUserQm (final Long userKey) {
		MUIWork<MxUserS, Boolean> work = new MUIWork<MxUserS, Boolean>() {
			@Override
			protected MxUserS doBackgroundThread() {
				MxUserS user = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(timeKey, MxUserS.class);
				if(user == null){
					IDataIO dataIO = IOUtils.getDataIO(MXConfigS.mx_mainServer);
					user = UserFunc.doFindMXUser(dataIO, timeKey);
					if(user != null){
						MXAppMgr.getInstance().getUserService().doSaveVData(user, MxUserS.class);
					}
				}
				return user;
			}		
			@Override
			protected void doMUIThreadFinish() {
				mxUserS = getValue();
				if(mxUserS != null && mxUserS.qm != null){					
					pHeadView.setUserSignature(mxUserS.qm);//设置用户签名信息
				}	
				
			}
		};
		work.execute();
	}
	
	/**
	 * 初始化用户是否关注信息
	 * 
	 * 方法名 setCareState </br>
	 * 方法作用：是否关注 </br>
	 */
	private void setCareState(){
		MUIWork<Boolean,Boolean> work = new MUIWork<Boolean,Boolean>() {

			@Override
			protected void doMUIThreadFinish() {
				pHeadView.setCareState(state);
			}

			@Override
			protected Boolean doBackgroundThread() {
				SynLock lock = doCreateSynLock();
				// The field is written on the background thread and shown on the UI thread once
				// the work finishes. The save dialog also reads it to pick its message.
				state = ITCircleFunc.getCareState(lock, loginKey, timeKey);
				return true;
			}
		};
		work.execute();
	}

	private void initMDialog(){
		ynDialog = new YesOrNoDialog(this)
		.setTitleContent("提示");
		ynDialog.addListener(new AnimDialog.DialogListener() {
			@Override
			public void yes() {
				showLoading("请稍候...", false);
				MUIWork<Boolean ,Boolean> yesWork = new MUIWork<Boolean ,Boolean>() {
					@Override
					protected Boolean doBackgroundThread() {
						// Without the profile loaded by setUserQm, mxUserS.name is missing, so the
						// operation reports failure instead of sending a care request.
						if(mxUserS == null){
							return false;
						}
						
						SynLock lock = ITPersonalInfoActvity.this.doCreateSynLock();
						boolean successful = false;
						if(state == 110){
							successful = ITCircleFunc.doCare(lock, loginKey, timeKey, srcName, mxUserS.name);
						}else if(state == 111){
							successful = ITCircleFunc.doCancelCare(lock, loginKey, timeKey);
						}
						return successful;
					}
					@Override
					protected void doMUIThreadFinish() {
						if(getValue()){
							dismissWdthSuccess("操作成功！", 1);
							// The branch reads state before it is flipped, so the fan count and
							// the button move together. After a follow, 110 becomes 111 and
							// funsNum goes up by one.
							if(state == 110){//成功关注
								if(circle != null) circle.funsNum += 1;//此处粉丝数+1
								pHeadView.setCareState(111);
								state = 111;
							}else if(state == 111){//成功取消关注
								pHeadView.setCareState(110);
								if(circle != null) circle.funsNum -= 1;//此处粉丝数-1
								state = 110;
							}
							if(circle != null) pHeadView.SetFansNum(circle.funsNum);//改变粉丝数量
							operThemeState = 3;
						}else{
							dismissWithError("操作失败！", 1);
						}
					}
				};
				yesWork.execute();
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		doSaveParams(outState);
	}
	
	private void initView(){
		mainview = (UserThemeListView)findViewById(R.id.itc_personal_intfo_listview);//找到中心视图
		/**
		 * 找到返回按钮
		 */
		findViewById(R.id.head_bar_back_bt).setOnClickListener(this);
		rightButtonTv = (ImageView)findViewById(R.id.pub_commit_iv);
		rightButtonTv.setOnClickListener(this);
		titleTv = (TextView)findViewById(R.id.pub_title_tv);
		pHeadView = new PersonalInfoHeadView(this);//添加Headview
		mainview.addHeaderView(pHeadView);
		
		// The publish button is visible only on the owner's own page. INVISIBLE keeps its layout
		// space for other users.
		if (timeKey.equals(loginKey)) {
			rightButtonTv.setVisibility(View.VISIBLE);
		} else {
			rightButtonTv.setVisibility(View.INVISIBLE);
		}
		
		rightButtonTv.setOnClickListener(this);
		pHeadView.setOnViewClickListener(this);//设置点击监听
		
	}
	
	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		switch (viewID) {
		case R.id.head_bar_back_bt:
			doFinish();
			break;
		
		case R.id.itc_personal_head_icon_iv:
			Intent intent = new Intent(this,TestActivity.class);
			startActivity(intent);
			break;
			
		case R.id.pub_commit_iv:
			Intent intent1 = new Intent(this, ITPushMsgActivity.class);
			intent1.putExtra("msgFlag", 1);//1发布主题
			startActivity(intent1);
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}
	
	private void initEngine(){
		ThemePage engine = new ThemePage(Theme.class, 2, timeKey);
		engine.addThemeLoadListener(new ThemePage.ThemeLoadListener() {
			@Override
			public MPack makePack() {
				SynLock synLock = doCreateSynLock();
				return ITCircleFunc.makeITCircleMPack(synLock, timeKey);
			}
		});
		mainview.setEngine(engine);
	}

	
	@Override
	public void onBackgroundClick(View view) {
		if(listDialog == null){
			listDialog = new ListDialog(this);
			listDialog.setCanceledOnTouchOutside(true);
			listDialog.setOnItemClickListener(this);
		}
		// Only the owner sees and can open the change-cover menu. For other users the list is
		// filled but show() is not called here.
		if(timeKey.longValue() == loginKey.longValue()){
			listDialog.setItemTextS(new String[]{"更换相册封面"});
			listDialog.show();
		}else{
			listDialog.setItemTextS(new String[]{"赞这个封面"});
		}
	}
	
	@Override
	public void onHeadIconClick(View view) {
		Intent intent = new Intent(this, DetaileInfoActivity.class);
		intent.putExtra("timeKey", timeKey);
		startActivity(intent);
	}
	private static final int PICK_IMG_CODE = 1000;
	private static final int CUT_IMG_CODE = 1001;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] item_s = listDialog.getItemTextS();
		if(item_s[position].equals("赞这个封面")){
			//点赞封面时不做处理
		}else if(item_s[position].equals("更换相册封面")){
			// The same dialog is reused as a second menu level: picking the cover option swaps in
			// the gallery and camera items, and onItemClick tells the levels apart by the item
			// text.
			listDialog.setItemTextS(new String[]{"从相册选", "拍一张"});
		}else if(item_s[position].equals("从相册选")){
			Intent intent = new Intent(this, PickImgActivity.class);
			intent.putExtra("MAX_PICK_NUM", 1);
			startActivityForResult(intent, PICK_IMG_CODE);
			listDialog.dismiss();
		}else if(item_s[position].equals("拍一张")){
			// The camera writes to saveFile, which is Cache/pic.png, created at load time. The
			// result is reported under CUT_IMG_CODE.
			doStartPhotograph(saveFile, CUT_IMG_CODE);//获取拍照之后的图片
			listDialog.dismiss();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10000 is the result code the picker returns. Exactly one path is required, matching
		// MAX_PICK_NUM 1.
		if(resultCode == 10000 && requestCode == PICK_IMG_CODE){
			List<String> imgPaths = data.getStringArrayListExtra("ImgPaths");
			if(imgPaths != null && imgPaths.size() == 1){
				String path = imgPaths.get(0).replace("file://", "");
				//启动剪切图片页面
				Intent intent = new Intent(this, ImageCutActivity.class);
				intent.putExtra("cut image path", path);
				intent.putExtra("cut handle", 2);
				startActivityForResult(intent,CUT_IMG_CODE);
			}
		}else if(resultCode == RESULT_OK && requestCode == CUT_IMG_CODE){
			// The crop screen may return its path under either key. RESULT_FILE is tried first.
			String path = data.getStringExtra("RESULT_FILE");
			if(path == null){
				path = data.getStringExtra("cropImagePath");
			}
			File picFile = new File(path);
			if(picFile != null && picFile.exists()){//如果生成相关文件，图片有效，则将图片放入背景
				File cacheDir = new File(new StringBuffer().append(AppUtils.APP_FILE.getAbsolutePath()).append(File.separator).append("cache").toString());
				if(!cacheDir.exists()){
					cacheDir.mkdirs();
				}
				String oldPath;

				// The MD5 of the image becomes circle.background. The local copy is saved as
				// cache/<md5>.png, which is the same name setUserInfoByITCircle looks for before
				// it falls back to the big-image URL.
				oldPath = MD5Utils.getFileMD5(picFile);
				File saveFile = new File(cacheDir,new StringBuffer().append(oldPath).append(".png").toString());
				FileUtils.copyFile(picFile, saveFile);//将图片导入到cache文件中
				if(circle != null){
					circle.background = oldPath;
					AsyncFunc.doUpdateBackground(circle, saveFile.getAbsolutePath());
					String bigImageURL = WebURLUtils.getITBigImageURL(circle.background);		
					Log.i("itcircle", "==============backgroundUrl================="+bigImageURL);
				}
				ImageLoader.getInstance().displayImage("file://"+saveFile.getAbsolutePath(), pHeadView.getBackgroundView());
			}
		} else if(requestCode == CUT_IMG_CODE && resultCode == ITPersonalInfoActvity.CUT_IMG_CODE){
			operThemeState = data.getIntExtra("OPER_THEME_STATE", -1);
			if(operThemeState == 2){
				initEngine();
			}
		} 
	}
	
	
	private void setUserInfoByITCircle(){
		circle = MXAppMgr.getInstance().getItCircleService().getVDataByTimeKey(timeKey, ITCircle.class);
		if(circle != null){
			pHeadView.setCareNum(circle.careNum);
			pHeadView.SetFansNum(circle.funsNum);
			String mrk = MXAppMgr.getInstance().getUserService().getRemark(circle.timeKey);
			if(!TextUtils.isEmpty(mrk)){
				pHeadView.setUserName(mrk);
			}else{
				pHeadView.setUserName(circle.userName);
			}
			// The title shows only the remark and may be empty, while the header falls back to
			// circle.userName.
			titleTv.setText(mrk);
		}

		if(circle != null && circle.background != null){
			File backgroundFile = new File(cacheDir,new StringBuffer().append(circle.background).append(".png").toString());
			if(backgroundFile != null && backgroundFile.exists()){
				ImageLoader.getInstance().displayImage("file://"+backgroundFile.getAbsolutePath(), pHeadView.getBackgroundView());
			}else{
				pHeadView.setUserBackground(WebURLUtils.getITBigImageURL(circle.background));
			}
		}
	}
	
	private void updateITCircle(){
		MUIWork<Boolean,Boolean> work = new MUIWork<Boolean,Boolean>() {
			@Override
			protected Boolean doBackgroundThread() {
				SynLock synLock = doCreateSynLock();
				ITCircle newITCircle = ITCircleFunc.doGetUserITCircle(synLock, timeKey);
				if(newITCircle == null){
					return false;
				}else if(circle == null && newITCircle.ts != null ){
					return true;
				}else if(newITCircle.ts != null && circle.ts != null && newITCircle.ts.getTime() > circle.ts.getTime()){
					return true;
				}else{
					return false;
				}
			}
			@Override
			protected void doMUIThreadFinish() {
				boolean isNeedUpdate = getValue();
				if(isNeedUpdate){
					// This re-reads the circle from the local service, not from newITCircle, so
					// the screen changes only if that store already holds the newer data.
					setUserInfoByITCircle();
				}
			}
		};
		work.execute();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back always goes through doFinish, so the caller always receives operThemeState.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			doFinish();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void doFinish(){
		Intent intent = new Intent();
		intent.putExtra("OPER_THEME_STATE", operThemeState);
		// The result code is CUT_IMG_CODE (1001), not RESULT_OK. Callers that check for that code,
		// as the branch in onActivityResult does, depend on this value. The extra carries
		// operThemeState, which is 3 after a successful care change.
		setResult(CUT_IMG_CODE, intent);
		finish();
	}

}
