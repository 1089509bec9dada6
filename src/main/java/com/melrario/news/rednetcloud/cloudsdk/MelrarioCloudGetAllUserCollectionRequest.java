/*
 * Fetches all favorites of the current user from the server. The token is read from preferences
 * when the request is built. ExecuteTask sends it through JsonClient with site 174, the app
 * version and the user id. The handler receives the request under what 4165 and reads the list
 * with getResult.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserCollectionGetAllUserCollectionRequest;
import cn.melrario.redcloud.app.sdk.response.UserCollectionGetAllUserCollectionResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.UserCollectionVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

import java.util.List;

/**
 * 当前用户的全部收藏，带上偏好里的用户 token
 */
public class MelrarioCloudGetAllUserCollectionRequest extends BaseMelrarioCloud {

    String token;
    UserCollectionGetAllUserCollectionResponse response;

    public MelrarioCloudGetAllUserCollectionRequest() {
        cmdType_ = 4165;
        // Read at construction, with "-1" as the default when no token is saved.
        token = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserCollectionGetAllUserCollectionRequest request = new UserCollectionGetAllUserCollectionRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        // A null user id from getUserID is sent unchanged.
        request.setUserId(getUserID());
        request.setSiteId(174);
        request.setToken(token);
        response = new JsonClient().call(request);
        // Without a response, finalResult_ stays false.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * 没有返回时为 null
     */
    public List<UserCollectionVo> getResult() {
        // response is assigned only when the call returns, so this is also null after a call that
        // threw. With a response, it returns whatever list the response holds.
        if (response != null) {
            return response.getCollectionList();
        }
        return null;
    }
}
