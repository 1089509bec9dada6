/*
 * Reports the user's initial located area to the server. The constructor keeps an area string, and
 * ExecuteTask sends it with the current user id, the app version and site id 174. Only the success
 * flag, message and code are kept, because the class has no result getter.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserUpdateInitAreaRequest;
import cn.melrario.redcloud.app.sdk.response.UserUpdateInitAreaResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * 更新用户初始定位的区域接口
 */
public class MelrarioCloudUpdateInitAreaRequest extends BaseMelrarioCloud {
    private String mAreaInfo;
    UserUpdateInitAreaResponse response;
    public MelrarioCloudUpdateInitAreaRequest(String areaInfo) {
        mAreaInfo = areaInfo;
        cmdType_ = 4161;
    }

    /**
     * A null reply leaves the inherited result fields as they were before the call.
     */
    @Override
    protected void ExecuteTask() throws ApiException {
        UserUpdateInitAreaRequest request = new UserUpdateInitAreaRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(174);
        request.setAreaInfo(mAreaInfo);
        response = new JsonClient().call(request);
        if (null != response) {
            this.finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }


}
