/*
 * Asks the server to send a password-reset SMS code to a mobile number. ExecuteTask sends the
 * number with the app version and site id 174 and records success, message and code, after which
 * getResult and getSmsToken read the stored reply.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserSendResetPasswordSmsCodeRequest;
import cn.melrario.redcloud.app.sdk.response.UserSendResetPasswordSmsCodeResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * 用户重置密码，发送短信验证码
 */

public class MelrarioCloudSendResetPasswordSmsCodeRequest extends BaseMelrarioCloud {
    private String mUserMobile;
    UserSendResetPasswordSmsCodeResponse response;
    public MelrarioCloudSendResetPasswordSmsCodeRequest(String mobile) {
        mUserMobile = mobile;
        cmdType_ = 4150;
    }

    /**
     * A null reply leaves the inherited result fields unchanged.
     */
    @Override
    protected void ExecuteTask() throws ApiException {
        UserSendResetPasswordSmsCodeRequest  request = new UserSendResetPasswordSmsCodeRequest();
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
     * Returns the server's status string. Like getSmsToken, it needs ExecuteTask to have stored a
     * reply first.
     */
    public String getResult(){
        return response.getStatus();
    }

    public String getSmsToken(){
        return response.getSmsToken();
    }
}
