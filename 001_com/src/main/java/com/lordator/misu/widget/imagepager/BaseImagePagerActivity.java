/*
 * Shows a full-screen, swipeable pager of zoomable photos whose URLs and start index come from the
 * launching intent, with optional title and bottom bars that subclasses supply as layout IDs.
 * Pages load through Universal Image Loader, using a cached small image as a preview while the
 * large one loads. A long press opens a menu and decodes the cached image for a QR code in the
 * background; a second menu row appears only when decoding succeeds. Menu choices either copy the
 * cached file into the app's "pic" folder or act on the QR text by opening a URL, searching for a
 * user, or joining a group.
 */
package com.lordator.misu.widget.imagepager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.dialog.MProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lordator.android.ui.intent.MIntent;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.lordator.android.ui.utils.BitmapUtils;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.chat.GroupChatActivity;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.mainframe.contacts.DetaileInfoActivity;
import com.lordator.misu.gui.mainframe.function.FunctionActivity;
import com.lordator.misu.handler.function.group.GroupFunc;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.ListDialog;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.misu.widget.imagepager.viewpagerindicator.CirclePageIndicator;
import com.lordator.misu.widget.imagepager.viewpagerindicator.HackyViewPager;
import com.lordator.misu.widget.imagepager.viewpagerindicator.PageIndicator;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.ScanQr;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.file.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseImagePagerActivity extends MxBaseActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
	private View titleBar = null; // 标题栏View
	private View bottomBar = null; // 底部栏View
	protected HackyViewPager pager; // 照片列表
	private LayoutInflater inflater; // 布局加载器
	protected PageIndicator mIndicator; // viewPager页码指示View
	protected FrameLayout parentLayout = null;

	/**
	 * Drives the page count; index i here is page i.
	 */
	private String[] large_urls = null; // 列表URL
	/**
	 * Previews are used only when this array matches large_urls in length, so index i in both
	 * refers to the same photo.
	 */
	private String[] small_urls = null;
	private DisplayImageOptions displayImageOptions; // 图片显示选项

	/**
	 * Overwritten by each finished decode; null means no QR was found, and menu row 1 is then
	 * never offered.
	 */
	private String qrResult; // 二维码解码后的值
	private ListDialog listDialog = null; // 图片长按菜单弹出框
	private WaitDialog decodDialog = null; // 二维码解码等待对话框
	// 照片保存至本地所属文件夹
	private File fDir;

	@SuppressLint("InflateParams")
    @Override
	public void onLoadView(Bundle savedInstanceState) {		
		super.onLoadView(savedInstanceState);
		inflater = LayoutInflater.from(this);
		parentLayout = (FrameLayout) inflater.inflate(R.layout.image_pager, null);
		setContentView(parentLayout);
		// 为viewPager设置数据源
		Bundle bundle = getIntent().getExtras();
		large_urls = bundle.getStringArray("images");
		small_urls = bundle.getStringArray("small_images");
		// Start page comes from the "image_index" extra, defaulting to the first page.
		int pagerPosition = bundle.getInt("image_index", 0);
		// 获取savedInstanceState中的当前页码
		if (savedInstanceState != null) {
			// A restored position overrides the intent's index; it is the value written in
			// onSaveInstanceState.
			pagerPosition = savedInstanceState.getInt("STATE_POSITION");
		}
		// 初始化布局
		pager = (HackyViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PhotoAdapter());
		pager.setCurrentItem(pagerPosition);

		// pagerIndicator初始化
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(pager);
		mIndicator.setOnPageChangeListener(this);
		// 初始化标题栏
		if (this.getTitleBarId() > 0) {
			// The title bar is overlaid at the top of the FrameLayout at a fixed 50dp height, so
			// it sits over the pager instead of pushing it down.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) ViewUtil.dip2px(this, 50));
			this.titleBar = inflater.inflate(this.getTitleBarId(), null);
			lp.gravity = Gravity.TOP;
			parentLayout.addView(titleBar, lp);
		}
		// 初始化底部栏
		if (this.getBottomBarId() > 0) {
			// The bottom bar wraps its content and is overlaid at the bottom.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			this.bottomBar = inflater.inflate(this.getBottomBarId(), null);
			lp.gravity = Gravity.BOTTOM;
			parentLayout.addView(bottomBar, lp);
		}
		// fDir stays null when the app path does not exist, and saving then reports failure.
		File file = MXPathMgr.getInstance().getAppPath();
		if (file.exists()) {
			fDir = new File(file.getAbsolutePath() + File.separator + "pic");
			if (!fDir.exists()) {
				fDir.mkdirs();
			}
		}
		// Created once and reused for every long press; its row clicks arrive in onItemClick.
		listDialog = new ListDialog(this);
		listDialog.setOnItemClickListener(this);
		listDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 获取标题栏布局ID
	 */
	public abstract int getTitleBarId();

	/**
	 * 获取底部栏布局ID
	 */
	public abstract int getBottomBarId();

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the current page under the key read back in onLoadView.
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}

	/**
	 * 获取标题栏View
	 */
	public View getTitleBar() {
		return titleBar;
	}

	/**
	 * 获取底部栏View
	 */
	public View getBottomBar() {
		return bottomBar;
	}
	
	public void setIndicatorVisibility(int visiblity){
		mIndicator.setVisiblity(visiblity);
	}
	
	/**
	 * Returns null when there are no URLs or the page index is past the end; with 3 URLs, index 2
	 * gives the third URL and index 3 gives null.
	 */
	public String getCurrUrl(){
		int currIndex = pager.getCurrentItem();
		String currUrl = null;
		if(large_urls != null && currIndex <= large_urls.length -1){
			currUrl = large_urls[pager.getCurrentItem()];
		}
		return currUrl;
	}
	
	public int getCurrPosition(){
		return pager.getCurrentItem();
	}

	/**
	 * 获取图片数据源
	 */
	public String[] getData() {
		return large_urls;
	}
	
	/**
	 * 获取图片数量
	 */
	public int getDataLength(){
		// Same count that PhotoAdapter.getCount reports.
		return large_urls.length;
	}

	/**
	 * 刷新数据
	 */
	public void updateView() {
		// Makes the pager ask the adapter for its count again.
		pager.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();  //在此销毁Activtiy
	}

	@Override
	public void onUnLoadView() {
		super.onUnLoadView();
		// Detaching the adapter removes the page views; a QR decode still running from the last
		// long press is cancelled.
		pager.setAdapter(null);
		if (muiWork != null && ! muiWork.isFinish() ) {
			muiWork.cancel();
		}
	}

	/**
	 * 图片Item单击响应
	 * @param index 指定下标位置
	 */
	protected void onItemSingleTap(int index ) {
		// Default tap action closes the viewer; subclasses may override it and receive the tapped
		// page index.
		finish();
	}
	
	/**
	 * One flag for all pages: whichever page load started or completed last sets it, and menu
	 * clicks are ignored while it is false.
	 */
	private boolean isLoadingFinished = false;

	// -----------------------------以下为长按图片保存二维码识别相关---------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning here skips the dismiss at the end, so the menu stays open.
		if (!isLoadingFinished) {
			return;
		} else {
			switch (position) {
			case 0: // 保存图片
				if (fDir == null || !fDir.exists()) {
					MToast.makeText(this, "保存失败！");
				} else {
					File imageFile = ImageLoader.getInstance().getDiscCache().get(getCurrUrl()); // the page shown, not the menu row
					// A URL not yet in the disk cache has no file, so saving reports failure.
					if (imageFile.exists()) {
						// The saved name is the cache file's name plus ".png", so saving the same
						// image twice hits the "already exists" branch.
						File saveF = new File(fDir, imageFile.getName() + ".png");
						if (saveF.exists()) {
							MToast.makeText(this, "图片已存在！");
						} else {
							try {
								saveF.createNewFile();
								FileUtils.copyFile(imageFile, saveF);
								// Asks the media scanner to index the new file so it shows up in
								// the gallery.
								sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveF)));
							} catch (IOException e) {
								e.printStackTrace();
								MToast.makeText(this, "保存失败！");
								// Returns before the success toast.
								return;
							}
							MToast.makeText(this, "保存成功！");
						}
					} else {
						MToast.makeText(this, "保存失败！");
					}
				}
				break;
			case 1: // 识别图中二维码
				if (qrResult == null) {
					return;
				} else if (qrResult.startsWith("http://")) {
					Intent intent = new Intent(this, FunctionActivity.class);
					intent.putExtra("cmd to do", 4098);
					intent.putExtra("url", qrResult);
					startActivity(intent);
				} else {
					try {
						// Other text is parsed as a ScanQr; type 2 is treated as a phone number to
						// search for, type 3 as a group key. A non-numeric group key throws and is
						// reported as an unknown code.
						ScanQr newQr = ScanQr.createScanQr(qrResult, ScanQr.class);
						if (newQr == null) {
							MToast.makeText(this, "未知的二维码");
							return;
						} else if (newQr.nType == 2) {
							addFriend(newQr.strValue);
						} else if (newQr.nType == 3) {
							addToGroup(Long.parseLong(newQr.strValue));
						} else {
							MToast.makeText(this, "未知的二维码");
						}
					} catch (Exception e) {
						MToast.makeText(this, "未知的二维码");
					}
				}
				break;
			default:
				break;
			}
			// Reached after any handled row unless an earlier return skipped it.
			listDialog.dismiss();
		}
	}

	/**
	 * Kept in a field so onUnLoadView can cancel it; each long press replaces it.
	 */
	private MUIWork<String, String> muiWork;

	/**
	 * Does nothing if the image is not in the disk cache. The background step downsamples to
	 * 300x300 bounds before decoding. The UI step assigns the result even when it is null, so a
	 * result from an earlier page does not carry over.
	 */
	private void decodeQrImage(final File file) {
		if (file == null || !file.exists()) {
			return;
		}
		muiWork = new MUIWork<String, String>() {
			@Override
			protected void doMUIThreadFinish() {
				qrResult = getValue();
				if (qrResult != null) {
					listDialog.setItemTextS(new String[] { "保存到手机", "识别图中二维码" });
				}
			}
			@Override
			protected String doBackgroundThread() {
				Bitmap bitmap = BitmapUtils.getSimpleSizeBitmap(file.getAbsolutePath(), 300, 300);
				return BitmapUtils.decodeZxingImage(bitmap);
			}
		};
		muiWork.execute();
	}

	/**
	 * Joins the group in the background, sending a list of the group key and this user's key. Code
	 * 0 opens the group chat keyed by the group, 1 and 2 show failure messages, and any other code
	 * shows nothing.
	 */
	private void addToGroup(final Long groupKey) {
		MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {
			@Override
			protected void doMUIThreadFinish() {
				switch (getValue()) {
				case 0:
					MToast.makeText(BaseImagePagerActivity.this, BaseImagePagerActivity.this.getString(R.string.mx_success));
					MIntent intent = new MIntent(BaseImagePagerActivity.this, GroupChatActivity.class);
					intent.putExtra("timeKey", groupKey);
					BaseImagePagerActivity.this.startActivity(intent);
					break;
				case 1:
					MToast.makeText(BaseImagePagerActivity.this, BaseImagePagerActivity.this.getString(R.string.mx_fail));
					break;
				case 2:
					MToast.makeText(BaseImagePagerActivity.this, BaseImagePagerActivity.this.getString(R.string.mx_ieerror));
					break;
				}
			}
			@Override
			protected Integer doBackgroundThread() {
				// A lock is created in the background step and passed to the join request.
				SynLock lock = doCreateSynLock();
				List<Long> keyList = new ArrayList<Long>();
				keyList.add(groupKey);
				keyList.add(MXPathMgr.userKey);
				return GroupFunc.doJoinGroup(lock, groupKey, keyList);
			}
		};
		work.execute();
	}

	/**
	 * Shows a progress dialog before the search starts. A blank number gives code 1 (user not
	 * found) without calling the search. Otherwise the search fills user, and code 0 opens that
	 * user's detail page using user.timeKey.
	 */
	private void addFriend(final String telephone) {
		final MxUserS user = new MxUserS();
		final MProgressDialog pdialog = new MProgressDialog(this);
		pdialog.setTitle(getString(R.string.mx_state));
		pdialog.setContent(getString(R.string.mx_pleasewait));
		pdialog.show();
		MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {
			@Override
			protected void doMUIThreadFinish() {
				switch (getValue()) {
				case 0:
					pdialog.dissMissWithSucc(getString(R.string.mx_success), 500);
					if (user != null) {
						MIntent intent = new MIntent();
						intent.setClass(BaseImagePagerActivity.this, DetaileInfoActivity.class);
						intent.putExtra("timeKey", user.timeKey);
						startActivity(intent);
					}
					break;
				case 1:
					pdialog.dissMissWidthERR(getString(R.string.mx_unfinduser), 1000);
					break;
				case 2:
					pdialog.dissMissWidthERR(getString(R.string.mx_ieerror), 1000);
					break;
				}
			}
			@Override
			protected Integer doBackgroundThread() {
				SynLock lock = doCreateSynLock();
				Integer succ;
				if ((telephone == null) || (telephone.trim().length() <= 0))
					succ = 1;
				else
					succ = UserFunc.doSearchFriends(lock, telephone, user, true);
				return succ;
			}
		};
		work.execute();
	}

	@Override
	public IOKeeper getIOKeeper() {
		// Supplies the shared IOKeeper from IOKeeperMgr.
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	/**
	 * viewPager适配器
	 */
	private class PhotoAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return large_urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so identity
			// comparison is enough.
			return view == ((View) object);
		}

		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View mItemView = inflater.inflate(R.layout.image_pager_item, null);
			final PhotoView imageView = (PhotoView) mItemView.findViewById(R.id.image);
			// Caps the image view at the screen size held by MXApplication.
			imageView.setMaxWidth(MXApplication.screenWith);
			imageView.setMaxHeight(MXApplication.screenHeight);
			final ProgressBar spinner = (ProgressBar) mItemView.findViewById(R.id.loading);

			// 使用ImageLoader加载图片
			ImageLoader.getInstance().displayImage(large_urls[position], imageView, displayImageOptions, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
					// Disables the menu actions until this load completes.
					isLoadingFinished = false;
					// 设置预览图
					if (small_urls != null && small_urls.length == large_urls.length && small_urls[position] != null) {
						File imageFile = ImageLoader.getInstance().getDiscCache().get(small_urls[position]);
						if (imageFile != null && imageFile.exists()) {
							try {
								Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(imageFile));
								((PhotoView) view).setImageBitmap(bitmap);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}
					} else {
						((PhotoView) view).setImageDrawable(null);
					}
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					if (loadedImage != null) {
						((PhotoView) view).setImageBitmap(loadedImage);
					}
					// The menu becomes active once any page finishes loading.
					isLoadingFinished = true;
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					spinner.setVisibility(View.GONE);
				}
			});
			
			imageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The menu is reset to the single save row before each decode; the QR row is
					// added only if this decode finds a code.
					listDialog.setItemTextS(new String[] { "保存到手机" });
					listDialog.show();
					// Decodes the cached large image of this page's position, not the pager's
					// current page.
					decodeQrImage(ImageLoader.getInstance().getDiscCache().get(large_urls[position]));
					return true;
				}
			});
			imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					// A single tap forwards the page index to onItemSingleTap.
					onItemSingleTap(position);
				}
			});

			container.addView(mItemView);
			return mItemView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the view returned by instantiateItem.
			container.removeView((View)object);
		}
	}
}
