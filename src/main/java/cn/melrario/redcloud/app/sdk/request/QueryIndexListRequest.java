/*
 * Asks for one page of a channel's index list by channelId, datetime, areaCode and pageSize; the
 * reply carries the banner, digest and other blocks of QueryIndexListResponse.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.QueryIndexListResponse;

/**
 * 频道首页列表（按时间分页）
 */
public class QueryIndexListRequest extends BaseRequest<QueryIndexListResponse> {
	/**
	 * channelId is a String here, unlike the Integer in most other requests, so its JSON value is
	 * a string.
	 */
	private String channelId;
	private String datetime;
	private String areaCode;
	private Integer pageSize;

	public QueryIndexListRequest() {
		super(QueryIndexListResponse.class);
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
