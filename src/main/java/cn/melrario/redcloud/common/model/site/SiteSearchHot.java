/*
 * Serializable hot search word with an integer sort value.
 */
package cn.melrario.redcloud.common.model.site;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "热门搜索词", description = "热门搜索词")
public class SiteSearchHot implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 搜索词 */
	private String hotWords;
	/** 排序 */
	private Integer sort;

	public String getHotWords() {
		return hotWords;
	}

	public void setHotWords(String hotWords) {
		this.hotWords = hotWords;
	}

	/**
	 * sort is boxed, so an unset value is null, which breaks both unboxing and natural-order
	 * sorting.
	 */
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}
}
