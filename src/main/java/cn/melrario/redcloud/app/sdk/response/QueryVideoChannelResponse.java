/*
 * Adds channelList of ChannelInfoVo; this field matches the one QueryIndividuationListResponse
 * adds, though the two classes are not related by inheritance.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import java.util.List;

/**
 * 子频道列表（频道页签）（响应）
 */
public class QueryVideoChannelResponse extends BaseResponse {
	private List<ChannelInfoVo> channelList;

	public List<ChannelInfoVo> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<ChannelInfoVo> channelList) {
		this.channelList = channelList;
	}
}
