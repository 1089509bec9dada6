/*
 * Adds digestList, one page of ContentDigestVo items, the same element type that the index, search
 * and subscription replies use.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import java.util.List;

/**
 * 推送内容列表（按时间分页）（响应）
 */
public class QueryPushContentListResponse extends BaseResponse {
	private List<ContentDigestVo> digestList;

	public List<ContentDigestVo> getDigestList() {
		return digestList;
	}

	public void setDigestList(List<ContentDigestVo> digestList) {
		this.digestList = digestList;
	}
}
