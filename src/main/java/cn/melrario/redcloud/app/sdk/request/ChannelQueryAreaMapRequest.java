/*
 * Has no fields of its own, so the body holds only the inherited version and siteId; replies parse
 * into ChannelQueryAreaMapResponse.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.ChannelQueryAreaMapResponse;

/**
 * 查询区域列表
 */
public class ChannelQueryAreaMapRequest extends BaseRequest<ChannelQueryAreaMapResponse> {
	public ChannelQueryAreaMapRequest() {
		super(ChannelQueryAreaMapResponse.class);
	}
}
