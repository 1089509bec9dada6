/*
 * Has no fields of its own; it posts to /api/ServiceGetAppUpdateInfo with only version and siteId
 * in the body.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.ServiceGetAppUpdateInfoResponse;

/**
 * app更新信息
 */
public class ServiceGetAppUpdateInfoRequest extends BaseRequest<ServiceGetAppUpdateInfoResponse> {
	public ServiceGetAppUpdateInfoRequest() {
		super(ServiceGetAppUpdateInfoResponse.class);
	}
}
