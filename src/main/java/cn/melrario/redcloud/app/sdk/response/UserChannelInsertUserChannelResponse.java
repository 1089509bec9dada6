/*
 * Carries a single boxed Boolean result, which reads as null, not false, until set.
 */
package cn.melrario.redcloud.app.sdk.response;

/**
 * 订阅栏目（响应）
 */
public class UserChannelInsertUserChannelResponse extends BaseResponse {
	private Boolean result;

	public Boolean getResult() {
		return result;
	}

	public void setResult(Boolean result) {
		this.result = result;
	}
}
