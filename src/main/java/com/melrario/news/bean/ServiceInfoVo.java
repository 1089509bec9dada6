/*
 * Holds a web service's display name and address as a serializable bean with plain getters and
 * setters, both null until set.
 */
package com.melrario.news.bean;

import java.io.Serializable;

/**
 * 网页服务信息(标题和地址), 作为 "news_detail" 传给网页页面
 */
public class ServiceInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serviceName;
    private String serviceUrl;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
