/*
 * Sends channelId and userId and gets back a list of ChannelInfoVo, the same element type
 * QueryIndividuationListResponse uses for its channel list.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.QueryVideoChannelResponse;

/**
 * 子频道列表（频道页签）
 */
public class QueryVideoChannelRequest extends BaseRequest<QueryVideoChannelResponse> {
	private Integer channelId;
	/** 当前用户，本地频道按用户选的地域返回 */
	private Integer userId;

	public QueryVideoChannelRequest() {
		super(QueryVideoChannelResponse.class);
	}

	public Integer getChannelId() {
		return channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
}
