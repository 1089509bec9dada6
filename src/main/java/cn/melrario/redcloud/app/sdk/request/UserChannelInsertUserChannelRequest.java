/*
 * Sends userId, token and channelId to /api/UserChannelInsertUserChannel; the token is serialized
 * as an ordinary body field, like the ids.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.UserChannelInsertUserChannelResponse;

/**
 * 订阅栏目
 */
public class UserChannelInsertUserChannelRequest extends BaseRequest<UserChannelInsertUserChannelResponse> {
	private Integer userId;
	private String token;
	private Integer channelId;

	public UserChannelInsertUserChannelRequest() {
		super(UserChannelInsertUserChannelResponse.class);
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}
}
