package com.melrario.news.bean;

/**
 * 轮播图的一页: 标题和图片地址
 */
public class CustomData {
    private String name;
    private String url;

    public CustomData() {
    }

    public CustomData(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
