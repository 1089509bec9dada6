/*
 * Sends a share record made of userId, contentId, shareMode and shareType; the "Resquest" suffix
 * is stripped in BaseRequest, so it posts to /api/ContentDetailShareLog.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.ContentDetailShareLogResponse;

/**
 * 分享日志
 */
public class ContentDetailShareLogResquest extends BaseRequest<ContentDetailShareLogResponse> {
	private Integer userId;
	private Integer contentId;
	/**
	 * shareMode and shareType are free strings here; no set of allowed values is checked before
	 * sending.
	 */
	private String shareMode;
	private String shareType;

	public ContentDetailShareLogResquest() {
		super(ContentDetailShareLogResponse.class);
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getContentId() {
		return contentId;
	}

	public void setContentId(Integer contentId) {
		this.contentId = contentId;
	}

	public String getShareMode() {
		return shareMode;
	}

	public void setShareMode(String shareMode) {
		this.shareMode = shareMode;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}
}
