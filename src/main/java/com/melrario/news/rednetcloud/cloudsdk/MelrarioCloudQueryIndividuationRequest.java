/*
 * Loads one page of a channel's individuation list from the cloud SDK and, unlike the index list
 * query, sends the current user id and a level flag. ExecuteTask builds the request from the
 * public fields and stores the response. Getters expose the banner, digest and channel lists,
 * recommended news, the weather and children attributes, and the top-left and top-right entries.
 * Each getter returns null until ExecuteTask has stored a response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryIndividuationListRequest;
import cn.melrario.redcloud.app.sdk.response.QueryIndividuationListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ChannelExtAttrVo;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudQueryIndividuationRequest extends BaseMelrarioCloud {
	public Integer channelId;
	public String dateTime;
	/**
	 * As a primitive int, pageSize is always sent, with 0 if it was never set.
	 */
	public int pageSize;
	QueryIndividuationListResponse response;

	public MelrarioCloudQueryIndividuationRequest(Integer channelid, String datetime, int pageSize) {
		channelId = channelid;
		dateTime = datetime;
		this.pageSize = pageSize;
		cmdType_ = 4100;
	}

	@Override
	protected void ExecuteTask() throws ApiException {
		QueryIndividuationListRequest request = new QueryIndividuationListRequest();
		request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
		request.setSiteId(174);
		request.setDatetime(dateTime);
		request.setPageSize(pageSize);
		request.setChannelId(channelId);
		request.setUserId(getUserID());
		// The level flag is fixed at 1 for every request built by this class.
		request.setLevelFlag(1);
		response = new JsonClient().call(request);
		if (response != null) {
			finalResult_ = response.isSuccess();
			msg = response.getMessage();
			code = response.getCode();
		}
	}

	public List<ContentDigestVo> getBannerList() {
		if (response != null) {
			return response.getBannerList();
		}
		return null;
	}

	public List<ContentDigestVo> getDigestList() {
		if (response != null) {
			return response.getDigestList();
		}
		return null;
	}
	/**
	 * The channel list is the one part of this response with no counterpart in the index list
	 * query.
	 */
	public List<ChannelInfoVo> getChannelList() {
		if (response != null) {
			return response.getChannelList();
		}
		return null;
	}
	public RecommendNewsVo getRecommendNews() {
		if (response != null) {
			return response.getRecommendNews();
		}
		return null;
	}
	public ChannelExtAttrVo getWeatherInfo() {
		if (response != null) {
			return response.getWeatherInfo();
		}
		return null;
	}
	public ChannelExtAttrVo getChildrenInfo() {
		if (response != null) {
			return response.getChildrenInfo();
		}
		return null;
	}
	/**
	 * Returns the single top-left entry; the method below returns the top-right entries as a list.
	 */
	public RecommendNewsDetailVo getRecommendNewsDetailVo() {
		if (response != null) {
			return response.getTopLeft();
		}
		return null;
	}
	public List<RecommendNewsDetailVo> getRecommendNewsDetailVos() {
		if (response != null) {
			return response.getTopRight();
		}
		return null;
	}
}
