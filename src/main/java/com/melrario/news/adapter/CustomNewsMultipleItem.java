/*
 * Wraps one feed entry for a multi-type list adapter and picks its layout code once, in the
 * constructor. The code comes from the runtime type of the argument and, for a ContentDigestVo,
 * from its show-type fields. A List becomes a sub-layout row, a RecommendNewsVo becomes a
 * recommend row, and a digest gets one of the text, image, video or topic codes declared below.
 * getItemType then returns that fixed code, while getDigestVo and getRecommendNewsVo hand the
 * stored payload to whoever binds the row.
 */
package com.melrario.news.adapter;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CustomNewsMultipleItem implements MultiItemEntity {
    private int itemType;
    /**
     * Holds either the List given for a sub-layout row or the ContentDigestVo; it stays null for a
     * recommend row, so callers must cast it according to the item type.
     */
    private Object digestVo;
    private RecommendNewsVo recommendNewsVo;

    /**
     * 0 专题多图
     */
    public static final int TEXT_TOPIC = 0;
    public static final int TEXT_TOPIC_TEXT_IMG = 11; //专题样式1
    public static final int TEXT_TOPIC_MODEL_IMG = 12; //专题样式2
    /**
     * 1 单图
     */
    public static final int TEXT_IMG = 1;
    /**
     * 2 大图
     */
    public static final int TEXT_BIGIMG = 2;
    /**
     * 3 多图
     */
    public static final int TEXT_ARRAYIMG = 3;
    public static final int TEXT_ARRAYIMG_TWOANDONE = 31; //多图样式1
    public static final int TEXT_ARRAYIMG_ONEANDTWO = 32; //多图样式2
    public static final int TEXT_VIDEOPLAY = 4;
    public static final int RECOMMEND_NEWS_LIST = 8;
    public static final int SUB_LAYOUT = 5;

    /**
     * An argument of any other type, null included, matches no branch: itemType keeps its default
     * 0, which equals TEXT_TOPIC, and both payload fields stay null.
     */
    public CustomNewsMultipleItem(Object object) {
        if (object instanceof List) {
            itemType = SUB_LAYOUT;
            digestVo = object;
        } else if (object instanceof ContentDigestVo) {
            digestVo = object;
            // 专题类型,且为多图专题
            if (((ContentDigestVo) digestVo).getSpecialType() == 2 && ((ContentDigestVo) digestVo).getTopicFlag() == 1) {
                itemType = TEXT_TOPIC;
                if (((ContentDigestVo) digestVo).getContentShowType() != null && ((ContentDigestVo) digestVo).getContentShowType() == 2) {
                    itemType = TEXT_BIGIMG;
                } else {
                    if (((ContentDigestVo) digestVo).getTopicShowType() != null && ((ContentDigestVo) digestVo).getTopicShowType() == 3) {
                        itemType = TEXT_TOPIC_TEXT_IMG;
                    } else if (((ContentDigestVo) digestVo).getTopicShowType() != null && ((ContentDigestVo) digestVo).getTopicShowType() == 4) {
                        itemType = TEXT_TOPIC_MODEL_IMG;
                    }
                }
            } else {
                if (((ContentDigestVo) digestVo).getContentShowType() != null) {
                    itemType = ((ContentDigestVo) digestVo).getContentShowType();
                    // Unknown show types fall back to TEXT_IMG, e.g. 7 becomes 1. Codes 11 and 12
                    // are not listed, so only the topic branch can produce them; 5 and 8 fall back
                    // too, since a digest is neither a sub-column list nor a recommend item.
                    if (itemType != TEXT_IMG && itemType != TEXT_BIGIMG && itemType != TEXT_ARRAYIMG && itemType != TEXT_ARRAYIMG_TWOANDONE && itemType != TEXT_ARRAYIMG_ONEANDTWO && itemType != TEXT_VIDEOPLAY && itemType != TEXT_TOPIC) {
                        itemType = TEXT_IMG;
                    } else {
                        // Multi-image digests pick a sub-style from titlePicsType: 2 gives 31 and
                        // 3 gives 32, while 1, null or any other value keeps 3.
                        if (itemType == TEXT_ARRAYIMG) {
                            Integer titlePicsType = ((ContentDigestVo) digestVo).getTitlePicsType();
                            if (titlePicsType != null && titlePicsType == 1) {
                                itemType = TEXT_ARRAYIMG;
                            } else if (titlePicsType != null && titlePicsType == 2) {
                                itemType = TEXT_ARRAYIMG_TWOANDONE;
                            } else if (titlePicsType != null && titlePicsType == 3) {
                                itemType = TEXT_ARRAYIMG_ONEANDTWO;
                            } else {
                                itemType = TEXT_ARRAYIMG;
                            }
                        }
                    }
                } else {
                    // A digest outside the topic case with no content show type is drawn as a
                    // single-image row.
                    itemType = TEXT_IMG;
                }
            }
        } else if (object instanceof RecommendNewsVo) {
            recommendNewsVo = (RecommendNewsVo) object;
            itemType = RECOMMEND_NEWS_LIST;
        }
    }

    public Object getDigestVo() {
        return digestVo;
    }

    public RecommendNewsVo getRecommendNewsVo() {
        return recommendNewsVo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
