/*
 * Asks for one page of breaking-news items using datetime and pageSize, and parses the list into
 * QueryBreakingNewsListResponse.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.QueryBreakingNewsListResponse;

/**
 * 爆料列表（按时间分页）
 */
public class QueryBreakingNewsListRequest extends BaseRequest<QueryBreakingNewsListResponse> {
	private Integer userId;
	/**
	 * Kept as a String and sent unchanged, so its format is whatever the caller sets; nothing here
	 * parses it.
	 */
	private String datetime;
	private Integer pageSize;
	/**
	 * An Integer rather than a boolean, so leaving it unset is distinct from any number.
	 */
	private Integer isMyself;

	public QueryBreakingNewsListRequest() {
		super(QueryBreakingNewsListResponse.class);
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

	public Integer getIsMyself() {
		return isMyself;
	}

	public void setIsMyself(Integer isMyself) {
		this.isMyself = isMyself;
	}
}
