/*
 * Fetches the hot user channels for a given user id through the SDK's JsonClient and keeps the raw
 * response so getResult can read it later. ExecuteTask must run before getResult. Until then, or
 * when the call returned null, getResult yields null.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserChannelGetHotSubUserChannelRequest;
import cn.melrario.redcloud.app.sdk.response.UserChannelGetHotSubUserChannelResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * 热门栏目，不含该用户已订阅的
 */
public class MelrarioCloudGetHotSubUserChannelRequest extends BaseMelrarioCloud {
    private Integer mUserId;
    UserChannelGetHotSubUserChannelResponse response;

    public MelrarioCloudGetHotSubUserChannelRequest(Integer userId) {
        mUserId = userId;
        // The command type code is fixed per request class, and each sibling request sets its own
        // value here.
        cmdType_ = 4128;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserChannelGetHotSubUserChannelRequest request = new UserChannelGetHotSubUserChannelRequest();
        // getVersionName returns "" when the package lookup fails, so the server may receive an
        // empty version.
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(174);
        request.setUserId(mUserId);
        response = new JsonClient().call(request);
        // A null response leaves finalResult_, msg and code as they were before the call.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    public List<UserChannelVo> getResult() {
        if (response != null) {
            return response.getUserChannel();
        }
        return null;
    }
}
