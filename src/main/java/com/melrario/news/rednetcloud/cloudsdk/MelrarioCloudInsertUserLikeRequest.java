/*
 * Records a like for a content item within a channel through the cloud SDK. The constructor keeps
 * the content and channel ids and reads the stored user token. ExecuteTask sends them with the
 * user id, site id and app version, keeps the response and copies its status into the base class
 * fields. getResult reads that stored response, so it belongs after ExecuteTask.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.InsertUserLikeRequest;
import cn.melrario.redcloud.app.sdk.response.InsertUserLikeResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

public class MelrarioCloudInsertUserLikeRequest extends BaseMelrarioCloud {
	private Integer mContentId;
	private Integer mChannelId;
	InsertUserLikeResponse response;
	String token;

	public MelrarioCloudInsertUserLikeRequest(Integer contentId, Integer channelId) {
		mContentId = contentId;
		mChannelId = channelId;
		cmdType_ = 4193;
		// The token is captured at construction with "-1" as the default value, so later token
		// changes do not reach this request.
		token = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
	}

	@Override
	protected void ExecuteTask() throws ApiException {
		InsertUserLikeRequest request = new InsertUserLikeRequest();
		request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
		request.setUserId(getUserID());
		request.setSiteId(174);
		request.setToken(token);
		request.setContentId(mContentId);
		request.setChannelId(mChannelId);
		response = new JsonClient().call(request);
		// If call returns null, finalResult_, msg and code keep their earlier values.
		if (response != null) {
			finalResult_ = response.isSuccess();
			msg = response.getMessage();
			code = response.getCode();
		}
	}

	public Boolean getResult() {
		return response.getResult();
	}
}
