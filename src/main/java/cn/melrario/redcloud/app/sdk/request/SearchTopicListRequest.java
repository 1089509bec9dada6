/*
 * Searches topics by topicName with datetime and pageSize paging; the reply is only a digest list,
 * with no total count, unlike the content search.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.SearchTopicListResponse;

/**
 * 按名称搜索专题（按时间分页）
 */
public class SearchTopicListRequest extends BaseRequest<SearchTopicListResponse> {
	private Integer pageSize;
	/**
	 * A String sent unchanged; its format is not checked here.
	 */
	private String datetime;
	private String topicName;

	public SearchTopicListRequest() {
		super(SearchTopicListResponse.class);
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
}
