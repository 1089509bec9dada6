/*
 * Searches content by keywords and type one page at a time. The constructor stores the keywords,
 * datetime cursor, page size and type id, and ExecuteTask sends them with the version and site id
 * 174. Unlike the other requests shown, it sends no user id. getResult and getTotalCount both read
 * the single stored response and return null until a non-null one exists.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.SearchContentListRequest;
import cn.melrario.redcloud.app.sdk.response.SearchContentListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 * 按关键字和搜索类型搜索内容，datetime 为上一页最后一条的排序时间（第一页为 null）
 */
public class MelrarioCloudSearchContentListRequest extends BaseMelrarioCloud {
    private String mKeyWords;
    private String mDatetime;
    private Integer mPageSize;
    private Integer mTypeId;
    SearchContentListResponse response;

    public MelrarioCloudSearchContentListRequest(String keyWords, String datetime, Integer pageSize, Integer typeId) {
        mKeyWords = keyWords;
        mDatetime = datetime;
        mPageSize = pageSize;
        mTypeId = typeId;
        // Each page needs a new instance with its own cursor, since the fields are set only here.
        cmdType_ = 4103;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        SearchContentListRequest request = new SearchContentListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(174);
        request.setKeyWords(mKeyWords);
        request.setDatetime(mDatetime);
        request.setPageSize(mPageSize);
        request.setTypeId(mTypeId);
        response = new JsonClient().call(request);
        if (null != response) {
            this.finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }

    /**
     * Only the last response is held, so callers that show several pages must collect the lists
     * themselves.
     */
    public List<ContentDigestVo> getResult() {
        if (null != response) {
            return response.getDigestList();
        }
        return null;
    }

    /**
     * 符合条件的内容总数（不只是本页）
     */
    public Integer getTotalCount() {
        // The total can exceed the size of one page; for example, with pageSize 20 and 53 matches,
        // getResult holds at most 20 items while this returns 53.
        if (null != response) {
            return response.getTotalCount();
        }
        return null;
    }
}
