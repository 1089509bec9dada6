/*
 * Sends only userId to /api/UserChannelGetHotSubUserChannel and parses the reply into
 * UserChannelGetHotSubUserChannelResponse.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.UserChannelGetHotSubUserChannelResponse;

/**
 * 热门栏目（不含用户已订阅的）
 */
public class UserChannelGetHotSubUserChannelRequest extends BaseRequest<UserChannelGetHotSubUserChannelResponse> {
	private Integer userId;

	public UserChannelGetHotSubUserChannelRequest() {
		super(UserChannelGetHotSubUserChannelResponse.class);
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
}
