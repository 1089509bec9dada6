/*
 * Fetches the detail record for one content id from the cloud SDK and sends the current user id
 * along with it. ExecuteTask keeps the response and copies its status into the base class.
 * getResult returns the detail object taken from that response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ContentDetailQueryRequest;
import cn.melrario.redcloud.app.sdk.response.ContentDetailQueryResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDetailVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudQueryContentDetailRequest extends BaseMelrarioCloud {
	private Integer contentId;
	private ContentDetailQueryResponse response;

	public MelrarioCloudQueryContentDetailRequest(Integer id) {
		contentId = id;
		cmdType_ = 4102;
	}

	@Override
	protected void ExecuteTask() throws ApiException {
		ContentDetailQueryRequest request = new ContentDetailQueryRequest();
		request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
		request.setSiteId(174);
		request.setUserId(getUserID());
		request.setContentId(contentId);
		response = new JsonClient().call(request);
		if (response != null) {
			finalResult_ = response.isSuccess();
			msg = response.getMessage();
			code = response.getCode();
		}
	}

	public ContentDetailVo getResult() {
		// Null when ExecuteTask has not yet stored a response or when call returned null.
		if (response != null) {
			return response.getContentDetailVo();
		}
		return null;
	}
}
