/*
 * Describes one news channel as a serializable value. The constructor fixes site, id, name, status
 * and area code. Display type, H5 link, channel type and local flag are filled in later through
 * setters. Until they are set, displayType and h5Link are null, and type and isLocal are zero.
 */
package com.melrario.news.bean;

import java.io.Serializable;

/**
 * 新闻频道
 */
public class NewsChannel implements Serializable {
    /**
     * Kept fixed so that serialized instances stay readable after compatible field changes; a
     * different value makes older serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String siteId;
    private int id;
    private String name;
    /**
     * 频道状态
     */
    private Integer status;
    /**
     * 地域 code
     */
    private String areaCode;
    /**
     * 子栏目展示样式, 见 Constant.ChannelDisplayType
     */
    private Integer displayType;
    /**
     * H5 频道的地址
     */
    private String h5Link;
    /**
     * 频道类型
     */
    private int type;
    /**
     * 是否本地频道, 1 为本地
     */
    private int isLocal;

    public NewsChannel(String siteId, int id, String name, int order, Integer status, String areaCode) {
        this.siteId = siteId;
        this.id = id;
        this.name = name;
        this.status = status;
        this.areaCode = areaCode;
    }

    public String getSiteId() {
        return siteId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Name is the only constructor-set field that can be changed afterwards.
     */
    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public Integer getDisplayType() {
        return displayType;
    }

    public void setDisplayType(Integer displayType) {
        this.displayType = displayType;
    }

    public String getH5Link() {
        return h5Link;
    }

    public void setH5Link(String h5Link) {
        this.h5Link = h5Link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }
}
