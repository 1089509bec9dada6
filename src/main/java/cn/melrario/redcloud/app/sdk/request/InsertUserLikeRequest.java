/*
 * Sends a like for contentId in channelId for userId with token to /api/InsertUserLike; the
 * reply's Boolean result carries the outcome.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.InsertUserLikeResponse;

/**
 * 用户点赞
 */
public class InsertUserLikeRequest extends BaseRequest<InsertUserLikeResponse> {
	private Integer userId;
	/**
	 * Set by the caller and serialized like any other body field.
	 */
	private String token;
	private Integer contentId;
	private Integer channelId;

	public InsertUserLikeRequest() {
		super(InsertUserLikeResponse.class);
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

	public Integer getContentId() {
		return contentId;
	}

	public void setContentId(Integer contentId) {
		this.contentId = contentId;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}
}
