/*
 * Sends one topicId; the reply's topicData is an untyped map, so callers must convert its entries
 * themselves.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.QueryListByTopicResponse;

/**
 * 专题内容：topicData 含 "topicInfo" 及以专题 id 为键的内容列表
 */
public class QueryListByTopicRequest extends BaseRequest<QueryListByTopicResponse> {
	private Integer topicId;

	public QueryListByTopicRequest() {
		super(QueryListByTopicResponse.class);
	}

	public Integer getTopicId() {
		return topicId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}
}
