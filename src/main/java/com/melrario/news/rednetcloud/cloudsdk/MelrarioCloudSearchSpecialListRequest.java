/*
 * Sends one special-list search through the SDK. The constructor keeps the page and channel name,
 * ExecuteTask builds the request with the app version, site id 174 and the user id, and the
 * reply's success flag, message and code are copied into the inherited fields.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.SearchSpecialListRequest;
import cn.melrario.redcloud.app.sdk.response.QuerySpeciaListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * 分类信息接口
 */
public class MelrarioCloudSearchSpecialListRequest extends BaseMelrarioCloud {
    QuerySpeciaListResponse response;
    private String mChannelName;
    private Integer mPage;

    public MelrarioCloudSearchSpecialListRequest(Integer page, String channelName) {
        cmdType_ = 4114;
        mChannelName = channelName;
        mPage = page;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        SearchSpecialListRequest request = new SearchSpecialListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(174);
        request.setUserId(getUserID());
        request.setChannelName(mChannelName);
        request.setPageNumber(mPage);
        response = new JsonClient().call(request);
        // A null reply leaves finalResult_, msg and code as they were before the call.
        if (response != null) {
            this.finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }

    /**
     * Reads straight from response, so call it only after ExecuteTask has stored a reply.
     */
    public List<UserChannelVo> getResult() {
        return response.getUserChannel();
    }
}
