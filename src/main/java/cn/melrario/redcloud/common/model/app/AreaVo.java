/*
 * Serializable pair of an area code and an area name, with plain accessors.
 */
package cn.melrario.redcloud.common.model.app;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "区域", description = "区域")
public class AreaVo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java serialization from rejecting saved instances because the
	 * default id was recomputed after a class edit.
	 */
	private static final long serialVersionUID = 1L;

	/** 区域编码 */
	private String areaCode;
	/** 区域名称 */
	private String areaName;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
