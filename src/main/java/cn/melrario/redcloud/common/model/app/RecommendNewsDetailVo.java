/*
 * Serializable, reduced content entry for recommended news: id, title, title image, content type,
 * the two topic markers, topic id and an H5 link, each null until set.
 */
package cn.melrario.redcloud.common.model.app;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "推荐新闻内容", description = "推荐新闻内容")
public class RecommendNewsDetailVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 内容id */
	private Integer contentId;
	/** 标题 */
	private String title;
	/** 标题图 */
	private String titleImg;
	/** 内容类型 */
	private Integer contentType;
	/** 0--普通,2--专题 */
	private Integer specialType;
	/** 1--专题 */
	private Integer topicFlag;
	/** 专题id */
	private Integer topicId;
	/** H5链接 */
	private String h5Link;

	public Integer getContentId() {
		return contentId;
	}

	public void setContentId(Integer contentId) {
		this.contentId = contentId;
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

	public Integer getContentType() {
		return contentType;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}

	/**
	 * These are the same two topic markers as in ContentDigestVo. Per the field comments,
	 * specialType 2 and topicFlag 1 each signal a topic, and they are stored independently.
	 */
	public Integer getSpecialType() {
		return specialType;
	}

	public void setSpecialType(Integer specialType) {
		this.specialType = specialType;
	}

	public Integer getTopicFlag() {
		return topicFlag;
	}

	public void setTopicFlag(Integer topicFlag) {
		this.topicFlag = topicFlag;
	}

	public Integer getTopicId() {
		return topicId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	/**
	 * h5Link is a plain string; the setter does no URL check or normalisation.
	 */
	public String getH5Link() {
		return h5Link;
	}

	public void setH5Link(String h5Link) {
		this.h5Link = h5Link;
	}
}
