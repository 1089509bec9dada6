/*
 * Sends only a channelId plus the inherited version and siteId, and gets back that channel's word
 * list and a top image string in QueryChannelWordsResponse.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.QueryChannelWordsResponse;

/**
 * 频道词条及头图
 */
public class QueryChannelWordsRequest extends BaseRequest<QueryChannelWordsResponse> {
	private Integer channelId;

	public QueryChannelWordsRequest() {
		super(QueryChannelWordsResponse.class);
	}

	public Integer getChannelId() {
		return channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}
}
