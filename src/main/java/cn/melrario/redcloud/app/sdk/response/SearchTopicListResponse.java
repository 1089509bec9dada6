/*
 * Adds only digestList, with no count, so a caller cannot tell the total number of matching topics
 * from this reply.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import java.util.List;

/**
 * 按名称搜索专题（按时间分页）（响应）
 */
public class SearchTopicListResponse extends BaseResponse {
	private List<ContentDigestVo> digestList;

	public List<ContentDigestVo> getDigestList() {
		return digestList;
	}

	public void setDigestList(List<ContentDigestVo> digestList) {
		this.digestList = digestList;
	}
}
