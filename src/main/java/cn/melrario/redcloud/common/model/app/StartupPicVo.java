/*
 * Serializable startup picture entry: id, picture address and the area code it is tied to.
 */
package cn.melrario.redcloud.common.model.app;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "开机图", description = "开机图")
public class StartupPicVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** id */
	private Integer id;
	/** 图片地址 */
	private String picUrl;
	/** 区域编码 */
	private String areaCode;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * areaCode is a plain String, the same type as AreaVo's code; this class does no lookup
	 * against an area.
	 */
	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
}
