/*
 * Serializable record tying a user id to one channel's id, name and icon, plus a subscription
 * status.
 */
package cn.melrario.redcloud.common.model.app;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "用户栏目", description = "用户栏目")
public class UserChannelVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 栏目id */
	private Integer channelId;
	/** 栏目名称 */
	private String channelName;
	/** 栏目图标 */
	private String channelImg;
	/** 用户id */
	private Integer userId;
	/** 订阅状态 */
	private String status;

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

	public String getChannelImg() {
		return channelImg;
	}

	public void setChannelImg(String channelImg) {
		this.channelImg = channelImg;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	 * status is a String, not a number or boolean, so comparisons must use equals on its text; its
	 * allowed values are not checked here.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
