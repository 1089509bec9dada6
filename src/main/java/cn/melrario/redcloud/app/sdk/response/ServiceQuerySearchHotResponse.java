/*
 * Holds hot search words as SiteSearchHot entries; getSearchHot returns the same list reference
 * that was set, or null if it was never set.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.site.SiteSearchHot;

import java.util.List;

/**
 * 热门搜索词（响应）
 */
public class ServiceQuerySearchHotResponse extends BaseResponse {
	private List<SiteSearchHot> searchHot;

	public List<SiteSearchHot> getSearchHot() {
		return searchHot;
	}

	public void setSearchHot(List<SiteSearchHot> searchHot) {
		this.searchHot = searchHot;
	}
}
