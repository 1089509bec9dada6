/*
 * Sends userId and token without a content id to /api/UserCollectionGetAllUserCollection, parsing
 * the reply into UserCollectionGetAllUserCollectionResponse.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.UserCollectionGetAllUserCollectionResponse;

/**
 * 用户全部收藏
 */
public class UserCollectionGetAllUserCollectionRequest extends BaseRequest<UserCollectionGetAllUserCollectionResponse> {
	private Integer userId;
	private String token;

	public UserCollectionGetAllUserCollectionRequest() {
		super(UserCollectionGetAllUserCollectionResponse.class);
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
}
