/*
 * Requests an SMS code for registering with a mobile number. The constructor keeps the number,
 * ExecuteTask sends it with the app version and site id 174 and copies success, message and code
 * into the inherited fields, and getResult returns the reply's status string.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserSendPassportSmsCodeRequest;
import cn.melrario.redcloud.app.sdk.response.UserSendPassportSmsCodeResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * 获取注册版手机号验证码
 */
public class MelrarioCloudSendPassportSmsCodeRequest extends BaseMelrarioCloud {
    private String mUserMobile;
    UserSendPassportSmsCodeResponse response;
    public MelrarioCloudSendPassportSmsCodeRequest(String mobile) {
        mUserMobile = mobile;
        cmdType_ = 4147;
    }

    /**
     * This class exposes only the status from the reply. A null reply leaves the inherited result
     * fields unchanged.
     */
    @Override
    protected void ExecuteTask() throws ApiException {
        UserSendPassportSmsCodeRequest  request = new UserSendPassportSmsCodeRequest();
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
     * Call only after ExecuteTask has set response, since before that the field is null.
     */
    public String getResult(){
        return response.getStatus();
    }
}
