/*
 * Asks for one item's detail by contentId, with userId also sent; the reply parses into
 * ContentDetailQueryResponse, whose single field holds the detail.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.ContentDetailQueryResponse;

/**
 * 内容详情
 */
public class ContentDetailQueryRequest extends BaseRequest<ContentDetailQueryResponse> {
	private Integer userId;
	private Integer contentId;

	public ContentDetailQueryRequest() {
		super(ContentDetailQueryResponse.class);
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
}
