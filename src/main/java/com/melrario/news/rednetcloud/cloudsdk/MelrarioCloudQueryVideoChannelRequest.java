/*
 * Loads the sub-channel list of one channel for the current user. The constructor keeps the
 * channel id, and ExecuteTask builds a QueryVideoChannelRequest with the version, site id 174,
 * channel id and inherited user id. getResult returns the channel list from the stored response,
 * or null before the call or when JsonClient returned null.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryVideoChannelRequest;
import cn.melrario.redcloud.app.sdk.response.QueryVideoChannelResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * 频道的子频道列表（频道页的页签）
 */
public class MelrarioCloudQueryVideoChannelRequest extends BaseMelrarioCloud {
    private Integer mChannelId;
    QueryVideoChannelResponse response;

    public MelrarioCloudQueryVideoChannelRequest(Integer channelId) {
        mChannelId = channelId;
        cmdType_ = 4104;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        QueryVideoChannelRequest request = new QueryVideoChannelRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(174);
        request.setChannelId(mChannelId);
        request.setUserId(getUserID());
        // A new JsonClient is made for each call; an ApiException from it leaves response
        // unchanged and propagates out of ExecuteTask.
        response = new JsonClient().call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    public List<ChannelInfoVo> getResult() {
        if (response != null) {
            return response.getChannelList();
        }
        return null;
    }
}
