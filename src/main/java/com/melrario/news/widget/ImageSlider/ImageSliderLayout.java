/*
 * Wraps a banner library view as a news focus slider. addSliders turns each news item into a
 * title-and-image page and starts the banner with a numeric indicator. A clicked page is mapped
 * back to its news item. The title colour is kept in mTextColor and pushed onto the banner's title
 * views by a recursive walk, which runs again on every page change and after setDayAndNight.
 */
package com.melrario.news.widget.ImageSlider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.adapter.CustomViewHolder;
import com.melrario.news.bean.CustomData;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;
import com.ms.banner.Banner;
import com.ms.banner.BannerConfig;
import com.ms.banner.holder.HolderCreator;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 焦点图: 每页由 CustomViewHolder 显示(标题 + 图片), 点击一页回调那一页的新闻;
 * 本地频道在右上角显示"切换地域"
 */
public class ImageSliderLayout extends RelativeLayout {

    public interface ImageSliderClickListener {
        void onImageSliderClick(ContentDigestVo vo);
    }

    private Banner mBanner;
    private TextView mAreaSwitch;
    /**
     * Holds the list from the last addSliders call; the click handler reads this field when a
     * click happens, so clicks resolve against the most recent data.
     */
    private List<ContentDigestVo> mSliders = new ArrayList<>();
    private int mTextColor = 0xFFFFFFFF;

    public ImageSliderLayout(Context context) {
        this(context, null);
    }

    public ImageSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_image_slider, this, true);
        mBanner = (Banner) findViewById(R.id.image_slider_banner);
        mAreaSwitch = (TextView) findViewById(R.id.image_slider_area_switch);
    }

    public void addSliders(List<ContentDigestVo> sliders, final ImageSliderClickListener listener) {
        // A null list becomes an empty one, which gives the banner no pages and makes any click
        // fail the bounds check.
        mSliders = sliders == null ? new ArrayList<ContentDigestVo>() : sliders;
        List<CustomData> pages = new ArrayList<>();
        for (ContentDigestVo vo : mSliders) {
            String url = ImageUrlUtils.getValidImageUrl(vo.getTitleImg());
            pages.add(new CustomData(vo.getTitle(), url));
        }
        mBanner.setPages(pages, new HolderCreator<CustomViewHolder>() {
            @Override
            public CustomViewHolder createViewHolder() {
                return new CustomViewHolder();
            }
        }).setBannerStyle(BannerConfig.NUM_INDICATOR)
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List datas, int position) {
                        // The bounds check skips positions that do not fit the current list, so
                        // the listener only receives an existing news item.
                        if (listener != null && position >= 0 && position < mSliders.size()) {
                            listener.onImageSliderClick(mSliders.get(position));
                        }
                    }
                })
                .setOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Applies the title colour again on every page change, so pages brought
                        // into view also get the current colour.
                        setUpDataDayOrNight();
                    }
                })
                .start();
        // Applies the colour once straight away, without waiting for the first page change.
        setUpDataDayOrNight();
    }

    /**
     * 标题文字颜色, 由 setUpDataDayOrNight 用到已显示的各页上
     */
    public void setTextNightColor(int color) {
        mTextColor = color;
    }

    /**
     * 把标题颜色用到已显示的各页(标题是 banner 库的 title id)
     */
    public void setUpDataDayOrNight() {
        applyTitleColor(mBanner);
    }

    /**
     * 重新读取日间/夜间设置并着色
     */
    public void setDayAndNight() {
        boolean isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        // Night mode uses a dimmer title colour and day mode white; the stored flag defaults to
        // day.
        setTextNightColor(isNight ? 0xFF999999 : 0xFFFFFFFF);
        setUpDataDayOrNight();
    }

    public void setAreaSwitchVisibility(int visibility) {
        mAreaSwitch.setVisibility(visibility);
    }

    public void setAreaSwitchClickListener(View.OnClickListener listener) {
        mAreaSwitch.setOnClickListener(listener);
    }

    /**
     * Walks the entire view tree below the banner, because title views are found by id and not by
     * position. Only TextViews carrying the library's title id are recoloured; every other view
     * just has its children visited.
     */
    private void applyTitleColor(View view) {
        if (view.getId() == com.ms.banner.R.id.title && view instanceof TextView) {
            ((TextView) view).setTextColor(mTextColor);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTitleColor(group.getChildAt(i));
            }
        }
    }
}
