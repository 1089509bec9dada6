/*
 * Sends the same paging fields as the index list plus channelId, levelFlag and userId; the reply
 * type extends QueryIndexListResponse, so it holds every index-list block and a channel list as
 * well.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.QueryIndividuationListResponse;

/**
 * 个性化频道列表（按时间分页），另带子频道列表
 */
public class QueryIndividuationListRequest extends BaseRequest<QueryIndividuationListResponse> {
	/**
	 * datetime is a String sent unchanged and pageSize an Integer; neither is validated here.
	 */
	private String datetime;
	private Integer pageSize;
	private Integer channelId;
	private Integer levelFlag;
	/** 当前用户，本地频道按用户选的地域返回 */
	private Integer userId;

	public QueryIndividuationListRequest() {
		super(QueryIndividuationListResponse.class);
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

	public Integer getChannelId() {
		return channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public Integer getLevelFlag() {
		return levelFlag;
	}

	public void setLevelFlag(Integer levelFlag) {
		this.levelFlag = levelFlag;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
}
