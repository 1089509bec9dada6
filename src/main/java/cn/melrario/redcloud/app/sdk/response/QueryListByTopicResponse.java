/*
 * Keeps topicData untyped, as QueryListByPidResponse does, so nested values come back as fastjson
 * JSON objects and arrays.
 */
package cn.melrario.redcloud.app.sdk.response;

import java.util.Map;

/**
 * 专题内容：topicData 含 "topicInfo" 及以专题 id 为键的内容列表（响应）
 */
public class QueryListByTopicResponse extends BaseResponse {
	private Map<String, Object> topicData;

	public Map<String, Object> getTopicData() {
		return topicData;
	}

	public void setTopicData(Map<String, Object> topicData) {
		this.topicData = topicData;
	}
}
