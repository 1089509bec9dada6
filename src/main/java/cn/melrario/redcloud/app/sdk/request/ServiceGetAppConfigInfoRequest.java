/*
 * Sends an osType string and parses the reply into ServiceGetAPPConfigInfoResponse; the method
 * name comes from this class, so it is ServiceGetAppConfigInfo with a lowercase "pp".
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.ServiceGetAPPConfigInfoResponse;

/**
 * app个性化配置信息
 */
public class ServiceGetAppConfigInfoRequest extends BaseRequest<ServiceGetAPPConfigInfoResponse> {
	private String osType;

	public ServiceGetAppConfigInfoRequest() {
		super(ServiceGetAPPConfigInfoResponse.class);
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}
}
