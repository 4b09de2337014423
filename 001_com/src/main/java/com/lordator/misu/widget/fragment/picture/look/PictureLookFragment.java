/*
 * Shows one picture page. A small preview is taken straight from the image loader's memory or disk
 * cache when the view is built, and the full image is fetched only when something outside calls
 * loadBigImage, with a progress bar shown while it loads. Both URLs arrive in the arguments bundle
 * built by newInstance and are read back in onCreate. A tap listener may be given before or after
 * the view exists: it is kept in a field and attached in onCreateView. A long press opens a
 * one-item dialog whose choice copies the cached full image into the app's save folder.
 */
package com.lordator.misu.widget.fragment.picture.look;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.lordator.misu.R;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.ListDialog;
import com.lordator.utils.encrypt.MD5Utils;
import com.lordator.utils.file.FileUtils;

import java.io.File;

public class PictureLookFragment extends Fragment implements View.OnLongClickListener, AdapterView.OnItemClickListener {

    /**
     * Either URL may be null, and each load step is skipped when its URL is null. bigUrl is also
     * the disk-cache key used when the image is saved.
     */
    private String smallUrl;
    private String bigUrl;

    private PhotoView photoView;
    private ProgressBar mProgressBar;
    private ListDialog listDialog;
    /**
     * Kept in a field so that a listener given before onCreateView, as the scan pager does in
     * getItem, is still attached once photoView exists.
     */
    private PhotoViewAttacher.OnViewTapListener onViewTapListener;

    /**
     * The keys "smallUrl" and "bigUrl" must match the ones read in onCreate. Passing the URLs as
     * arguments lets them survive when the system re-creates the fragment.
     */
    public static PictureLookFragment newInstance(String smallUrl, String bigUrl) {
        final Bundle args = new Bundle();
        args.putString("smallUrl", smallUrl);
        args.putString("bigUrl", bigUrl);
        final PictureLookFragment lookFragment = new PictureLookFragment();
        lookFragment.setArguments(args);
        return lookFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog has a single entry, so onItemClick only acts on position 0.
        listDialog = new ListDialog(getActivity());
        listDialog.setItemTextS(new String[]{"保存到手机"});
        listDialog.setOnItemClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            smallUrl = bundle.getString("smallUrl");
            bigUrl = bundle.getString("bigUrl");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the small preview is set here. The full image is not started until something
        // outside calls loadBigImage.
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.image_pager_item, null);
        photoView = (PhotoView) view.findViewById(R.id.image);
        photoView.setOnLongClickListener(this);
        // This may pass null when no listener has been given yet; setOnViewTapListener attaches a
        // later one directly once photoView exists.
        photoView.setOnViewTapListener(onViewTapListener);
        mProgressBar = (ProgressBar) view.findViewById(R.id.loading);
        loadSamllImage();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 加载小图
     */
    private void loadSamllImage() {
        // The preview is read only from the caches and never from the network, so when it is in
        // neither cache the view stays empty until the big image arrives. A disk hit is decoded
        // and put into the memory cache, so the next visit takes the memory branch.
        if (smallUrl != null) {
            Bitmap smallBMCache = ImageLoader.getInstance().getMemoryCache().get(smallUrl);
            if (smallBMCache == null) {
                //查看磁盘缓存中是否存在这张图片
                File smallFileCache = ImageLoader.getInstance().getDiscCache().get(smallUrl);
                if (smallFileCache.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(smallFileCache.getAbsolutePath());
                    //将磁盘中的图片加入内存缓存中
                    ImageLoader.getInstance().getMemoryCache().put(smallUrl, bitmap);
                    photoView.setImageBitmap(bitmap);
                }
            } else {
                photoView.setImageBitmap(smallBMCache);
            }
        }
    }

    /**
     * 加载大图
     */
    public void loadBigImage() {
        if (bigUrl != null) {
            // displayImage decodes into photoView itself. The listener only toggles the progress
            // bar and, on failure, swaps in the error drawable.
            ImageLoader.getInstance().displayImage(bigUrl, photoView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mProgressBar.setVisibility(View.GONE);
                    photoView.setImageResource(R.drawable.image_error);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 设置图片长按事件
     *
     * @param onLongClickListener
     */
    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        // photoView is only assigned in onCreateView, so this must be called after it. It also
        // replaces this fragment's own long-press handler, so the save dialog no longer opens.
        photoView.setOnLongClickListener(onLongClickListener);
    }

    /**
     * 设置图片单击事件
     *
     * @param onViewTapListener
     */
    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
        if (photoView != null) {
            photoView.setOnViewTapListener(onViewTapListener);
        }
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    /**
     * 清除数据
     */
    public void clear() {
        // Needs the view to have been created, since photoView is set in onCreateView.
        photoView.setImageDrawable(null);
    }


    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click handling follows it.
        listDialog.show();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // Only what the image loader has already cached on disk for bigUrl is saved, so before
            // the big image has finished loading this ends in the failure toast. The copy is named
            // by the file's MD5, so saving the same image again hits the exists check instead of
            // writing a duplicate. The name always ends in .png, whatever the image's format.
            File file = ImageLoader.getInstance().getDiscCache().get(bigUrl);
            if (file != null && file.exists()) {
                String md5 = MD5Utils.getFileMD5(file);
                File saveFile = FileUtils.appedFile(MXPathMgr.getInstance_2().getAppPath(), "save/images", md5 + ".png");
                if (saveFile.exists()) {
                    MToast.makeText(getActivity(), "图片已存在！");
                } else {
                    FileUtils.copyFile(file, saveFile);
                    MToast.makeText(getActivity(), "图片已保存在" + saveFile.getAbsolutePath());
                }
            } else {
                MToast.makeText(getActivity(), "保存失败！");
            }
        }
    }
}
