/*
 * Searches channels by channelName with numbered paging (pageNumber) rather than the datetime
 * paging used elsewhere; its reply type QuerySpeciaListResponse does not follow this class's name,
 * so the reply class comes from the constructor, not from the name.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.QuerySpeciaListResponse;

/**
 * 按名称搜索栏目（分页）
 */
public class SearchSpecialListRequest extends BaseRequest<QuerySpeciaListResponse> {
	private Integer userId;
	private String channelName;
	private Integer pageNumber;

	public SearchSpecialListRequest() {
		super(QuerySpeciaListResponse.class);
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public Integer getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}
}
