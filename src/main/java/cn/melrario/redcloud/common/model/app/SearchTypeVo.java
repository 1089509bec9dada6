/*
 * Serializable search category with an id, a display name and a sort value.
 */
package cn.melrario.redcloud.common.model.app;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "搜索类型", description = "搜索类型")
public class SearchTypeVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 类型id */
	private Integer id;
	/** 类型名称 */
	private String typeName;
	/** 排序 */
	private Integer sort;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * sort is a boxed Integer, so sorting entries by it in natural order throws
	 * NullPointerException if any entry was left unset.
	 */
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}
}
