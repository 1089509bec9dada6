/*
 * Extends QueryIndexListResponse with channelList, so one reply fills every index-list field plus
 * the channel list.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import java.util.List;

/**
 * 个性化频道列表（按时间分页），另带子频道列表（响应）
 */
public class QueryIndividuationListResponse extends QueryIndexListResponse {
	private List<ChannelInfoVo> channelList;

	public List<ChannelInfoVo> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<ChannelInfoVo> channelList) {
		this.channelList = channelList;
	}
}
