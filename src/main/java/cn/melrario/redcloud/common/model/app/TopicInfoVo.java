/*
 * Serializable topic summary with an id, a name and an image, each null until set.
 */
package cn.melrario.redcloud.common.model.app;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "专题信息", description = "专题信息")
public class TopicInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 专题id */
	private Integer topicId;
	/** 专题名称 */
	private String topicName;
	/** 专题图 */
	private String topicImg;

	/**
	 * The topic id is called topicId here but id on the Topic model, so code converting between
	 * the two must map the names by hand.
	 */
	public Integer getTopicId() {
		return topicId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getTopicImg() {
		return topicImg;
	}

	public void setTopicImg(String topicImg) {
		this.topicImg = topicImg;
	}
}
