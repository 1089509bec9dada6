/*
 * Adds a Boolean flag, which is null when the reply omits it.
 */
package cn.melrario.redcloud.app.sdk.response;

/**
 * 分享日志（响应）
 */
public class ContentDetailShareLogResponse extends BaseResponse {
	private Boolean flag;

	public Boolean getFlag() {
		return flag;
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}
}
