/*
 * Adds the areaMap of AreaVo to the base status fields; it is held as a List.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.app.AreaVo;

import java.util.List;

/**
 * 查询区域列表（响应）
 */
public class ChannelQueryAreaMapResponse extends BaseResponse {
	private List<AreaVo> areaMap;

	public List<AreaVo> getAreaMap() {
		return areaMap;
	}

	public void setAreaMap(List<AreaVo> areaMap) {
		this.areaMap = areaMap;
	}
}
