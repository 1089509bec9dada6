/*
 * Binds a multi-type news list. The constructor registers each CustomNewsMultipleItem type with
 * its row layout, and convert picks the binding by the holder's view type. Plain and topic rows
 * set the title, read-state colour and images; video and topic rows also register child clicks for
 * the owning screen. Sub-column rows delegate to the icon or text layout, and recommend rows build
 * their own clickable lines. Read state comes from the shared AppContext.newsRead preferences
 * keyed by content id, and isNight is read once at construction, though the owning screen may
 * change it before a refresh.
 */
package com.melrario.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.SubColumnClickListener;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.SubColumnOnlyTextLayout;
import com.melrario.news.widget.SubColumnWithIconLayout;
import com.melrario.nyrm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道新闻列表的适配器, CustomNewsMultipleItem 的每种类型一个行布局
 * 子控件点击(专题栏 title_layout_zt、视频标题 item_abstract_title、视频图 item_video_image、视频播放 item_video_play、专题内容 title_layout)
 * 交给 CustomFragment 的 OnItemChildClickListener; 推荐行里的每条推荐直接按推荐新闻打开
 */
public class CustomRecycleViewAdapter extends BaseMultiItemQuickAdapter<CustomNewsMultipleItem, BaseViewHolder> {
    /**
     * Public so screens can switch modes; rows pick up a change only when they are next bound.
     */
    public boolean isNight;

    /**
     * May be null, in which case sub-column rows use the icon style.
     */
    private NewsChannel mChannel;
    private SubColumnClickListener mSubColumnClickListener;
    /**
     * Passed unchanged to SubColumnOnlyTextLayout.addColumns.
     */
    private String mSubColumnOnlyTextLayoutId;

    public CustomRecycleViewAdapter(Context context, NewsChannel channel, SubColumnClickListener listener, String subColumnOnlyTextLayoutId) {
        // Starts empty; rows arrive later through setNewData or addData.
        super(new ArrayList<CustomNewsMultipleItem>());
        // The base adapter's mContext is assigned here; titleColor and convertRecommend rely on
        // it.
        mContext = context;
        mChannel = channel;
        mSubColumnClickListener = listener;
        mSubColumnOnlyTextLayoutId = subColumnOnlyTextLayoutId;
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        addItemType(CustomNewsMultipleItem.TEXT_TOPIC, R.layout.item_custom_topic);
        addItemType(CustomNewsMultipleItem.TEXT_TOPIC_TEXT_IMG, R.layout.item_custom_topic_text_img);
        addItemType(CustomNewsMultipleItem.TEXT_TOPIC_MODEL_IMG, R.layout.item_custom_topic_model_img);
        addItemType(CustomNewsMultipleItem.TEXT_IMG, R.layout.item_custom_text_img);
        addItemType(CustomNewsMultipleItem.TEXT_BIGIMG, R.layout.item_custom_big_img);
        addItemType(CustomNewsMultipleItem.TEXT_ARRAYIMG, R.layout.item_custom_array_img);
        addItemType(CustomNewsMultipleItem.TEXT_ARRAYIMG_TWOANDONE, R.layout.item_custom_array_img_two_one);
        addItemType(CustomNewsMultipleItem.TEXT_ARRAYIMG_ONEANDTWO, R.layout.item_custom_array_img_one_two);
        addItemType(CustomNewsMultipleItem.TEXT_VIDEOPLAY, R.layout.item_custom_video);
        addItemType(CustomNewsMultipleItem.SUB_LAYOUT, R.layout.item_custom_sub_column);
        addItemType(CustomNewsMultipleItem.RECOMMEND_NEWS_LIST, R.layout.item_custom_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomNewsMultipleItem item) {
        // Set before the type switch, so every row layout is expected to contain item_root.
        helper.setBackgroundRes(R.id.item_root, isNight ? R.color.news_digest_background_color_night : R.color.news_digest_background_color);
        switch (helper.getItemViewType()) {
            case CustomNewsMultipleItem.SUB_LAYOUT:
                convertSubColumns(helper, item);
                return;
            case CustomNewsMultipleItem.RECOMMEND_NEWS_LIST:
                convertRecommend(helper, item.getRecommendNewsVo());
                return;
            case CustomNewsMultipleItem.TEXT_VIDEOPLAY:
                // Video rows hold a ContentDigestVo, and the cast fails for any other payload.
                ContentDigestVo video = (ContentDigestVo) item.getDigestVo();
                helper.setText(R.id.item_abstract_title, video.getTitle());
                // Video rows are checked only against the plain contentId read key.
                helper.setTextColor(R.id.item_abstract_title, titleColor(isRead(video, false)));
                loadImage((ImageView) helper.getView(R.id.item_video_image), video.getTitleImg());
                // These three views report clicks to the owning screen's child-click listener
                // instead of being handled here.
                helper.addOnClickListener(R.id.item_abstract_title, R.id.item_video_image, R.id.item_video_play);
                return;
            case CustomNewsMultipleItem.TEXT_TOPIC:
            case CustomNewsMultipleItem.TEXT_TOPIC_TEXT_IMG:
            case CustomNewsMultipleItem.TEXT_TOPIC_MODEL_IMG:
                ContentDigestVo topic = (ContentDigestVo) item.getDigestVo();
                helper.setText(R.id.item_title, topic.getTitle());
                // Topic rows also count as read under the contentId plus "topic" key.
                helper.setTextColor(R.id.item_title, titleColor(isRead(topic, true)));
                loadImages(helper, topic.getTitleImg());
                helper.addOnClickListener(R.id.title_layout_zt, R.id.title_layout);
                return;
            // Every other type is bound as a plain digest, and loadImages fills whichever of
            // item_img1..3 the layout has.
            default:
                ContentDigestVo digest = (ContentDigestVo) item.getDigestVo();
                helper.setText(R.id.item_title, digest.getTitle());
                helper.setTextColor(R.id.item_title, titleColor(isRead(digest, false)));
                loadImages(helper, digest.getTitleImg());
        }
    }

    /**
     * 子栏目行: 频道展示样式 1 用带图标的样式, 2 用纯文字的样式(与悬浮栏共用折叠状态)
     */
    @SuppressWarnings("unchecked")
    private void convertSubColumns(BaseViewHolder helper, CustomNewsMultipleItem item) {
        // For this row type the payload is a list of channels, not a digest, and the cast is
        // unchecked.
        List<ChannelInfoVo> columns = (List<ChannelInfoVo>) item.getDigestVo();
        SubColumnWithIconLayout iconLayout = helper.getView(R.id.item_sub_column_icon);
        SubColumnOnlyTextLayout textLayout = helper.getView(R.id.item_sub_column_text);
        Integer displayType = mChannel == null ? null : mChannel.getDisplayType();
        // Only the CHANNEL_DISPLAY_TYPE2 value selects text style; a null channel, a null type or
        // any other value selects icons.
        boolean onlyText = displayType != null && Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE2.getType() == displayType;
        // Both layouts exist in the row, and one is always hidden so a recycled row never shows
        // both.
        iconLayout.setVisibility(onlyText ? View.GONE : View.VISIBLE);
        textLayout.setVisibility(onlyText ? View.VISIBLE : View.GONE);
        if (onlyText) {
            textLayout.isNight = isNight;
            textLayout.addColumns(mSubColumnOnlyTextLayoutId, columns, mSubColumnClickListener);
        } else {
            iconLayout.isNight = isNight;
            iconLayout.addColumns(columns, mSubColumnClickListener);
        }
    }

    /**
     * 推荐行: 每条推荐一行, 点击按推荐新闻打开
     */
    private void convertRecommend(BaseViewHolder helper, RecommendNewsVo recommend) {
        LinearLayout list = helper.getView(R.id.item_recommend_list);
        // Recycled rows keep their old lines, so these are removed first; a null recommendation or
        // news list leaves the row empty.
        list.removeAllViews();
        if (recommend == null || recommend.getNewsList() == null) {
            return;
        }
        for (final RecommendNewsDetailVo vo : recommend.getNewsList()) {
            TextView line = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_custom_recommend_line, list, false);
            line.setText(vo.getTitle());
            // Uses the same read store and key as digest rows; a line with no content id never
            // counts as read.
            boolean read = vo.getContentId() != null && AppContext.newsRead.getBoolean(String.valueOf(vo.getContentId()), false);
            line.setTextColor(titleColor(read));
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening needs an Activity; with any other context the click does nothing.
                    if (mContext instanceof Activity) {
                        IntentSelector.recommendOpenActivity((Activity) mContext, vo, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
                        if (vo.getContentId() != null) {
                            // commit stores the key before the refresh below, so the line redraws
                            // in the read colour.
                            AppContext.newsRead.edit().putBoolean(String.valueOf(vo.getContentId()), true).commit();
                        }
                        // Rebinds every row, which also rebuilds this row's recommend lines.
                        notifyDataSetChanged();
                    }
                }
            });
            list.addView(line);
        }
    }

    /**
     * 已读: 普通新闻看 contentId, 专题行也看 contentId+"topic"
     */
    private boolean isRead(ContentDigestVo vo, boolean topic) {
        // Without a content id nothing counts as read.
        if (vo.getContentId() == null) {
            return false;
        }
        String key = String.valueOf(vo.getContentId());
        // Example: contentId 42 is read when key "42" is true, or, for topic rows only, when
        // "42topic" is true.
        return AppContext.newsRead.getBoolean(key, false) || (topic && AppContext.newsRead.getBoolean(key + "topic", false));
    }

    /**
     * Returns a resolved colour value, not a resource id, chosen from four cases by night mode and
     * read state.
     */
    private int titleColor(boolean read) {
        int color;
        if (isNight) {
            color = read ? R.color.list_title_read_color_night : R.color.list_title_color_night;
        } else {
            color = read ? R.color.list_title_read_color : R.color.list_title_color;
        }
        return mContext.getResources().getColor(color);
    }

    /**
     * 标题图可以是逗号分隔的多张图, 依次放进 item_img1..3 中存在的那几个
     */
    private void loadImages(BaseViewHolder helper, String titleImg) {
        // Example: "a.jpg, b.jpg" puts a.jpg in item_img1 and b.jpg in item_img2 (spaces trimmed)
        // and passes null for item_img3. A null titleImg passes null to every slot, and URLs past
        // the third are ignored.
        String[] urls = titleImg == null ? new String[0] : titleImg.split(",");
        int[] ids = {R.id.item_img1, R.id.item_img2, R.id.item_img3};
        for (int i = 0; i < ids.length; i++) {
            ImageView img = helper.getView(ids[i]);
            // getView returns null when the layout lacks the id, so layouts with one or two images
            // skip the missing slots.
            if (img != null) {
                loadImage(img, i < urls.length ? urls[i].trim() : null);
            }
        }
    }

    private void loadImage(ImageView img, String url) {
        // The same medium placeholder serves for loading and for error, and the URL, including
        // null for empty slots, first goes through ImageUrlUtils.getValidImageUrl.
        int holder = AppUtils.getImageForbg_moment_medium();
        GlideUtils.loadImageViewLoding(AppContext.getInstance(), ImageUrlUtils.getValidImageUrl(url), img, holder, holder);
    }
}
