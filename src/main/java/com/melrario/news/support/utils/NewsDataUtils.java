/*
 * Turns mixed server data into list rows for two lists: the custom channel list and the
 * subscription list. Inputs hold ContentDigestVo items for news and List objects for channel rows.
 * Null items are always dropped, and the custom list also drops section placeholders. The refresh
 * variants keep only the first of each contentId and reuse row objects from the old list for news
 * already shown. Identity checks between the old and new lists then count only new rows.
 */
package com.melrario.news.support.utils;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.adapter.CustomNewsMultipleItem;
import com.melrario.news.adapter.NewsSubscribeMultipleItem;
import com.melrario.news.fragment.CustomFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 新闻列表数据的整理: 把接口返回的摘要(和子栏目列表)变成列表的行
 */
public class NewsDataUtils {
    /**
     * 每个元素一行: ContentDigestVo 为新闻行, List(子栏目) 为子栏目行。
     * 缓存里的分栏占位项(contentType 616)没有内容可显示, 不成行。
     */
    public static List<CustomNewsMultipleItem> setCustomMulitpleItemData(List<Object> data) {
        List<CustomNewsMultipleItem> items = new ArrayList<>();
        // Null input gives an empty list, so the result is never null.
        if (data == null) {
            return items;
        }
        for (Object object : data) {
            if (object == null || isSectionPlaceholder(object)) {
                continue;
            }
            items.add(new CustomNewsMultipleItem(object));
        }
        return items;
    }

    /**
     * 刷新得到的新数据变成行: 同一 contentId 只留第一条; 已在列表中的新闻(以及子栏目行)沿用列表中原来的那一行,
     * 这样调用方用 contains 比较新旧列表就能数出新增的条数。
     *
     * @return 新的整张列表; 没有新数据时为 null(列表保持不变)
     */
    public static List<CustomNewsMultipleItem> removeDuplicateCustomData(List<Object> data, List<CustomNewsMultipleItem> old) {
        // Null or empty input returns null rather than an empty list, which signals the caller to
        // keep the current rows.
        if (data == null || data.isEmpty()) {
            return null;
        }
        List<CustomNewsMultipleItem> items = new ArrayList<>();
        // Tracks contentIds already taken in this batch; a null contentId is never a duplicate.
        // Example: ids 5, 7, 5, null, null give rows for 5, 7 and both nulls.
        Set<Integer> ids = new HashSet<>();
        for (Object object : data) {
            if (object == null || isSectionPlaceholder(object)) {
                continue;
            }
            if (object instanceof ContentDigestVo) {
                Integer contentId = ((ContentDigestVo) object).getContentId();
                // Set.add returns false for an id already seen, which skips the later copy.
                if (contentId != null && !ids.add(contentId)) {
                    continue;
                }
            }
            // List items have no contentId, so they skip de-duplication and go straight to
            // findShown.
            CustomNewsMultipleItem shown = findShown(object, old);
            items.add(shown != null ? shown : new CustomNewsMultipleItem(object));
        }
        return items;
    }

    /**
     * 列表前 size 行的副本(列表数据之后被替换也不受影响)
     */
    public static List<CustomNewsMultipleItem> getHeadListCustom(int size, List<CustomNewsMultipleItem> data) {
        // Copies into a new list: a zero or negative size gives an empty list, and size 10 over 4
        // rows copies 4.
        List<CustomNewsMultipleItem> head = new ArrayList<>();
        if (data == null) {
            return head;
        }
        for (int i = 0; i < size && i < data.size(); i++) {
            head.add(data.get(i));
        }
        return head;
    }

    private static boolean isSectionPlaceholder(Object object) {
        // Integer.valueOf(...).equals compares by value and gives false for a null contentType,
        // where unboxing would throw.
        return object instanceof ContentDigestVo
                && Integer.valueOf(CustomFragment.SECTION_VIEW_TYPE).equals(((ContentDigestVo) object).getContentType());
    }

    private static boolean sameColumns(List<?> columns, List<?> shown) {
        // Comparison is by position, so the same channels in a different order count as different.
        if (columns.size() != shown.size()) {
            return false;
        }
        for (int i = 0; i < columns.size(); i++) {
            ChannelInfoVo a = (ChannelInfoVo) columns.get(i);
            ChannelInfoVo b = (ChannelInfoVo) shown.get(i);
            // String.valueOf makes null ids or names compare equal as "null"; the casts need every
            // element of both lists to be a ChannelInfoVo.
            if (!String.valueOf(a.getChannelId()).equals(String.valueOf(b.getChannelId()))
                    || !String.valueOf(a.getChannelName()).equals(String.valueOf(b.getChannelName()))) {
                return false;
            }
        }
        return true;
    }

    private static CustomNewsMultipleItem findShown(Object object, List<CustomNewsMultipleItem> old) {
        if (old == null) {
            return null;
        }
        // The first match wins; old is scanned once per new item, so the cost grows with old size
        // times new size.
        for (CustomNewsMultipleItem item : old) {
            Object shown = item.getDigestVo();
            // For a List, the decision is made at the first sub-channel row in old, matching or
            // not; a List never matches a news row.
            if (object instanceof List && item.getItemType() == CustomNewsMultipleItem.SUB_LAYOUT) {
                // 子栏目相同(id 与名称逐个相同)时沿用原来的行, 变了才是新的一行
                return sameColumns((List<?>) object, (List<?>) shown) ? item : null;
            }
            if (object instanceof ContentDigestVo && shown instanceof ContentDigestVo) {
                Integer id = ((ContentDigestVo) object).getContentId();
                // A null contentId never matches, so such digests always get a new row.
                if (id != null && id.equals(((ContentDigestVo) shown).getContentId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 订阅列表: 每个元素一行, ContentDigestVo 为新闻行, List(热门栏目) 为热门栏目行
     */
    public static List<NewsSubscribeMultipleItem> setSubscribeNewsMulitpleItemData(List<Object> data) {
        List<NewsSubscribeMultipleItem> items = new ArrayList<>();
        if (data == null) {
            return items;
        }
        for (Object object : data) {
            // Unlike the custom list, section placeholders are not filtered here; only null
            // entries are skipped.
            if (object != null) {
                items.add(new NewsSubscribeMultipleItem(object));
            }
        }
        return items;
    }

    /**
     * 订阅列表刷新得到的新数据变成整张列表: 同一 contentId 只留第一条; 已在列表中的新闻沿用原来的那一行,
     * 热门栏目行总是新的一行(栏目可能已换)
     */
    public static List<NewsSubscribeMultipleItem> removeSubscribeDuplicateNewData(List<Object> data, List<NewsSubscribeMultipleItem> old) {
        List<NewsSubscribeMultipleItem> items = new ArrayList<>();
        // Null data gives an empty list, unlike removeDuplicateCustomData, so this method never
        // returns null.
        if (data == null) {
            return items;
        }
        Set<Integer> ids = new HashSet<>();
        for (Object object : data) {
            if (object instanceof ContentDigestVo) {
                Integer contentId = ((ContentDigestVo) object).getContentId();
                if (contentId != null && !ids.add(contentId)) {
                    continue;
                }
                NewsSubscribeMultipleItem shown = null;
                // A null old list is treated as empty, so every digest becomes a new row.
                for (NewsSubscribeMultipleItem item : old == null ? new ArrayList<NewsSubscribeMultipleItem>() : old) {
                    if (item.getDigestVo() instanceof ContentDigestVo && contentId != null
                            && contentId.equals(((ContentDigestVo) item.getDigestVo()).getContentId())) {
                        shown = item;
                        break;
                    }
                }
                items.add(shown != null ? shown : new NewsSubscribeMultipleItem(object));
            } else if (object != null) {
                items.add(new NewsSubscribeMultipleItem(object));
            }
        }
        return items;
    }
}
