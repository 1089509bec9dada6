/*
 * Sends userId and an areaInfo string to /api/UserUpdateInitArea; areaInfo is passed through as
 * text, so any structure inside it is not built or checked here.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.UserUpdateInitAreaResponse;

/**
 * 更新用户初始区域
 */
public class UserUpdateInitAreaRequest extends BaseRequest<UserUpdateInitAreaResponse> {
	private Integer userId;
	private String areaInfo;

	public UserUpdateInitAreaRequest() {
		super(UserUpdateInitAreaResponse.class);
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getAreaInfo() {
		return areaInfo;
	}

	public void setAreaInfo(String areaInfo) {
		this.areaInfo = areaInfo;
	}
}
