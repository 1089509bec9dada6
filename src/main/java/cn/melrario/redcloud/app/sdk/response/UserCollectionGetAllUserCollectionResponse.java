/*
 * Holds a user's collected items as a list of UserCollectionVo; the reference passes through
 * unchanged, so an unset response returns null rather than an empty list.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.app.UserCollectionVo;

import java.util.List;

/**
 * 用户全部收藏（响应）
 */
public class UserCollectionGetAllUserCollectionResponse extends BaseResponse {
	private List<UserCollectionVo> collectionList;

	public List<UserCollectionVo> getCollectionList() {
		return collectionList;
	}

	public void setCollectionList(List<UserCollectionVo> collectionList) {
		this.collectionList = collectionList;
	}
}
