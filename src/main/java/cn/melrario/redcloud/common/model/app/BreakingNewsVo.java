/*
 * Serializable record of one submitted tip: its id, the submitting user's id, the text and the
 * creation time.
 */
package cn.melrario.redcloud.common.model.app;

import com.alibaba.fastjson.annotation.JSONField;
import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.Date;

@ApiModel(value = "爆料", description = "爆料")
public class BreakingNewsVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** id */
	private Integer id;
	/** 用户id */
	private Integer userId;
	/** 内容 */
	private String content;
	/** 时间 */
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date createdTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Through the field's annotation, fastjson writes and parses createdTime in the given pattern:
	 * 24-hour clock to the second, with no zone. It does not use a millisecond number. The getter
	 * hands back the same mutable Date, so changing it alters this record.
	 */
	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}
}
