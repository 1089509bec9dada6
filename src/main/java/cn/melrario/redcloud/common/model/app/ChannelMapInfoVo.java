/*
 * Serializable parent channel: its own id and name plus a list of ChannelInfoVo children, forming
 * a two-level channel tree.
 */
package cn.melrario.redcloud.common.model.app;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.List;

@ApiModel(value = "父栏目信息", description = "父栏目信息")
public class ChannelMapInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 栏目id */
	private Integer channelId;
	/** 栏目名称 */
	private String channelName;
	/** 二级栏目 */
	private List<ChannelInfoVo> channelList;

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
	 * Returns the stored list itself, null until set, so edits through it change this object's
	 * children.
	 */
	public List<ChannelInfoVo> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<ChannelInfoVo> channelList) {
		this.channelList = channelList;
	}
}
