/*
 * Holds a list of StartupPicVo entries, stored and returned by reference; it is null, not empty,
 * until setStartupPicList runs.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.app.StartupPicVo;

import java.util.List;

/**
 * 开机图列表（响应）
 */
public class ServiceQueryOpenPicListResponse extends BaseResponse {
	private List<StartupPicVo> startupPicList;

	public List<StartupPicVo> getStartupPicList() {
		return startupPicList;
	}

	public void setStartupPicList(List<StartupPicVo> startupPicList) {
		this.startupPicList = startupPicList;
	}
}
