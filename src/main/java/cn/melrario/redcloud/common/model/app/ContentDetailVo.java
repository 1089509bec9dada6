/*
 * Serializable full view of one content item: id, title, release date, source, click and comment
 * counts, body text, type and display codes, media and video fields, a vote link, the owning Topic
 * and a list of ContentDigestVo recommendations. Every field is boxed or a reference and starts
 * null. The accessors only store and return values, with no checks or conversions.
 */
package cn.melrario.redcloud.common.model.app;

import cn.melrario.redcloud.common.model.topic.Topic;
import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.List;

@ApiModel(value = "内容详情", description = "内容详情")
public class ContentDetailVo implements Serializable {
	/**
	 * With a fixed version id, changing fields does not by itself make Java serialization refuse
	 * instances written earlier.
	 */
	private static final long serialVersionUID = 1L;

	/** 内容id */
	private Integer contentId;
	/** 标题 */
	private String title;
	/** 发布时间 yyyy-MM-dd HH:mm:ss */
	private String releaseDate;
	/** 来源 */
	private String brand;
	/** 点击数 */
	private Integer contentClicks;
	/** 评论数 */
	private Integer commentCount;
	/** 正文 */
	private String contentTex;
	/** 内容类型 */
	private Integer contentType;
	/** 显示样式 */
	private Integer contentShowType;
	/** 媒体类型,3--VR */
	private String mediaType;
	/** 视频封面 */
	private String mediaImg;
	/** 视频地址 */
	private String mediaPath;
	/** 视频大小 */
	private String mediaSize;
	/** 时长 */
	private String duration;
	/** 腾讯云视频fileId */
	private String tencentFileId;
	/** 腾讯云视频appId */
	private String subAppId;
	/** 视频类型,2--腾讯云 */
	private Integer videoType;
	/** 投票链接 */
	private String voteLink;
	/** 所属专题 */
	private Topic topic;
	/** 相关推荐 */
	private List<ContentDigestVo> contentInfoList;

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

	/**
	 * releaseDate is a plain String, unlike the annotated Date in ContentDigestVo, so nothing here
	 * parses it. The yyyy-MM-dd HH:mm:ss shape is only the field comment's convention.
	 */
	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public Integer getContentClicks() {
		return contentClicks;
	}

	public void setContentClicks(Integer contentClicks) {
		this.contentClicks = contentClicks;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public String getContentTex() {
		return contentTex;
	}

	public void setContentTex(String contentTex) {
		this.contentTex = contentTex;
	}

	public Integer getContentType() {
		return contentType;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}

	public Integer getContentShowType() {
		return contentShowType;
	}

	public void setContentShowType(Integer contentShowType) {
		this.contentShowType = contentShowType;
	}

	/**
	 * mediaType is a String, so the VR code from the field comment must be compared as the text
	 * "3". Comparing it with the number 3, or with the Integer videoType, will not match.
	 */
	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaImg() {
		return mediaImg;
	}

	public void setMediaImg(String mediaImg) {
		this.mediaImg = mediaImg;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public String getMediaSize() {
		return mediaSize;
	}

	public void setMediaSize(String mediaSize) {
		this.mediaSize = mediaSize;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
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
	 * The field comments tie videoType 2 to tencentFileId and subAppId. Those are plain strings
	 * stored alongside, and nothing here requires them to be set when videoType is 2.
	 */
	public Integer getVideoType() {
		return videoType;
	}

	public void setVideoType(Integer videoType) {
		this.videoType = videoType;
	}

	public String getVoteLink() {
		return voteLink;
	}

	public void setVoteLink(String voteLink) {
		this.voteLink = voteLink;
	}

	/**
	 * Returns the Topic reference as set, or null unless setTopic was called.
	 */
	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

	/**
	 * The recommendation list is held by reference; null and empty stay distinct, since nothing
	 * here substitutes an empty list.
	 */
	public List<ContentDigestVo> getContentInfoList() {
		return contentInfoList;
	}

	public void setContentInfoList(List<ContentDigestVo> contentInfoList) {
		this.contentInfoList = contentInfoList;
	}
}
