/*
 * Fetches the app update configuration. ExecuteTask sends the app version and site id 174, stores
 * the reply and copies its success flag, message and code into the inherited fields, and
 * getAppInfoResult later returns the update info from that reply.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ServiceGetAppUpdateInfoRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceGetAppUpdateInfoResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.site.SiteAppUpdateConfig;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * 获取更新信息接口
 */

public class MelrarioCloudServiceGetAppUpdateInfoRequest extends BaseMelrarioCloud {
    ServiceGetAppUpdateInfoResponse response;

    public MelrarioCloudServiceGetAppUpdateInfoRequest() {
        cmdType_ = 4120;
    }

    /**
     * A null reply leaves finalResult_, msg and code as they were.
     */
    @Override
    protected void ExecuteTask() throws ApiException {
        ServiceGetAppUpdateInfoRequest request = new ServiceGetAppUpdateInfoRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(174);
        response = new JsonClient().call(request);
        if (null != response) {
            this.finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }

    /**
     * Null covers both a missing reply and a reply without update info, so one null check at the
     * caller handles both.
     */
    public SiteAppUpdateConfig getAppInfoResult() {
        if(response!=null&&response.getAppUpdateInfo()!=null){
            return response.getAppUpdateInfo();
        }
        return null;
    }
}
