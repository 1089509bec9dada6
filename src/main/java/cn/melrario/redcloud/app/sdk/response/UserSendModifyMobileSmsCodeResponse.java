/*
 * Holds two strings, status and smsToken, set and read independently; each stays null until its
 * setter runs, and nothing here ties their values together.
 */
package cn.melrario.redcloud.app.sdk.response;

/**
 * 发送修改手机号短信验证码（响应）
 */
public class UserSendModifyMobileSmsCodeResponse extends BaseResponse {
	private String status;
	private String smsToken;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSmsToken() {
		return smsToken;
	}

	public void setSmsToken(String smsToken) {
		this.smsToken = smsToken;
	}
}
