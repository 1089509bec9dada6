/*
 * Sends one mobile string to /api/UserSendResetPasswordSmsCode; its body has the same shape as the
 * other two SMS-code requests.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.UserSendResetPasswordSmsCodeResponse;

/**
 * 发送重置密码短信验证码
 */
public class UserSendResetPasswordSmsCodeRequest extends BaseRequest<UserSendResetPasswordSmsCodeResponse> {
	private String mobile;

	public UserSendResetPasswordSmsCodeRequest() {
		super(UserSendResetPasswordSmsCodeResponse.class);
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
