package cn.melrario.redcloud.common.model.app;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "频道扩展属性", description = "频道扩展属性")
public class ChannelExtAttrVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 名称 */
	private String attrName;
	/** 内容 */
	private String attrValue;
	/** 链接 */
	private String linkUrl;

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
