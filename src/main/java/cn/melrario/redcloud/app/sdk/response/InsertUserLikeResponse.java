/*
 * Adds a Boolean result, which is null when the reply omits the key.
 */
package cn.melrario.redcloud.app.sdk.response;

/**
 * 用户点赞（响应）
 */
public class InsertUserLikeResponse extends BaseResponse {
	private Boolean result;

	public Boolean getResult() {
		return result;
	}

	public void setResult(Boolean result) {
		this.result = result;
	}
}
