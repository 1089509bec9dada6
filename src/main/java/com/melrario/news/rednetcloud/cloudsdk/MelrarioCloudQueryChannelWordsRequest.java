/*
 * Fetches the word entries and top image for one channel from the cloud SDK. ExecuteTask sends the
 * channel id with the site id and app version, then keeps the response. Both getters read from
 * that same response, so a single call supplies both the word list and the image.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryChannelWordsRequest;
import cn.melrario.redcloud.app.sdk.response.QueryChannelWordsResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.site.ChannelWords;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudQueryChannelWordsRequest extends BaseMelrarioCloud {
	public Integer channelId;
	QueryChannelWordsResponse response;

	public MelrarioCloudQueryChannelWordsRequest(Integer channelid) {
		channelId = channelid;
		cmdType_ = 4192;
	}

	@Override
	protected void ExecuteTask() throws ApiException {
		QueryChannelWordsRequest request = new QueryChannelWordsRequest();
		request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
		request.setSiteId(174);
		// The public channelId field is read here, at execution time, so a value assigned to it
		// after construction is the one that gets sent.
		request.setChannelId(channelId);
		response = new JsonClient().call(request);
		if (response != null) {
			finalResult_ = response.isSuccess();
			msg = response.getMessage();
			code = response.getCode();
		}
	}

	public List<ChannelWords> getChannelWordsResponse() {
		// Each getter returns null when no response has been stored yet.
		if (response != null){
			return response.getChannelWordsList();
		}
		return null;
	}
	public String getChannelTopImg() {
		if (response != null){
			return response.getChannelTopImg();
		}
		return null;
	}
}
