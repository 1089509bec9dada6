// Stand-in for the com.ms.banner library (Banner): written from the callers, called members only.
package com.ms.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of pages made by BannerViewHolders (one holder per page, from the HolderCreator).
 * After {@link #start()} it turns to the next page every delay (wrapping to the first) while it is
 * attached to a window and not touched. Setters return the Banner, as in the library.
 */
public class Banner extends FrameLayout {

    private final ViewPager mViewPager;
    private final TextView mNumIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private List mDatas = new ArrayList();
    private HolderCreator<? extends BannerViewHolder> mCreator;
    private int mBannerStyle = BannerConfig.NOT_INDICATOR;
    private boolean mAutoPlay = BannerConfig.IS_AUTO_PLAY;
    private int mDelayTime = BannerConfig.TIME;
    private boolean mStarted;
    private OnBannerClickListener mBannerClickListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            int count = mDatas.size();
            if (count > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                mViewPager.setCurrentItem(next, next != 0);
            }
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });

        mNumIndicator = new TextView(context);
        mNumIndicator.setTextColor(Color.WHITE);
        mNumIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mNumIndicator.setBackgroundColor(0x80000000);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        mNumIndicator.setPadding(pad * 2, pad, pad * 2, pad);
        mNumIndicator.setVisibility(View.GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(pad * 2, pad * 2, pad * 2, pad * 2);
        addView(mNumIndicator, lp);
    }

    /** The pages' data and the maker of their holders; shown on {@link #start()}. */
    public Banner setPages(List<?> datas, HolderCreator<? extends BannerViewHolder> creator) {
        mDatas = datas == null ? new ArrayList() : datas;
        mCreator = creator;
        return this;
    }

    /** {@link BannerConfig#NOT_INDICATOR} or {@link BannerConfig#NUM_INDICATOR}. */
    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        updateIndicator();
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        mBannerClickListener = listener;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
        return this;
    }

    /** Shows the pages from the first one and starts turning them if auto-play is on. */
    public Banner start() {
        mStarted = true;
        mViewPager.setAdapter(new BannerPagerAdapter());
        mViewPager.setCurrentItem(0, false);
        updateIndicator();
        if (mAutoPlay) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mTurnTask);
        if (isAttachedToWindow()) {
            mHandler.postDelayed(mTurnTask, mDelayTime);
        }
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mTurnTask);
    }

    private void updateIndicator() {
        int count = mDatas.size();
        if (mBannerStyle == BannerConfig.NUM_INDICATOR && count > 0) {
            mNumIndicator.setText((mViewPager.getCurrentItem() + 1) + "/" + count);
            mNumIndicator.setVisibility(View.VISIBLE);
        } else {
            mNumIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mStarted && mAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted && mAutoPlay) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            BannerViewHolder holder = mCreator.createViewHolder();
            View view = holder.createView(getContext());
            holder.onBind(getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBannerClickListener != null) {
                        mBannerClickListener.onBannerClick(mDatas, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
