/*
 * Adds the channel's ChannelWords list and its top image as a String.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.site.ChannelWords;

import java.util.List;

/**
 * 频道词条及头图（响应）
 */
public class QueryChannelWordsResponse extends BaseResponse {
	private List<ChannelWords> channelWordsList;
	/**
	 * A plain String taken from the reply as is; this class does not parse or check it.
	 */
	private String channelTopImg;

	public List<ChannelWords> getChannelWordsList() {
		return channelWordsList;
	}

	public void setChannelWordsList(List<ChannelWords> channelWordsList) {
		this.channelWordsList = channelWordsList;
	}

	public String getChannelTopImg() {
		return channelTopImg;
	}

	public void setChannelTopImg(String channelTopImg) {
		this.channelTopImg = channelTopImg;
	}
}
