/*
 * Serializable holder for a single attribute value string, read and written through one getter and
 * setter pair, and null until set.
 */
package cn.melrario.redcloud.common.model.app;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "频道扩展属性", description = "频道扩展属性")
public class ChannelExtAttrVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 内容 */
	private String attrValue;

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}
}
