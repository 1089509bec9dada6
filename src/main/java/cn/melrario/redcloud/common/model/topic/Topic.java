/*
 * Serializable topic reference with an id and a name, held by ContentDetailVo as its topic.
 */
package cn.melrario.redcloud.common.model.topic;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "专题", description = "专题")
public class Topic implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 专题id */
	private Integer id;
	/** 专题名称 */
	private String topicName;

	/**
	 * The field is called id here, while TopicInfoVo calls the same kind of value topicId.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
}
