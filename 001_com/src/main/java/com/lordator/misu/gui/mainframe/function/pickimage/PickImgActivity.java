/*
 * Shows a grid of every device image, newest first, lets the user tick a limited number of them or
 * take a photo, and hands the chosen paths back or on to the theme-publishing screen. A
 * CursorLoader queries MediaStore; onLoadFinished builds a url array whose slot 0 is null (the
 * camera cell), feeds it to PickImgAdapter, and a pool task groups the same urls by parent
 * directory into beens for ChooseImgSrcWindow. Selection lives in the adapter and is mirrored into
 * choosedImg through onImgSelected. ChooseImgPageActivity (request 20000) and the camera (request
 * 1000) report back through onActivityResult, and the commit button ends the screen.
 */
package com.lordator.misu.gui.mainframe.function.pickimage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.camera.PicCameraActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.lordator.android.ui.imageloader.core.display.FakeBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lordator.common.thread.PubThreadPool;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.itcircle.PThemePubActivity;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.PubUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickImgActivity extends MxBaseActivity implements AbsListView.OnScrollListener,View.OnClickListener,LoaderManager.LoaderCallbacks<Cursor>,ChooseImgSrcWindow.OnImgGroupClickListener,AdapterView.OnItemClickListener,PickImgAdapter.OnImgSelectedListener{
	
	/**
	 * Intent extra key; when the extra is true, results go to PThemePubActivity instead of being
	 * returned to the caller.
	 */
	private String PRM_IS_GO_TO_THEME_PUB = "goToPubActivity";

	private GridView imgContainerGv = null;
	private LinearLayout chooseSourceLl = null;
	private TextView lookupTv = null;
	private RelativeLayout parentRl = null;
	private PickImgAdapter imgAdapter = null;
	private ChooseImgSrcWindow imgSrcWindow = null;
	
	private TextView imgSrcTv = null;
	
	/**
	 * Folder groups for the source window; index 0 is always the all-images group, the rest are
	 * filled by handleImgCatorgry on a pool thread.
	 */
	private List<ImgGroupBeen> beens = null;
	/**
	 * Urls passed to ChooseImgPageActivity; for the all-images view this omits the null camera
	 * slot, so it is one shorter than the adapter data.
	 */
	private String[] currentData = null;
	private String currRootSource = null;
	
	/**
	 * -1 means no limit; otherwise it is passed to the adapter and shown in the counter labels.
	 */
	private int maxPickNum = -1;
	
	private TextView textview_back;
	private TextView textview_title;
	private TextView textview_commit;
	
	private List<String> choosedImg = null;
	
	
	/**
	 * Target file for the camera; only used as a non-null guard when the camera result arrives.
	 */
	private File saveFile = null;
	
	 private DisplayImageOptions options;
	
	private boolean isGoToPubActivity = false; //是否需要跳转到发主题界面，如果是则在发送完照片后直接跳转到发主题界面（否则直接返回发送的结果）
	
	private String[] STORE_IMAGES={MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID};

	
	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		recoverParams(savedInstanceState);
		setContentView(R.layout.img_pick_layout);
		initView();
		Intent intent = getIntent();
		maxPickNum = intent.getIntExtra("MAX_PICK_NUM", -1);
		isGoToPubActivity = intent.getBooleanExtra(PRM_IS_GO_TO_THEME_PUB, false);
		if(maxPickNum != -1){
			imgAdapter.setMaxPickNum(maxPickNum);
		}
		// Kept if already set, otherwise a new timestamp-named .png file is taken from MXPathMgr.
		if(saveFile ==null){
			saveFile = MXPathMgr.getInstance_2().getImageFile(new StringBuffer().append(System.currentTimeMillis()).append(".png").toString());
		}
		// Starts the MediaStore query; results arrive in onLoadFinished.
		getSupportLoaderManager().initLoader(0, null, this);
		
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FakeBitmapDisplayer())
		.build();
		
		// Only updates labels when maxPickNum is not -1 and choosedImg is non-null.
		undateWidgetState(choosedImg);
	}
	
	@Override
	public void onScrollStateChanged(final AbsListView view, int scrollState) {
		// During a fling the adapter skips image loading; on idle the visible cells are loaded
		// here and the flag is restored.
		switch (scrollState) {
		case SCROLL_STATE_FLING:
			imgAdapter.dataLoadable = false;
			break;
		case SCROLL_STATE_IDLE:
			if(!imgAdapter.dataLoadable){
				int firstVisiblePosition = view.getFirstVisiblePosition();
				int childCount = view.getChildCount();
				for(int i=0;i<childCount;i++){
					View child = view.getChildAt(i);
					PickImgAdapter.ViewHoler holder =null;
					// The camera cell carries a String tag instead of a holder, so it is skipped.
					if(child.getTag() instanceof PickImgAdapter.ViewHoler){
						holder = (PickImgAdapter.ViewHoler)child.getTag();
					}
					if(holder != null){
						final ImageView imageAbove = holder.picAboveIV;
						// Child i maps to adapter position firstVisiblePosition + i; e.g. first
						// visible 12, child 2 is item 14.
						final String imgUri = imgAdapter.getItem(firstVisiblePosition + i).toString();
						ImageLoader.getInstance().displayImage(imgUri, holder.picIv,options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// The image view's tag is reset to a new uri when the cell is
								// recycled, so a late bitmap for an old uri is dropped.
								if(view !=null && view.getTag().equals(imgUri)){
									ImageView imageView = (ImageView)view ;
									imageView.setImageBitmap(loadedImage);
									imageAbove.setImageDrawable(null);
								}
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								
							}
						});
					}
				}
				imgAdapter.dataLoadable = true;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	private void initView(){
		imgContainerGv = (GridView)this.findViewById(R.id.img_pick_gv);
		chooseSourceLl = (LinearLayout)findViewById(R.id.img_pick_source_ll);
		lookupTv = (TextView)findViewById(R.id.img_pick_lookup_tv);
		parentRl = (RelativeLayout)findViewById(R.id.img_pick_parent_rl);
		imgSrcTv = (TextView)findViewById(R.id.img_pick_img_src_tv);

		
		this.textview_back = (TextView)this.findViewById(R.id.pub_back_tv);
		this.textview_title = (TextView)this.findViewById(R.id.pub_title_tv);
		this.textview_commit = (TextView)this.findViewById(R.id.pub_commit_tv);
		
		imgSrcWindow = new ChooseImgSrcWindow(this);
		chooseSourceLl.setOnClickListener(this);
		lookupTv.setOnClickListener(this);
		imgContainerGv.setOnScrollListener(this);
		imgContainerGv.setOnItemClickListener(this);
		
		
		textview_back.setOnClickListener(this);
		textview_title.setText("选择图片");
		textview_commit.setText("完成");
		textview_commit.setOnClickListener(this);
		

		beens = new ArrayList<ImgGroupBeen>();
		imgAdapter = new PickImgAdapter(this,this);
		imgContainerGv.setAdapter(imgAdapter);

	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.img_pick_source_ll:
			imgSrcWindow.showAbove(chooseSourceLl, parentRl, beens, currRootSource,this);
			break;
			
		case R.id.img_pick_lookup_tv:
			List<String> checkedImgs = imgAdapter.getChoosedImg();
			if(checkedImgs !=null && checkedImgs.size() > 0){
				// The preview opens with only the checked images and a limit equal to their count,
				// so it cannot add more than are already chosen.
				String[] pathes = PubUtils.list2Group(checkedImgs);
				Intent intent2GalleryPage = new Intent(this,ChooseImgPageActivity.class);
				intent2GalleryPage.putExtra("images", pathes);
				intent2GalleryPage.putExtra("MAX_PICK_NUM", checkedImgs.size());
				intent2GalleryPage.putStringArrayListExtra("imge_choosed", (ArrayList<String>) checkedImgs);
				startActivityForResult(intent2GalleryPage, 20000);
			}
			break;
			
		case R.id.pub_back_tv:
			finish();
			break;
			
		// Both branches send the adapter's live selection list under "ImgPaths"; the caller gets
		// result code 10000.
		case R.id.pub_commit_tv://确定
			if(isGoToPubActivity){
				Intent intent = new Intent(this,PThemePubActivity.class);
				intent.putStringArrayListExtra("ImgPaths", (ArrayList<String>) imgAdapter.getChoosedImg());
				intent.putExtra("ITC_TYPE", 1);
				startActivity(intent);
				doFinish();
			}else{
				Intent intent = getIntent();
				intent.putStringArrayListExtra("ImgPaths", (ArrayList<String>) imgAdapter.getChoosedImg());
				setResult(10000, intent);
				doFinish();
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Fetches name, file path and id of external images, newest modification first.
		return new CursorLoader(this,MediaStore.Images.Media.EXTERNAL_CONTENT_URI,STORE_IMAGES,null,null,new StringBuffer().append(MediaStore.Images.Media.DATE_MODIFIED).append(" DESC").toString());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		String[] picsUrl = new String[cursor.getCount()+1];
		int index = 1;
		while (cursor.moveToNext()) {
			String imge_url = new StringBuffer().append("file://").
					append(cursor.getString(cursor.getColumnIndex(STORE_IMAGES[1]))).toString().trim();
			picsUrl[index] = imge_url;
			index++;
		}
		// Rewinds the cursor so the loader's cursor can be walked again from the start.
		cursor.moveToPosition(-1);
		imgAdapter.loadData(picsUrl);
		// Drops the null camera slot so the list matches what ChooseImgPageActivity pages through.
		currentData = PubUtils.removeItem(picsUrl, 0);
		currRootSource ="所有图片";
		PubThreadPool.getInstance().executeToMultiThreadPool(new ImgHandleTask(picsUrl));
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
	
	
	/**
	 * Rebuilds beens off the UI thread: clears it, adds the all-images group first, then the
	 * per-folder groups.
	 */
	private class ImgHandleTask implements Runnable{

		String[] picsUrl = null;
		
		public ImgHandleTask(String[] picsurl){
			this.picsUrl = picsurl;
		}
		

		@Override
		public void run() {
			//handle imgaes
			beens.clear();
			ImgGroupBeen allImgGroup = new ImgGroupBeen();
			allImgGroup.imgPaths = PubUtils.group2List(picsUrl);
			allImgGroup.parentPath = "所有图片";
			beens.add(allImgGroup);
			handleImgCatorgry(picsUrl);
		}

		
	}
	
	/**
	 * 把所有图片按路径分组
	 */
	private void handleImgCatorgry(String[] allPaths){
		// Each pass takes the first parent directory not yet in beens and collects every image
		// with that parent into one new group; it recurses until grouped images equal all images
		// minus the camera slot. E.g. [null, /a/1, /b/2, /a/3]: pass one makes /a with 2 images (2
		// ≠ 3), pass two makes /b, total 3, stop.
		if(allPaths!=null && allPaths.length > 0){
			//分包
			int allPathsLen = allPaths.length;
			String currParentPath = null;
			ImgGroupBeen been = new ImgGroupBeen();
			// Starts at 1 to skip the null camera slot.
			for(int i=1;i<allPathsLen;i++){
				File currentfile = new File(allPaths[i]);
				String parent = currentfile.getParent();
				if(!isContains(parent)){
					if(been.parentPath == null){
						been.parentPath = parent;
						currParentPath = parent;
					}
					if(parent.equals(currParentPath)){
						been.imgPaths.add(allPaths[i]);
					}
				}
			}
			if(been.parentPath !=null && been.parentPath.length() > 0){
				beens.add(been);
			}

			if(getImgNums() != (allPathsLen -1)){
				handleImgCatorgry(allPaths);
			}
		}else{
			return ;
		}
	}
	
	/**
	 * 检查是否已经存在该路径
	 */
	private boolean isContains(String srcPah){
		if(srcPah !=null){
			int beenSize = beens.size();
			for(int i=0;i<beenSize;i++){
				ImgGroupBeen currBeen = beens.get(i);
				if(srcPah.equals(currBeen.parentPath)){
					return true;
				}
			}
			return false;
		}else{
			return false;
		}
	}
	
	/**
	 * 计算当前图片总数
	 */
	private int getImgNums(){
		int nums = 0;
		int beenSize = beens.size();
		// Index 0 is skipped so the all-images group is not counted twice.
		for(int i=1;i<beenSize;i++){//第一项为所有分组
			ImgGroupBeen currBeen = beens.get(i);
			nums = nums + currBeen.imgPaths.size();
		}

		return nums;
	}
	
	@Override
	public void OnImgGroupClick(String[] pics,String parentPath) {
		imgAdapter.loadData(pics);
		// The all-images list has the camera slot at its head, which is removed so indices match
		// the preview; folder groups have no such slot.
		if(parentPath.equals("所有图片")){
			currentData = PubUtils.removeItem(pics, 0);
		}else{
			currentData = pics;
		}
		imgSrcTv.setText(PubUtils.getLastPath(parentPath));
		currRootSource = parentPath;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object tag = view.getTag();
		if(tag != null && tag.toString().equals("TAKE_PHOTO")){
			PicCameraActivity.doStartPhotograph(this, saveFile,1000,false);
		}else{
			Intent intent = new Intent(this,ChooseImgPageActivity.class);
			intent.putExtra("images", currentData);
			// In the all-images view grid position p maps to p - 1 in currentData because of the
			// camera cell at 0; e.g. position 5 opens image 4. Folder views map one to one.
			intent.putExtra("image_index",currRootSource.equals("所有图片")?(position==0?position:(position - 1)):position);
			intent.putExtra("MAX_PICK_NUM", maxPickNum);
			intent.putStringArrayListExtra("imge_choosed", (ArrayList<String>) choosedImg);
			startActivityForResult(intent, 20000);
		}
	}
	
	 @Override
    public void onImgSelected(List<String> choosedImgPaths) {
    	choosedImg = choosedImgPaths;
    	undateWidgetState(choosedImg);
    }

	/**
	 * E.g. 2 chosen with limit 9 gives "完成(2/9)" and "浏览(2)".
	 */
	private void undateWidgetState(List<String> choosedImgPaths){
		if(choosedImgPaths != null ){
			int imgNum = choosedImgPaths.size();
			if(maxPickNum !=-1){
				textview_commit.setText(new StringBuffer().append("完成").append("(").append(imgNum).append("/").append(maxPickNum).append(")").toString());
				lookupTv.setText(new StringBuffer().append("浏览").append("(").append(imgNum).append(")").toString());
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The preview returns its final selection with 10001; it replaces choosedImg and is pushed
		// into the adapter so the check marks redraw.
		if(requestCode == 20000 && resultCode == 10001){
			List<String> imgPaths = data.getStringArrayListExtra("ImgPaths");
			if(imgPaths == null){
				return ;
			}
			if(choosedImg == null){
				choosedImg = new ArrayList<String>();
			}
			choosedImg = imgPaths;
			imgAdapter.setImgChoosed(choosedImg);//将选中状态改变
			undateWidgetState(choosedImg);
		}
		// A photo taken from the camera cell is sent on at once as a single-image selection,
		// ignoring any grid selection.
		if(requestCode == 1000 && resultCode == Activity.RESULT_OK && saveFile!=null){
			String filename = data.getStringExtra("RESULT_FILE");
			List<String> images =new ArrayList<String>();
			String str = new StringBuffer().append("file://").append(filename).toString().trim();
			images.add(str);
			if(isGoToPubActivity){
				Intent intent = new Intent(this,PThemePubActivity.class);
				intent.putStringArrayListExtra("ImgPaths", (ArrayList<String>) images);
				intent.putExtra("ITC_TYPE", 1);
				startActivity(intent);
				doFinish();
			}else{
				Intent intent = getIntent();
				intent.putStringArrayListExtra("ImgPaths", (ArrayList<String>) images);
				setResult(10000, intent);
				doFinish();
			}
		}
	}
	
	@Override
	public void onUnLoadView() {
		super.onUnLoadView();
		// Detaches the adapter so the grid drops its reference before the adapter is released.
		imgContainerGv.setAdapter(null);
		imgAdapter = null;
	}
	
	/**
	 * Dismisses the source popup before finishing so it is not left attached to a closing window.
	 */
	private void doFinish(){
		if(imgSrcWindow !=null){
			imgSrcWindow.dismiss();
		}
		finish();
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved before super so the base class can store the parameters read back by
		// recoverParams.
		doSaveParams(outState);
		super.onSaveInstanceState(outState);
	}
	
}
