/*
 * Sends datetime, deviceId and userId to fetch a page of pushed content as a digest list; unlike
 * the other time-paged requests here, it carries no pageSize field.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.QueryPushContentListResponse;

/**
 * 推送内容列表（按时间分页）
 */
public class QueryPushContentListRequest extends BaseRequest<QueryPushContentListResponse> {
	private String datetime;
	private Integer deviceId;
	private Integer userId;

	public QueryPushContentListRequest() {
		super(QueryPushContentListResponse.class);
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
}
