/*
 * Requests an SMS code for changing the account's mobile number. ExecuteTask sends the number with
 * the app version and site id 174 and records success, message and code, and the stored reply then
 * supplies a status string and an SMS token.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserSendModifyMobileSmsCodeRequest;
import cn.melrario.redcloud.app.sdk.response.UserSendModifyMobileSmsCodeResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * 获取修改手机号的短信验证码
 */

public class MelrarioCloudSendModifyMobileSmsCodeRequest extends BaseMelrarioCloud {
    /**
     * A String, so compare it with getResult() through equals rather than ==.
     */
    public static final String RESULT_OK    = "1";
    private String mUserMobile;
    UserSendModifyMobileSmsCodeResponse response;

    public MelrarioCloudSendModifyMobileSmsCodeRequest(String mobile) {
        mUserMobile = mobile;
        cmdType_    = 4144;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserSendModifyMobileSmsCodeRequest  request = new UserSendModifyMobileSmsCodeRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(174);
        request.setMobile(mUserMobile);
        response = new JsonClient().call(request);
        if (null != response) {
            this.finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }

    /**
     * Both getters read response directly, so call them only after ExecuteTask has stored a reply.
     */
    public String getResult(){
        return response.getStatus();
    }

    /**
     * Returns the token from the same reply that carried the status.
     */
    public String getSmsToken(){
        return response.getSmsToken();
    }
}
