/*
 * Serializable summary of one content item for a list: id, title, type codes, topic markers and
 * id, display styles, title image, H5 link, video fields and a sort time. Only sortDate gets
 * special handling, through a fastjson date pattern. Everything else is stored and returned as
 * given.
 */
package cn.melrario.redcloud.common.model.app;

import com.alibaba.fastjson.annotation.JSONField;
import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.Date;

@ApiModel(value = "内容摘要", description = "内容摘要")
public class ContentDigestVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 内容id */
	private Integer contentId;
	/** 标题 */
	private String title;
	/** 内容类型 */
	private Integer contentType;
	/** 0--普通,2--专题 */
	private Integer specialType;
	/** 1--专题 */
	private Integer topicFlag;
	/** 专题id */
	private Integer topicId;
	/** 专题显示样式 */
	private Integer topicShowType;
	/** 列表显示样式 */
	private Integer contentShowType;
	/** 标题图样式 */
	private Integer titlePicsType;
	/** 标题图 */
	private String titleImg;
	/** H5链接 */
	private String h5Link;
	/** 视频地址 */
	private String mediaPath;
	/** 腾讯云视频fileId */
	private String tencentFileId;
	/** 腾讯云视频appId */
	private String subAppId;
	/** 视频类型,2--腾讯云 */
	private Integer videoType;
	/** 排序时间 */
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date sortDate;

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

	public Integer getContentType() {
		return contentType;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}

	/**
	 * Two fields mark topics with different codes, specialType with 2 and topicFlag with 1, per
	 * the field comments. Nothing here keeps them in step, so checking one says nothing about the
	 * other.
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

	/**
	 * topicId is a separate Integer and stays null until set, whatever the two topic markers hold.
	 */
	public Integer getTopicId() {
		return topicId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public Integer getTopicShowType() {
		return topicShowType;
	}

	public void setTopicShowType(Integer topicShowType) {
		this.topicShowType = topicShowType;
	}

	/**
	 * contentShowType and topicShowType are distinct display codes, both plain Integers with no
	 * allowed range checked here.
	 */
	public Integer getContentShowType() {
		return contentShowType;
	}

	public void setContentShowType(Integer contentShowType) {
		this.contentShowType = contentShowType;
	}

	public Integer getTitlePicsType() {
		return titlePicsType;
	}

	public void setTitlePicsType(Integer titlePicsType) {
		this.titlePicsType = titlePicsType;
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

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public String getTencentFileId() {
		return tencentFileId;
	}

	public void setTencentFileId(String tencentFileId) {
		this.tencentFileId = tencentFileId;
	}

	public String getSubAppId() {
		return subAppId;
	}

	public void setSubAppId(String subAppId) {
		this.subAppId = subAppId;
	}

	/**
	 * Per the field comment, 2 marks the kind of video that goes with tencentFileId and subAppId.
	 * It is boxed, so compare it with equals or after a null check, not with ==.
	 */
	public Integer getVideoType() {
		return videoType;
	}

	public void setVideoType(Integer videoType) {
		this.videoType = videoType;
	}

	/**
	 * sortDate is written and parsed by fastjson with the yyyy-MM-dd HH:mm:ss pattern, not as a
	 * numeric timestamp. The getter returns the same mutable Date, so changing it alters this
	 * object.
	 */
	public Date getSortDate() {
		return sortDate;
	}

	public void setSortDate(Date sortDate) {
		this.sortDate = sortDate;
	}
}
