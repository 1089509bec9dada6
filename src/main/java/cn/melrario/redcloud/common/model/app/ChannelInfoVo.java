/*
 * Serializable description of one channel: id, name, type, icon, H5 link, display style, priority,
 * status, area code and a local flag. Every field except isLocal is boxed or a reference and
 * starts null. isLocal is a primitive int.
 */
package cn.melrario.redcloud.common.model.app;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "频道信息", description = "频道信息")
public class ChannelInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 频道id */
	private Integer channelId;
	/** 频道名称 */
	private String channelName;
	/** 频道类型1-7 */
	private Integer channelType;
	/** 频道图标 */
	private String channelImg;
	/** H5链接 */
	private String h5Link;
	/** 显示样式 */
	private Integer displayType;
	/** 排序 */
	private Integer priority;
	/** 状态 */
	private Integer stuats;
	/** 区域编码 */
	private String areaCode;
	/** 是否本地频道，1为本地 */
	private int isLocal;

	public Integer getChannelId() {
		return channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * Nothing here enforces the 1 to 7 range given on the field; any Integer, null included, is
	 * stored as given.
	 */
	public Integer getChannelType() {
		return channelType;
	}

	public void setChannelType(Integer channelType) {
		this.channelType = channelType;
	}

	public String getChannelImg() {
		return channelImg;
	}

	public void setChannelImg(String channelImg) {
		this.channelImg = channelImg;
	}

	public String getH5Link() {
		return h5Link;
	}

	public void setH5Link(String h5Link) {
		this.h5Link = h5Link;
	}

	public Integer getDisplayType() {
		return displayType;
	}

	public void setDisplayType(Integer displayType) {
		this.displayType = displayType;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	/**
	 * The bean property name is stuats, taken from this getter and setter as spelled.
	 */
	public Integer getStuats() {
		return stuats;
	}

	public void setStuats(Integer stuats) {
		this.stuats = stuats;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	/**
	 * As a primitive int, a fresh instance reads 0, which by the field's rule means not local;
	 * only 1 marks a local channel.
	 */
	public int getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(int isLocal) {
		this.isLocal = isLocal;
	}
}
