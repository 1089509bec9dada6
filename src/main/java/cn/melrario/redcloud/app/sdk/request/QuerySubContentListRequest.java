/*
 * Sends userId with datetime and pageSize; the reply holds both a content digest list and a
 * hot-channel list, each parsed from its own key.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.QuerySubContentListResponse;

/**
 * 订阅栏目的内容（按时间分页），另带热门栏目
 */
public class QuerySubContentListRequest extends BaseRequest<QuerySubContentListResponse> {
	private Integer userId;
	private String datetime;
	private Integer pageSize;

	public QuerySubContentListRequest() {
		super(QuerySubContentListResponse.class);
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
