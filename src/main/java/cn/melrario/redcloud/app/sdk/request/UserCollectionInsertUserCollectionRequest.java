/*
 * Sends userId, token and contentId to /api/UserCollectionInsertUserCollection; nothing here
 * checks that the fields are set before JsonClient posts them.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.UserCollectionInsertUserCollectionResponse;

/**
 * 添加用户收藏
 */
public class UserCollectionInsertUserCollectionRequest extends BaseRequest<UserCollectionInsertUserCollectionResponse> {
	private Integer userId;
	private String token;
	private Integer contentId;

	public UserCollectionInsertUserCollectionRequest() {
		super(UserCollectionInsertUserCollectionResponse.class);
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
