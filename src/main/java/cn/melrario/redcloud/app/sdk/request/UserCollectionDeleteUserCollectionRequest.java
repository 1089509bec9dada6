/*
 * Sends userId, token and contentId to /api/UserCollectionDeleteUserCollection; it has the same
 * fields as the insert request and differs only in class, and so in method name and response
 * class.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.UserCollectionDeleteUserCollectionResponse;

/**
 * 删除用户收藏
 */
public class UserCollectionDeleteUserCollectionRequest extends BaseRequest<UserCollectionDeleteUserCollectionResponse> {
	private Integer userId;
	private String token;
	private Integer contentId;

	public UserCollectionDeleteUserCollectionRequest() {
		super(UserCollectionDeleteUserCollectionResponse.class);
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
}
