/*
 * Adds the page of BreakingNewsVo items as breakingNewsList; the field is null, not empty, when
 * the reply lacks the key.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.app.BreakingNewsVo;

import java.util.List;

/**
 * 爆料列表（按时间分页）（响应）
 */
public class QueryBreakingNewsListResponse extends BaseResponse {
	private List<BreakingNewsVo> breakingNewsList;

	public List<BreakingNewsVo> getBreakingNewsList() {
		return breakingNewsList;
	}

	public void setBreakingNewsList(List<BreakingNewsVo> breakingNewsList) {
		this.breakingNewsList = breakingNewsList;
	}
}
