/*
 * Keeps infoData as a String-keyed map of untyped values, so nested values stay as fastjson JSON
 * objects and arrays for the caller to convert.
 */
package cn.melrario.redcloud.app.sdk.response;

import java.util.Map;

/**
 * 按父栏目查询：infoData 含 "ChannelMapInfo" 及以子栏目 id 为键的内容列表（响应）
 */
public class QueryListByPidResponse extends BaseResponse {
	private Map<String, Object> infoData;

	public Map<String, Object> getInfoData() {
		return infoData;
	}

	public void setInfoData(Map<String, Object> infoData) {
		this.infoData = infoData;
	}
}
