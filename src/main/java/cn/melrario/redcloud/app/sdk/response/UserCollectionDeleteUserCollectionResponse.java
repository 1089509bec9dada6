/*
 * Carries one Boolean outcome; because it is boxed, it is null rather than false when never set.
 */
package cn.melrario.redcloud.app.sdk.response;

/**
 * 删除用户收藏（响应）
 */
public class UserCollectionDeleteUserCollectionResponse extends BaseResponse {
	private Boolean result;

	public Boolean getResult() {
		return result;
	}

	public void setResult(Boolean result) {
		this.result = result;
	}
}
