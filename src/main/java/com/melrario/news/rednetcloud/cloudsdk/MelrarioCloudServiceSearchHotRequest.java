/*
 * Fetches hot search terms. The constructor keeps a page count, ExecuteTask sends it with the app
 * version and site id 174 and records success, message and code, and getResult returns the reply's
 * hot-search list.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ServiceQuerySearchHotRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceQuerySearchHotResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.site.SiteSearchHot;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * 热门搜索
 */

public class MelrarioCloudServiceSearchHotRequest extends BaseMelrarioCloud {
    ServiceQuerySearchHotResponse response;
    private Integer mPageCount;

    /**
     * The int argument is boxed into the Integer field, so the request always carries a non-null
     * page count.
     */
    public MelrarioCloudServiceSearchHotRequest(int pageCount) {
        cmdType_ = 4118;
        this.mPageCount = pageCount;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        ServiceQuerySearchHotRequest request = new ServiceQuerySearchHotRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(174);
        request.setPageCount(mPageCount);
        response = new JsonClient().call(request);
        if (null != response) {
            this.finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }

    /**
     * Reads response directly, so call it only after ExecuteTask has stored a reply.
     */
    public List<SiteSearchHot> getResult() {
        return response.getSearchHot();
    }
}
