/*
 * Wraps one row of the subscription list, and its view type is decided by what it holds: a List
 * makes it the hot-channel row, anything else a news row.
 */
package com.melrario.news.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 订阅列表的一行: 新闻(ContentDigestVo) 或 热门栏目(List&lt;UserChannelVo&gt;)
 */
public class NewsSubscribeMultipleItem implements MultiItemEntity {
    /**
     * 新闻
     */
    public static final int NEWS = 0;
    /**
     * 热门栏目(三张卡片)
     */
    public static final int HOT_CHANNEL = 1;

    private Object digestVo;

    public NewsSubscribeMultipleItem(Object digestVo) {
        this.digestVo = digestVo;
    }

    public Object getDigestVo() {
        return digestVo;
    }

    /**
     * 换一批热门栏目时替换这一行的栏目
     */
    public void setDigestVo(Object digestVo) {
        this.digestVo = digestVo;
    }

    @Override
    public int getItemType() {
        // The check uses the current payload, so setDigestVo with a List keeps the row a
        // hot-channel row, and a null payload counts as news.
        return digestVo instanceof List ? HOT_CHANNEL : NEWS;
    }
}
