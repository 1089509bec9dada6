/*
 * Sends pageCount as its only field to /api/ServiceQuerySearchHot; the reply parses into
 * ServiceQuerySearchHotResponse.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.ServiceQuerySearchHotResponse;

/**
 * 热门搜索词
 */
public class ServiceQuerySearchHotRequest extends BaseRequest<ServiceQuerySearchHotResponse> {
	private Integer pageCount;

	public ServiceQuerySearchHotRequest() {
		super(ServiceQuerySearchHotResponse.class);
	}

	public Integer getPageCount() {
		return pageCount;
	}

	public void setPageCount(Integer pageCount) {
		this.pageCount = pageCount;
	}
}
