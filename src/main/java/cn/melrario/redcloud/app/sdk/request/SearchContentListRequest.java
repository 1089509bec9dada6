/*
 * Sends a keyword string, typeId and the time-paging fields; the reply pairs one page of digests
 * with an Integer totalCount.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.SearchContentListResponse;

/**
 * 按关键字和类型搜索内容（按时间分页），带总数
 */
public class SearchContentListRequest extends BaseRequest<SearchContentListResponse> {
	/**
	 * Sent exactly as set; no trimming or length check happens here.
	 */
	private String keyWords;
	private String datetime;
	private Integer pageSize;
	private Integer typeId;

	public SearchContentListRequest() {
		super(SearchContentListResponse.class);
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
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

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}
}
