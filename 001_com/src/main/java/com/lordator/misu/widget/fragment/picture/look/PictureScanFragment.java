/*
 * Pages through a set of pictures, one PictureLookFragment per big URL, in a HackyViewPager with a
 * PageIndicator. newInstance packs both URL arrays and the start page into arguments; onCreate
 * unpacks them but prefers a position saved by onSaveInstanceState. The adapter records each page
 * fragment's tag by position in tagIndexMap. When scrolling settles, onPageScrollStateChanged uses
 * that tag to find the current page's fragment and asks it to load its big image. A tap on a
 * picture goes to the registered onItemClickListener, or finishes the host activity when none is
 * set.
 */
package com.lordator.misu.widget.fragment.picture.look;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoViewAttacher;
import com.lordator.misu.R;
import com.lordator.misu.widget.imagepager.viewpagerindicator.HackyViewPager;
import com.lordator.misu.widget.imagepager.viewpagerindicator.PageIndicator;

import java.util.HashMap;
import java.util.Map;

public class PictureScanFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private HackyViewPager mHackyViewPager;
    private PageIndicator mPageIndicator;
    private String[] smallUrls;
    private String[] bigUrls;
    private int pagePosition;

    private MPagerAdapter mPagerAdapter;

    /**
     * Maps a page position to the tag that FragmentPagerAdapter gave that page's fragment, so the
     * fragment can be found again through the FragmentManager.
     */
    private Map<Integer, String> tagIndexMap;

    private onItemClickListener onItemClickListener;

    /**
     * bigUrls is required because its length sets the page count; smallUrls may be null.
     */
    public static PictureScanFragment newInstance(String[] smallUrls, String[] bigUrls, int pagePosition) {
        if (bigUrls == null) {
            throw new NullPointerException();
        }
        final Bundle args = new Bundle();
        args.putStringArray("smallUrls", smallUrls);
        args.putStringArray("bigUrls", bigUrls);
        args.putInt("pagePosition", pagePosition);
        final PictureScanFragment lookFragment = new PictureScanFragment();
        lookFragment.setArguments(args);
        return lookFragment;
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tagIndexMap = new HashMap<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            smallUrls = bundle.getStringArray("smallUrls");
            bigUrls = bundle.getStringArray("bigUrls");
            pagePosition = bundle.getInt("pagePosition");
            // After re-creation the saved page wins over the one in the arguments. For example, a
            // viewer started at page 0, scrolled to 3 and then rotated reopens on page 3.
            if (savedInstanceState != null) {
                pagePosition = savedInstanceState.getInt("STATE_POSITION");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image_pager, null);
        mHackyViewPager = (HackyViewPager) rootView.findViewById(R.id.pager);
        //设置适配器
        mPagerAdapter = new MPagerAdapter(getFragmentManager());
        mHackyViewPager.setAdapter(mPagerAdapter);
        // The position is set after the adapter is attached, so it is checked against getCount.
        mHackyViewPager.setCurrentItem(pagePosition);
        //设置两侧保留的页面数量
        mHackyViewPager.setOffscreenPageLimit(2);

        mPageIndicator = (PageIndicator) rootView.findViewById(R.id.indicator);
        // Page-change events are taken from the indicator, which is bound to the pager on the next
        // line.
        mPageIndicator.setOnPageChangeListener(this);
        mPageIndicator.setViewPager(mHackyViewPager);

        return rootView;
    }

    private class MPagerAdapter extends FragmentPagerAdapter {

        public MPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            //小图的地址
            String smallUrl = null;
            // Previews are used only when both arrays have the same length. For example, 3 small
            // URLs for 4 big ones gives every page a null preview, so each page starts empty until
            // its big image loads.
            if (smallUrls != null && smallUrls.length == bigUrls.length) {
                smallUrl = smallUrls[position];
            }
            //大图的地址
            String bigUrl = bigUrls[position];
            PictureLookFragment lookFragment = PictureLookFragment.newInstance(smallUrl, bigUrl);
            // This is set before the page's view exists; PictureLookFragment keeps it and attaches
            // it in onCreateView. Each callback captures its own position, so it reports which
            // picture was tapped.
            lookFragment.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    } else {
                        getActivity().finish();
                    }
                }
            });
            return lookFragment;
        }

        @Override
        public int getCount() {
            return bigUrls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a fragment the manager already holds or a new one from getItem.
            // Recording the tag here keeps tagIndexMap current in both cases.
            PictureLookFragment lookFragment = (PictureLookFragment) super.instantiateItem(container, position);
            tagIndexMap.put(position, lookFragment.getTag());
            return lookFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            tagIndexMap.remove((Fragment) object);
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0 is ViewPager's idle state, so the big image is requested only once a swipe has
        // settled, not for pages that are merely passed over.
        if (state == 0) {
            String tag = tagIndexMap.get(mHackyViewPager.getCurrentItem());
            FragmentManager fg = getFragmentManager();
            PictureLookFragment lookFragment = (PictureLookFragment) fg.findFragmentByTag(tag);
            lookFragment.loadBigImage();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putInt("STATE_POSITION", mHackyViewPager.getCurrentItem());
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called with the page index of the picture that was tapped.
     */
    public interface onItemClickListener {
        public void onItemClick(int position);
    }


}
