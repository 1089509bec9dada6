/*
 * Sends one parent id and receives an untyped map in QueryListByPidResponse.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.QueryListByPidResponse;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 按父栏目查询：infoData 含 "ChannelMapInfo" 及以子栏目 id 为键的内容列表
 */
public class QueryListByPidRequest extends BaseRequest<QueryListByPidResponse> {
	private Integer pId;

	public QueryListByPidRequest() {
		super(QueryListByPidResponse.class);
	}

	/**
	 * Pins the JSON key to "pId" for both writing and reading, instead of whatever name fastjson
	 * would derive from getpId and setpId.
	 */
	@JSONField(name = "pId")
	public Integer getpId() {
		return pId;
	}

	@JSONField(name = "pId")
	public void setpId(Integer pId) {
		this.pId = pId;
	}
}
