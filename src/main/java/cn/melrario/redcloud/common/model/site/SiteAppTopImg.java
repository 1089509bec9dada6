/*
 * Serializable top background image: an id and the image address.
 */
package cn.melrario.redcloud.common.model.site;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "顶部背景图", description = "顶部背景图")
public class SiteAppTopImg implements Serializable {
	private static final long serialVersionUID = 1L;

	/** id */
	private Integer id;
	/** 图片地址 */
	private String imgUrl;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * imgUrl is stored exactly as given, with no check that it is a valid address.
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
