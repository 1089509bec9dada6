/*
 * Reply class of SearchSpecialListRequest; it adds a userChannel list of UserChannelVo, the same
 * element type as the hot-channel list in QuerySubContentListResponse.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.app.UserChannelVo;

import java.util.List;

/**
 * 按名称搜索栏目（分页）（响应）
 */
public class QuerySpeciaListResponse extends BaseResponse {
	private List<UserChannelVo> userChannel;

	public List<UserChannelVo> getUserChannel() {
		return userChannel;
	}

	public void setUserChannel(List<UserChannelVo> userChannel) {
		this.userChannel = userChannel;
	}
}
