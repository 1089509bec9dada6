/*
 * Holds one carousel page's title and image address as an immutable pair fixed at construction.
 */
package com.melrario.news.bean;

/**
 * 轮播图的一页: 标题和图片地址
 */
public class CustomData {
    private final String name;
    private final String url;

    public CustomData(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
