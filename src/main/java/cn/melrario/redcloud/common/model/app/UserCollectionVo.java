/*
 * Serializable entry for one collected content item: id, type, title, title image and H5 link,
 * with no user id of its own.
 */
package cn.melrario.redcloud.common.model.app;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "用户收藏", description = "用户收藏")
public class UserCollectionVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 内容id */
	private Integer contentId;
	/** 内容类型 */
	private Integer contentType;
	/** 标题 */
	private String title;
	/** 标题图 */
	private String titleImg;
	/** H5链接 */
	private String h5Link;

	/**
	 * contentId and contentType are boxed Integers, so either may be null and must be checked
	 * before unboxing. Compare them with equals rather than ==.
	 */
	public Integer getContentId() {
		return contentId;
	}

	public void setContentId(Integer contentId) {
		this.contentId = contentId;
	}

	public Integer getContentType() {
		return contentType;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleImg() {
		return titleImg;
	}

	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}

	public String getH5Link() {
		return h5Link;
	}

	public void setH5Link(String h5Link) {
		this.h5Link = h5Link;
	}
}
