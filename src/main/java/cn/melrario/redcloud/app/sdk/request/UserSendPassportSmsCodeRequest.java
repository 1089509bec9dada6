/*
 * Has the same single mobile field as the other SMS-code requests; only the class, and so the
 * endpoint /api/UserSendPassportSmsCode, differs.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.UserSendPassportSmsCodeResponse;

/**
 * 发送注册短信验证码
 */
public class UserSendPassportSmsCodeRequest extends BaseRequest<UserSendPassportSmsCodeResponse> {
	private String mobile;

	public UserSendPassportSmsCodeRequest() {
		super(UserSendPassportSmsCodeResponse.class);
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
