/*
 * Fetches one topic's data from the cloud SDK by topic id. ExecuteTask keeps the response and
 * copies its status into the base class. The getters read the response's topic data map: the
 * "topicInfo" entry becomes a TopicInfoVo, and the entry under a caller-supplied key becomes a
 * list of digests.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryListByTopicRequest;
import cn.melrario.redcloud.app.sdk.response.QueryListByTopicResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.TopicInfoVo;

import com.alibaba.fastjson.JSON;
import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudQueryListByTopicRequest extends BaseMelrarioCloud {
	private int mTopicId;
	QueryListByTopicResponse response;

	public MelrarioCloudQueryListByTopicRequest(int topicId) {
		cmdType_ = 4169;
		mTopicId = topicId;
	}

	@Override
	protected void ExecuteTask() throws ApiException {
		QueryListByTopicRequest request = new QueryListByTopicRequest();
		request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
		request.setSiteId(174);
		request.setTopicId(mTopicId);
		response = new JsonClient().call(request);
		if (response != null) {
			finalResult_ = response.isSuccess();
			msg = response.getMessage();
			code = response.getCode();
		}
	}

	public TopicInfoVo getTopicInfo() {
		// Returns null when there is no response or the response has no topic data map.
		if (response != null && response.getTopicData() != null) {
			// The map entry is untyped, so it is converted by serializing it to JSON and parsing
			// it back into the target type.
			return JSON.parseObject(JSON.toJSONString(response.getTopicData().get("topicInfo")), TopicInfoVo.class);
		}
		return null;
	}

	/**
	 * The key is the topicId string supplied by the caller, not the mTopicId that was sent in the
	 * request, so the caller must pass the key under which the list is stored.
	 */
	public List<ContentDigestVo> getTopicNewsList(String topicId) {
		if (response != null && response.getTopicData() != null) {
			return JSON.parseArray(JSON.toJSONString(response.getTopicData().get(topicId)), ContentDigestVo.class);
		}
		return null;
	}
}
