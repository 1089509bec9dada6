/*
 * Binds the subscription feed, where each item is either a news entry or a row of up to three
 * hot-channel cards. The constructor maps item types to layouts, and convert picks its branch by
 * type. The public methods change held items in place and then redraw the whole list. Clicks on
 * card images and buttons go to the listener given at construction or through setClickListener.
 * The change_subscribe control is registered as a child click of the quick adapter.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.AppContext;
import com.melrario.news.common.Constant;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.nyrm.R;

import java.util.List;

/**
 * 订阅列表的Adapter: 新闻行和热门栏目行(三张栏目卡片 + "换一批")
 * 卡片的图片和订阅按钮的点击交给构造时传入的 OnClickListener, "换一批"是子控件点击(change_subscribe)
 */
public class NewsSubscribeRecycleViewAdapter extends BaseMultiItemQuickAdapter<NewsSubscribeMultipleItem, BaseViewHolder> {
    /**
     * 热门栏目行的三张卡片
     */
    private static final int[] CARDS = {R.id.item1, R.id.item2, R.id.item3};

    /**
     * Public and not set by the constructor, so it stays false (day colors) until the owner
     * assigns it; the new value shows on the next bind.
     */
    public boolean isNight;
    private Context context;
    /**
     * Shared by every card's image and button; a replacement through setClickListener reaches only
     * rows bound afterwards.
     */
    private View.OnClickListener mClickListener;

    public NewsSubscribeRecycleViewAdapter(Context context, View.OnClickListener clickListener) {
        super(null);
        this.context = context;
        this.mClickListener = clickListener;
        // A type needs a layout registered here before rows of that type can be created.
        addItemType(NewsSubscribeMultipleItem.NEWS, R.layout.item_subscribe_news);
        addItemType(NewsSubscribeMultipleItem.HOT_CHANNEL, R.layout.item_subscribe_hot);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * 栏目订阅成功: 热门栏目行里这个栏目变为已订阅
     */
    public void updateChannelStatus(Integer channelId) {
        // Every hot-channel row is searched, and every card with the given id gets status "1", the
        // text of STATUS_OK, which convert reads as subscribed.
        for (NewsSubscribeMultipleItem item : getData()) {
            if (item.getItemType() != NewsSubscribeMultipleItem.HOT_CHANNEL) {
                continue;
            }
            for (Object column : (List<?>) item.getDigestVo()) {
                // A null channelId matches nothing, but the list is still redrawn.
                if (channelId != null && channelId.equals(((UserChannelVo) column).getChannelId())) {
                    ((UserChannelVo) column).setStatus(Constant.STATUS_OK.toString());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 换一批: 热门栏目行换成这些栏目; null 时不变
     */
    public void changeHotSubscribe(List<UserChannelVo> hotChannel) {
        // Null leaves the rows as they are and skips the redraw.
        if (hotChannel == null) {
            return;
        }
        for (NewsSubscribeMultipleItem item : getData()) {
            if (item.getItemType() == NewsSubscribeMultipleItem.HOT_CHANNEL) {
                // Every hot-channel row receives the same list instance.
                item.setDigestVo(hotChannel);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsSubscribeMultipleItem item) {
        helper.itemView.setBackgroundResource(isNight ? R.color.news_digest_background_color_night
                : R.color.news_digest_background_color);
        // One placeholder drawable, chosen by night mode, is passed as both drawable arguments of
        // every image load in this bind.
        int holder = isNight ? R.drawable.image_holder_vision_background_night : R.drawable.image_holder_vision_background;
        if (item.getItemType() == NewsSubscribeMultipleItem.NEWS) {
            ContentDigestVo vo = (ContentDigestVo) item.getDigestVo();
            // Read state is looked up by the content id turned into text.
            boolean read = AppContext.newsRead.getBoolean(String.valueOf(vo.getContentId()), false);
            helper.setText(R.id.subscribe_news_title, vo.getTitle());
            helper.setTextColor(R.id.subscribe_news_title, color(read
                    ? (isNight ? R.color.subscribe_text_read_color_night : R.color.subscribe_text_read_color)
                    : (isNight ? R.color.subscribe_text_color_night : R.color.subscribe_text_color)));
            GlideUtils.loadImageViewLoding(AppContext.getInstance(), ImageUrlUtils.getValidImageUrl(vo.getTitleImg()),
                    (ImageView) helper.getView(R.id.subscribe_news_img), holder, holder);
            return;
        }
        List<?> columns = (List<?>) item.getDigestVo();
        // Registered on each bind of a hot row so the adapter's child-click callback fires for
        // change_subscribe.
        helper.addOnClickListener(R.id.change_subscribe);
        helper.setTextColor(R.id.subscribe_hot_title, color(isNight ? R.color.subscribe_text_color_night : R.color.subscribe_text_color));
        for (int i = 0; i < CARDS.length; i++) {
            View card = helper.getView(CARDS[i]);
            // Cards past the end of the list become INVISIBLE and keep their space. With two
            // channels, item3 is hidden while item1 and item2 show.
            if (i >= columns.size()) {
                card.setVisibility(View.INVISIBLE);
                continue;
            }
            // A recycled view may still be INVISIBLE from a shorter row, so visibility is reset
            // for each card in use.
            card.setVisibility(View.VISIBLE);
            UserChannelVo column = (UserChannelVo) columns.get(i);
            // Status is compared as text, so only the string "1" counts as subscribed; any other
            // value, including null, shows the subscribe prompt.
            boolean subscribed = Constant.STATUS_OK.toString().equals(column.getStatus());
            TextView name = (TextView) card.findViewById(R.id.hot_channel_name);
            name.setText(column.getChannelName());
            name.setTextColor(color(isNight ? R.color.subscribe_text_color_night : R.color.subscribe_text_color));
            ImageView image = (ImageView) card.findViewById(R.id.image_layout_gallery);
            GlideUtils.loadImageViewLoding(AppContext.getInstance(), ImageUrlUtils.getValidImageUrl(column.getChannelImg()),
                    image, holder, holder);
            TextView button = (TextView) card.findViewById(R.id.switch_subscribe);
            button.setText(subscribed ? R.string.subscribe_done : R.string.subscribe_on);
            button.setBackgroundResource(subscribed ? R.drawable.bg_item_subscribed
                    : (isNight ? R.drawable.bg_item_unsubscribed_night : R.drawable.bg_item_unsubscribed));
            button.setTextColor(color(subscribed ? R.color.coclor_bbbbbb : (isNight ? R.color.red_night : R.color.unsubscribed_color)));
            // Image and button of every card share one listener, which receives only the clicked
            // view.
            image.setOnClickListener(mClickListener);
            button.setOnClickListener(mClickListener);
        }
    }

    /**
     * Turns a color resource id into a color value through the adapter's context.
     */
    private int color(int resId) {
        return context.getResources().getColor(resId);
    }
}
