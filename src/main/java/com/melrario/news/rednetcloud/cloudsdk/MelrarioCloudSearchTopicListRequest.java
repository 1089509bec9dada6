/*
 * Searches topic lists by title through the SDK. The constructor keeps the title, a datetime
 * string and a page size, ExecuteTask sends them with the app version and site id 174, and
 * getResult hands back the reply's digest list.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.SearchTopicListRequest;
import cn.melrario.redcloud.app.sdk.response.SearchTopicListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * 专题列表
 */
public class MelrarioCloudSearchTopicListRequest extends BaseMelrarioCloud {

    /**
     * Sent to the server as the topic name.
     */
    private String searchTitle;
    private String datetime;
    private Integer pageSize;
    SearchTopicListResponse response;

    public MelrarioCloudSearchTopicListRequest(String searchTitle, String datetime, Integer pageSize) {
        this.searchTitle = searchTitle;
        this.datetime = datetime;
        this.pageSize = pageSize;
        cmdType_ = 4103;
    }

    /**
     * No user id is set on this request. A null reply leaves finalResult_, msg and code untouched.
     */
    @Override
    protected void ExecuteTask() throws ApiException {
        SearchTopicListRequest request = new SearchTopicListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(174);
        request.setPageSize(pageSize);
        request.setDatetime(datetime);
        request.setTopicName(searchTitle);
        response = new JsonClient().call(request);
        if (null != response) {
            this.finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }

    /**
     * Returns null both before ExecuteTask has run and when the call produced no reply, so callers
     * must check for null.
     */
    public List<ContentDigestVo> getResult() {
        if (null != response) {
            return response.getDigestList();
        }
        return null;
    }
}
