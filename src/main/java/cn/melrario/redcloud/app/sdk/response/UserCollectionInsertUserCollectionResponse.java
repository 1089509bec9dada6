/*
 * Unlike the Boolean results in sibling responses, result here is a primitive boolean, so an unset
 * value reads false.
 */
package cn.melrario.redcloud.app.sdk.response;

/**
 * 添加用户收藏（响应）
 */
public class UserCollectionInsertUserCollectionResponse extends BaseResponse {
	private boolean result;

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
