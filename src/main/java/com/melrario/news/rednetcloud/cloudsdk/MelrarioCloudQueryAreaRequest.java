/*
 * Fetches the site's area map from the cloud SDK without sending a user id or token. ExecuteTask
 * stores the response and copies its success flag, message and code into the base class. getResult
 * then returns the area entries from that stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ChannelQueryAreaMapRequest;
import cn.melrario.redcloud.app.sdk.response.ChannelQueryAreaMapResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.AreaVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudQueryAreaRequest extends BaseMelrarioCloud {
	ChannelQueryAreaMapResponse response;

	public MelrarioCloudQueryAreaRequest() {
		cmdType_ = 4177;
	}

	@Override
	protected void ExecuteTask() throws ApiException {
		ChannelQueryAreaMapRequest request = new ChannelQueryAreaMapRequest();
		request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
		request.setSiteId(174);
		response = new JsonClient().call(request);
		if (response != null) {
			finalResult_ = response.isSuccess();
			msg = response.getMessage();
			code = response.getCode();
		}
	}

	public List<AreaVo> getResult() {
		// Returns null in two cases, before ExecuteTask has stored a response and when the
		// response has no area map, so callers can check one value for both.
		if (response != null && response.getAreaMap() != null) {
			return response.getAreaMap();
		}
		return null;
	}
}
