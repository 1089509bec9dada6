/*
 * Serializable pairing of a channel id with a words string.
 */
package cn.melrario.redcloud.common.model.site;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "频道词条", description = "频道词条")
public class ChannelWords implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 频道id */
	private Integer channelId;
	/** 词条 */
	private String words;

	public Integer getChannelId() {
		return channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	/**
	 * words is kept as one String, so any splitting into separate terms has to happen wherever it
	 * is read.
	 */
	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}
}
