/*
 * Adds one page of digests and an Integer totalCount.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import java.util.List;

/**
 * 按关键字和类型搜索内容（按时间分页），带总数（响应）
 */
public class SearchContentListResponse extends BaseResponse {
	private List<ContentDigestVo> digestList;
	/**
	 * Boxed, so a reply without the key leaves it null rather than zero; check for null before
	 * using it in arithmetic.
	 */
	private Integer totalCount;

	public List<ContentDigestVo> getDigestList() {
		return digestList;
	}

	public void setDigestList(List<ContentDigestVo> digestList) {
		this.digestList = digestList;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}
}
