/*
 * Deletes one of the current user's favorites on the server. The constructor takes the content id
 * and reads the token from preferences. ExecuteTask sends site 174, the app version, the user id,
 * the token and the content id through JsonClient, then copies success, message and code from the
 * response. The handler receives the request under what 4167 and reads getResult and getDeleteId.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserCollectionDeleteUserCollectionRequest;
import cn.melrario.redcloud.app.sdk.response.UserCollectionDeleteUserCollectionResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

/**
 * 删除当前用户对一条内容的收藏，带上偏好里的用户 token
 */
public class MelrarioCloudDeleteUserCollectionRequest extends BaseMelrarioCloud {

    String token;
    private Integer mContentId;
    UserCollectionDeleteUserCollectionResponse response;

    public MelrarioCloudDeleteUserCollectionRequest(Integer contentId) {
        mContentId = contentId;
        cmdType_ = 4167;
        // The token is read when the request is built, on the constructing thread, with "-1" as
        // the default when none is saved.
        token = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserCollectionDeleteUserCollectionRequest request = new UserCollectionDeleteUserCollectionRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        // getUserID returns null when no user is stored, and that null is passed on as is.
        request.setUserId(getUserID());
        request.setSiteId(174);
        request.setToken(token);
        request.setContentId(mContentId);
        response = new JsonClient().call(request);
        // A null response leaves finalResult_ false, so isOperationSuccess reports failure.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * 需在收到返回后调用
     */
    public boolean getResult() {
        // Call only when isOperationSuccess is true, the one case where response is known to be
        // non-null.
        return response.getResult();
    }

    /**
     * 构造时传入的内容 id
     */
    public Integer getDeleteId() {
        return mContentId;
    }
}
