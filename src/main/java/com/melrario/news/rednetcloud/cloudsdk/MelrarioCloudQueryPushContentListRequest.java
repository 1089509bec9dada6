/*
 * Queries push content for a device, starting from a datetime string, and sends the current user
 * id with the request. ExecuteTask keeps the response and copies its success flag, message and
 * code into the base class. getBannerList returns the digest list taken from that stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryPushContentListRequest;
import cn.melrario.redcloud.app.sdk.response.QueryPushContentListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudQueryPushContentListRequest extends BaseMelrarioCloud {
	public String dateTime;
	public Integer deviceId;
	QueryPushContentListResponse response;

	public MelrarioCloudQueryPushContentListRequest(String datetime, Integer deviceid) {
		dateTime = datetime;
		deviceId = deviceid;
		cmdType_ = 4101;
	}

	@Override
	protected void ExecuteTask() throws ApiException {
		QueryPushContentListRequest request = new QueryPushContentListRequest();
		request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
		request.setSiteId(174);
		request.setDatetime(dateTime);
		// The device id is sent as an Integer together with the user id.
		request.setDeviceId(deviceId);
		request.setUserId(getUserID());
		response = new JsonClient().call(request);
		if (response != null) {
			finalResult_ = response.isSuccess();
			msg = response.getMessage();
			code = response.getCode();
		}
	}

	public List<ContentDigestVo> getBannerList() {
		// Returns the response's digest list.
		return response.getDigestList();
	}
}
