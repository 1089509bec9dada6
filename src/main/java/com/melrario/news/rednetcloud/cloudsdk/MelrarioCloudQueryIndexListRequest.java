/*
 * Loads one page of a channel's index feed, filtered by area and paged by a datetime string and a
 * page size. ExecuteTask builds the request from the public fields and keeps the response.
 * Separate getters expose its parts: the banner and digest lists, recommended news, the weather
 * and children attribute objects, and the top-left entry and top-right list. Each getter returns
 * null until a response has been stored.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryIndexListRequest;
import cn.melrario.redcloud.app.sdk.response.QueryIndexListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ChannelExtAttrVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudQueryIndexListRequest extends BaseMelrarioCloud {
	/**
	 * Channel and area ids are held as strings here and passed to the SDK as strings.
	 */
	public String areaId;
	public String channelId;
	public String dateTime;
	/**
	 * Because pageSize is a primitive int, a value is set on every request and defaults to 0 if
	 * never assigned.
	 */
	public int pageSize;
	QueryIndexListResponse response;

	public MelrarioCloudQueryIndexListRequest(String channelid, String areaId, String datetime, int pageSize) {
		this.areaId = areaId;
		channelId = channelid;
		dateTime = datetime;
		this.pageSize = pageSize;
		cmdType_ = 4098;
	}

	@Override
	protected void ExecuteTask() throws ApiException {
		QueryIndexListRequest request = new QueryIndexListRequest();
		request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
		request.setSiteId(174);
		request.setChannelId(channelId);
		request.setDatetime(dateTime);
		// The areaId field is sent as the request's area code.
		request.setAreaCode(areaId);
		request.setPageSize(pageSize);
		response = new JsonClient().call(request);
		if (response != null) {
			finalResult_ = response.isSuccess();
			msg = response.getMessage();
			code = response.getCode();
		}
	}

	public List<ContentDigestVo> getBannerListResponse() {
		if (response != null) {
			return response.getBannerList();
		}
		return null;
	}
	public List<ContentDigestVo> getDigestListResponse() {
		if (response != null) {
			return response.getDigestList();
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
	 * Returns the single top-left entry of the response.
	 */
	public RecommendNewsDetailVo getRecommendNewsDetailVo() {
		if (response != null) {
			return response.getTopLeft();
		}
		return null;
	}
	/**
	 * Returns the top-right entries as a list, as opposed to the single top-left entry above.
	 */
	public List<RecommendNewsDetailVo> getRecommendNewsDetailVos() {
		if (response != null) {
			return response.getTopRight();
		}
		return null;
	}
}
