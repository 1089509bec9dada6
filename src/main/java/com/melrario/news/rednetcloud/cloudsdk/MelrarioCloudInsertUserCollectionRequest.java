/*
 * Adds one content item to the current user's collection through the cloud SDK. The constructor
 * stores the content id, sets the command type and reads the saved user token. ExecuteTask, which
 * overrides BaseMelrarioCloud, builds the SDK request, sends it through a new JsonClient and
 * copies success, message and code into the inherited fields. getResult reads the response field
 * that ExecuteTask assigns, so it depends on ExecuteTask having run first.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserCollectionInsertUserCollectionRequest;
import cn.melrario.redcloud.app.sdk.response.UserCollectionInsertUserCollectionResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

public class MelrarioCloudInsertUserCollectionRequest extends BaseMelrarioCloud {

    String token;
    private Integer mContentId;
    UserCollectionInsertUserCollectionResponse response;

    public MelrarioCloudInsertUserCollectionRequest(Integer contentId) {
        mContentId = contentId;
        cmdType_ = 4166;
        // The token is read once, here, under the "user_token" key with "-1" passed as the
        // default, so a token saved after construction is not used by this instance.
        token = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserCollectionInsertUserCollectionRequest request = new UserCollectionInsertUserCollectionRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(174);
        request.setToken(token);
        request.setContentId(mContentId);
        response = new JsonClient().call(request);
        // A null response leaves the inherited result, message and code fields unchanged.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    public boolean getResult() {
        return response.getResult();
    }
}
