/*
 * Holds a list of UserChannelVo entries; the setter keeps the caller's list itself, and the getter
 * gives back null until it is set.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.app.UserChannelVo;

import java.util.List;

/**
 * 热门栏目（不含用户已订阅的）（响应）
 */
public class UserChannelGetHotSubUserChannelResponse extends BaseResponse {
	private List<UserChannelVo> userChannel;

	public List<UserChannelVo> getUserChannel() {
		return userChannel;
	}

	public void setUserChannel(List<UserChannelVo> userChannel) {
		this.userChannel = userChannel;
	}
}
