/*
 * Sends an areaCode string to /api/ServiceQueryOpenPicList and parses the reply into
 * ServiceQueryOpenPicListResponse; areaCode is a String, as in QueryIndexListRequest.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.ServiceQueryOpenPicListResponse;

/**
 * 开机图列表
 */
public class ServiceQueryOpenPicListRequest extends BaseRequest<ServiceQueryOpenPicListResponse> {
	private String areaCode;

	public ServiceQueryOpenPicListRequest() {
		super(ServiceQueryOpenPicListResponse.class);
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
}
