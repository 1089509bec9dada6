/*
 * Adds two independent lists, content digests and hot channels; each is parsed from its own key,
 * and either can be null while the other is set.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import java.util.List;

/**
 * 订阅栏目的内容（按时间分页），另带热门栏目（响应）
 */
public class QuerySubContentListResponse extends BaseResponse {
	private List<ContentDigestVo> digestList;
	private List<UserChannelVo> hotChannel;

	public List<ContentDigestVo> getDigestList() {
		return digestList;
	}

	public void setDigestList(List<ContentDigestVo> digestList) {
		this.digestList = digestList;
	}

	public List<UserChannelVo> getHotChannel() {
		return hotChannel;
	}

	public void setHotChannel(List<UserChannelVo> hotChannel) {
		this.hotChannel = hotChannel;
	}
}
