/*
 * Pages through content from the channels the current user subscribes to, using a datetime cursor
 * and a page size. The same call also returns hot channels, which are exposed separately. Both
 * getters read the one stored response, so they return null before ExecuteTask has stored a
 * response or when the SDK call returned null.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QuerySubContentListRequest;
import cn.melrario.redcloud.app.sdk.response.QuerySubContentListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * 当前用户订阅栏目的内容（按时间分页），另带热门栏目
 */
public class MelrarioCloudQuerySubContentListRequest extends BaseMelrarioCloud {
    private String mDatetime;
    private Integer mPageSize;
    QuerySubContentListResponse response;

    public MelrarioCloudQuerySubContentListRequest(String datetime, Integer pageSize) {
        mDatetime = datetime;
        // No default is applied to either value here; they are forwarded unchanged in ExecuteTask.
        mPageSize = pageSize;
        cmdType_ = 4105;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        QuerySubContentListRequest request = new QuerySubContentListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(174);
        // The user id comes from the inherited getUserID, unlike the hot-channel request, which
        // takes it as a constructor argument.
        request.setUserId(getUserID());
        request.setDatetime(mDatetime);
        request.setPageSize(mPageSize);
        response = new JsonClient().call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    public List<ContentDigestVo> getDigestList() {
        if (response != null) {
            return response.getDigestList();
        }
        return null;
    }

    /**
     * Hot channels come from the same response as the digests, so both getters reflect the same
     * call.
     */
    public List<UserChannelVo> getHotChannel() {
        if (response != null) {
            return response.getHotChannel();
        }
        return null;
    }
}
