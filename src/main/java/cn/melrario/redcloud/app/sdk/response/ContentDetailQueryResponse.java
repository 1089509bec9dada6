/*
 * Adds one contentDetailVo object to the base status fields; it stays null when the reply has no
 * such key, so check success and null before use.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;

/**
 * 内容详情（响应）
 */
public class ContentDetailQueryResponse extends BaseResponse {
	private ContentDetailVo contentDetailVo;

	public ContentDetailVo getContentDetailVo() {
		return contentDetailVo;
	}

	public void setContentDetailVo(ContentDetailVo contentDetailVo) {
		this.contentDetailVo = contentDetailVo;
	}
}
