/*
 * Sends one mobile string to /api/UserSendModifyMobileSmsCode; the number is not formatted or
 * checked here.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.UserSendModifyMobileSmsCodeResponse;

/**
 * 发送修改手机号短信验证码
 */
public class UserSendModifyMobileSmsCodeRequest extends BaseRequest<UserSendModifyMobileSmsCodeResponse> {
	private String mobile;

	public UserSendModifyMobileSmsCodeRequest() {
		super(UserSendModifyMobileSmsCodeResponse.class);
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
