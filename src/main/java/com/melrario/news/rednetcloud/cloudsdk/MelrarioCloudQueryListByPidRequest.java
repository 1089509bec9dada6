/*
 * Fetches content grouped under a parent id from the cloud SDK and keeps the response's info map.
 * The getters turn entries of that untyped map into typed objects with a fastjson round trip: the
 * "ChannelMapInfo" entry becomes column info, and the entry keyed by a channel id becomes a list
 * of digests. The operation type is only stored and handed back to the caller; it is never sent in
 * the request.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryListByPidRequest;
import cn.melrario.redcloud.app.sdk.response.QueryListByPidResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ChannelMapInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.alibaba.fastjson.JSON;
import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;
import java.util.Map;

public class MelrarioCloudQueryListByPidRequest extends BaseMelrarioCloud {


	private QueryListByPidResponse response;
    private Map<String, Object> mResult;
    private int mSubColumnId;
    /**
     * The "none" initial value is always replaced by the constructor argument, even when that
     * argument is null.
     */
    private String mOperationType = "none";


    public MelrarioCloudQueryListByPidRequest(int subColumnId, String operationType) {
		mOperationType = operationType;
        cmdType_ = 4099;
        mSubColumnId = subColumnId;
	}



	@Override
	protected void ExecuteTask() throws ApiException {
		QueryListByPidRequest request = new QueryListByPidRequest();
		request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
		request.setSiteId(174);
        // The sub-column id passed to the constructor is sent as the parent id.
        request.setpId(mSubColumnId);
		response = new JsonClient().call(request);
		// mResult is null when the response is null, and both getters check it before reading.
		mResult = response != null ? response.getInfoData() : null;
		if (response != null) {
			finalResult_ = response.isSuccess();
			msg = response.getMessage();
			code = response.getCode();
		}
	}

    public ChannelMapInfoVo getSubColumnInfo() {
		if (mResult != null) {
			// The map value is untyped, so it is serialized to JSON and parsed back as
			// ChannelMapInfoVo.
			return JSON.parseObject(JSON.toJSONString(mResult.get("ChannelMapInfo")), ChannelMapInfoVo.class);
		}
		return null;
	}
    /**
     * The map is keyed by channel id strings, and each value is parsed as an array of
     * ContentDigestVo.
     */
    public List<ContentDigestVo> getCategoryNewsList(String channelId) {
		if (mResult != null) {
			return JSON.parseArray(JSON.toJSONString(mResult.get(channelId)), ContentDigestVo.class);
		}
		return null;
	}
    public String getOperationType() {
        return mOperationType;
    }


}
