/*
 * Holds the status fields that every reply type inherits, filled by fastjson from the reply body.
 */
package cn.melrario.redcloud.app.sdk.response;

/**
 * 接口响应基类：success 为 true、code 为 "0" 时表示成功，message 为提示信息。
 */
public class BaseResponse {
	/**
	 * A primitive, so a reply without a success key parses as false rather than null.
	 */
	private boolean success;
	private String code;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
