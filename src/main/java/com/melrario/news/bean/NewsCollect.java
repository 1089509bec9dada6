/*
 * Carries one saved news item, and its five fields line up with the columns of the news_collect
 * table.
 */
package com.melrario.news.bean;

import java.io.Serializable;

/**
 * 新闻收藏(表 news_collect 的一行)
 */
public class NewsCollect implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as a string to match the unique TEXT content_id column; NewsCollectAdapter.removeItems
     * turns its Integer into text before comparing.
     */
    private String contentId;
    private Integer contentType;
    private String title;
    private String titleImg;
    private String h5Url;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
