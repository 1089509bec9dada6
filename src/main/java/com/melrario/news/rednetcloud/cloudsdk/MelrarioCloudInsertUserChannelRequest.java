/*
 * Subscribes the current user to one channel. The constructor captures the channel id and the
 * saved user token, and ExecuteTask sends them through JsonClient with the version, inherited user
 * id and site id 174. Status fields are copied only from a non-null response. getChannelID lets a
 * caller tell which channel a finished request was about.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserChannelInsertUserChannelRequest;
import cn.melrario.redcloud.app.sdk.response.UserChannelInsertUserChannelResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

/**
 * 当前用户订阅一个栏目，带上偏好里的用户 token
 */
public class MelrarioCloudInsertUserChannelRequest extends BaseMelrarioCloud {

    String token;
    private Integer mChannelId;
    UserChannelInsertUserChannelResponse response;

    public MelrarioCloudInsertUserChannelRequest(Integer channelId) {
        mChannelId = channelId;
        cmdType_ = 4131;
        // The token is read once, at construction, from the share_data preferences, with "-1" when
        // none is saved. A token saved after construction is not seen by this instance.
        token = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserChannelInsertUserChannelRequest request = new UserChannelInsertUserChannelRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(174);
        request.setToken(token);
        request.setChannelId(mChannelId);
        // An ApiException from the call propagates out of ExecuteTask before response or the
        // status fields are touched.
        response = new JsonClient().call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * 构造时传入的栏目 id
     */
    public Integer getChannelID() {
        return mChannelId;
    }
}
