/*
 * Records one module view log. The constructor takes an id, a module type and a view type, and
 * ExecuteTask sends them with the app version and site id 174. Only the success flag, message and
 * code are kept, because no getter reads the reply.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ServiceCreateModeLogRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceCreateModeLogResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * 创建模块访问日志
 */
public class MelrarioCloudServiceCreateModeLogRequest extends BaseMelrarioCloud {
    private String viewType;
    private String pic_type;
    private Integer pic_id;
    ServiceCreateModeLogResponse response;
    /**
     * Parameter order is id, module type, view type. On the request, pic_id becomes the relevance
     * id and pic_type the model type.
     */
    public MelrarioCloudServiceCreateModeLogRequest(Integer pic_id,String pic_type,String viewType) {
        cmdType_ = 4121;
        this.pic_id = pic_id;
        this.pic_type = pic_type;
        this.viewType = viewType;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        ServiceCreateModeLogRequest request = new ServiceCreateModeLogRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(174);
        request.setRelevanceId(pic_id);
        request.setModelType(pic_type);
        request.setViewType(viewType);
        response = new JsonClient().call(request);
        if (null != response) {
            this.finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }
}
