/*
 * Carries only a status string, with no smsToken, and it stays null until setStatus runs.
 */
package cn.melrario.redcloud.app.sdk.response;

/**
 * 发送注册短信验证码（响应）
 */
public class UserSendPassportSmsCodeResponse extends BaseResponse {
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
