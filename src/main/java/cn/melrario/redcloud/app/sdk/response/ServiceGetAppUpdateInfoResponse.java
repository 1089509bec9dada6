/*
 * Wraps a single SiteAppUpdateConfig; getAppUpdateInfo returns null until setAppUpdateInfo runs,
 * so check it before reading the version name.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.site.SiteAppUpdateConfig;

/**
 * app更新信息（响应）
 */
public class ServiceGetAppUpdateInfoResponse extends BaseResponse {
	private SiteAppUpdateConfig appUpdateInfo;

	public SiteAppUpdateConfig getAppUpdateInfo() {
		return appUpdateInfo;
	}

	public void setAppUpdateInfo(SiteAppUpdateConfig appUpdateInfo) {
		this.appUpdateInfo = appUpdateInfo;
	}
}
