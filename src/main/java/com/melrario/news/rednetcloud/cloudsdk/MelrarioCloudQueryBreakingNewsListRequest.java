/*
 * Loads a page of breaking news from the cloud SDK, positioned by a datetime string and sized by
 * pageSize, with an optional isMyself filter. The constructor stores these values in public fields
 * and ExecuteTask reads them when it builds the request. getBreakingNewsList returns the list held
 * in the stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryBreakingNewsListRequest;
import cn.melrario.redcloud.app.sdk.response.QueryBreakingNewsListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.BreakingNewsVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudQueryBreakingNewsListRequest extends BaseMelrarioCloud {
	public String dateTime;
	public Integer pageSize;
	public Integer isMyself;
	QueryBreakingNewsListResponse response;

	public MelrarioCloudQueryBreakingNewsListRequest(String datetime, Integer pageSize, Integer isMyself) {
		dateTime = datetime;
		this.pageSize = pageSize;
		this.isMyself = isMyself;
		cmdType_ = 4182;
	}

	@Override
	protected void ExecuteTask() throws ApiException {
		QueryBreakingNewsListRequest request = new QueryBreakingNewsListRequest();
		request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
		request.setUserId(getUserID());
		request.setSiteId(174);
		request.setDatetime(dateTime);
		request.setPageSize(pageSize);
		// isMyself may be null; in that case its setter is skipped and the field stays unset on
		// the SDK request.
		if (isMyself != null){
			request.setIsMyself(isMyself);
		}
		response = new JsonClient().call(request);
		if (response != null) {
			finalResult_ = response.isSuccess();
			msg = response.getMessage();
			code = response.getCode();
		}
	}

	public List<BreakingNewsVo> getBreakingNewsList() {
		// Null until ExecuteTask has stored a response.
		if (response != null){
			return response.getBreakingNewsList();
		}
		return null;
	}
}
