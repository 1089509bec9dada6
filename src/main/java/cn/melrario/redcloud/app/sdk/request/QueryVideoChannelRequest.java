package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.QueryVideoChannelResponse;

/**
 * 子频道列表（频道页签）
 */
public class QueryVideoChannelRequest extends BaseRequest<QueryVideoChannelResponse> {
	private Integer channelId;

	public QueryVideoChannelRequest() {
		super(QueryVideoChannelResponse.class);
	}

	public Integer getChannelId() {
		return channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}
}
