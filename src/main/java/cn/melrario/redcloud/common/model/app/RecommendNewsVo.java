/*
 * Serializable group of recommended news: an insert position and the RecommendNewsDetailVo list
 * placed there.
 */
package cn.melrario.redcloud.common.model.app;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.List;

@ApiModel(value = "推荐新闻", description = "推荐新闻")
public class RecommendNewsVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 插入位置 */
	private Integer recommendPosition;
	/** 推荐内容 */
	private List<RecommendNewsDetailVo> newsList;

	/**
	 * The position is boxed, so an unset one is null, and unboxing it without a check throws
	 * NullPointerException.
	 */
	public Integer getRecommendPosition() {
		return recommendPosition;
	}

	public void setRecommendPosition(Integer recommendPosition) {
		this.recommendPosition = recommendPosition;
	}

	public List<RecommendNewsDetailVo> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<RecommendNewsDetailVo> newsList) {
		this.newsList = newsList;
	}
}
