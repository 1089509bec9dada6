/*
 * Queries the startup picture list for an area code. ExecuteTask sends the area code with the app
 * version and site id 174 and stores the reply, and getResult copies the reply's picture list into
 * mResult and returns it.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ServiceQueryOpenPicListRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceQueryOpenPicListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.StartupPicVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * 获取app开机PK图
 */
public class MelrarioCloudServiceQueryOpenPicListRequest extends BaseMelrarioCloud {
    private String mAreaCode;
    private ServiceQueryOpenPicListResponse response;
    /**
     * Holds the last list read by getResult. It stays null until getResult runs with a reply
     * present.
     */
    private List<StartupPicVo> mResult;
    public MelrarioCloudServiceQueryOpenPicListRequest(String areaCode){
        cmdType_ = 4179;
        mAreaCode = areaCode;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        ServiceQueryOpenPicListRequest request = new ServiceQueryOpenPicListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(174);
        request.setAreaCode(mAreaCode);
        response = new JsonClient().call(request);
        if (null != response) {
            this.finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }

    /**
     * With no reply, returns whatever mResult already held, which is null unless an earlier call
     * filled it. Each call with a reply overwrites it.
     */
    public List<StartupPicVo> getResult() {
        if (null != response){
            mResult = response.getStartupPicList();
        }
        return mResult;
    }

}
