/*
 * Serializable data holder for one category inside a topic, with Swagger annotations that document
 * each field's example and label for the API docs. Plain getters and setters carry the values, and
 * only the category name is normalised on the way in. Equality, hashing and the string form are
 * all keyed on the id.
 */
package cn.melrario.redcloud.common.model.topic;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

@ApiModel(value = "专题分类", description = "专题分类")
public class TopicCategory implements Serializable {
	@ApiModelProperty(
		example = "1",
		dataType = "Integer",
		name = "id"
	)
    private Integer id;
	@ApiModelProperty(
		example = "123",
		dataType = "Integer",
		name = "专题id"
	)
    private Integer topicId;

	@ApiModelProperty(
		example = "时政新闻类",
		dataType = "String",
		name = "分类名称"
	)
    private String categoryName;
	@ApiModelProperty(
		example = "时政",
		dataType = "String",
		name = "专题名称"
	)
    private String topicName;
	/**
	 * The annotation documents 0 as deleted and 1 as normal, but nothing in this class checks the
	 * value.
	 */
	@ApiModelProperty(
		example = "1",
		dataType = "Integer",
		name = "状态,0--删除,1--正常"
	)
    private Integer status;
	@ApiModelProperty(
		example = "时政",
		dataType = "String",
		name = "短标题（客户端）"
	)
    private String shortName;
	@ApiModelProperty(
		example = "3",
		dataType = "Integer",
		name = "显示新闻数（客户端）"
	)
    private Integer showNum;
	@ApiModelProperty(
		example = "1",
		dataType = "Integer",
		name = "排序（客户端）"
	)
    private Integer sort;
	@ApiModelProperty(
		example = "67",
		dataType = "Integer",
		name = "创建者"
	)
    private Integer createdBy;
	@ApiModelProperty(
		example = "2014-12-15T 11:23:22.000Z",
		dataType = "Date",
		name = "创建时间"
	)
    private Date createdTime;
    @ApiModelProperty(
    	example = "55",
    	dataType = "Integer",
    	name = "修改者"
    )
    private Integer lastUpdatedBy;
    @ApiModelProperty(
    	example = "2014-12-15T 11:23:22.000Z",
    	dataType = "Date",
    	name = "修改时间"
    )
    private Date lastUpdatedTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTopicId() {
		return topicId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        // Trims surrounding whitespace, so " Politics " is stored as "Politics", and a null stays
        // null. No other String setter trims.
        this.categoryName = categoryName == null ? null : categoryName.trim();
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Integer getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(Integer lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public Date getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(Date lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public Integer getShowNum() {
		return showNum;
	}

	public void setShowNum(Integer showNum) {
		this.showNum = showNum;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	@Override
	public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass instead of instanceof, so an instance of a subclass never equals a plain
        // TopicCategory, even when the ids match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TopicCategory other = (TopicCategory) o;
        // Equality rests on id alone. Two objects with id 7 are equal whatever their other fields
        // hold, and two objects with null ids are also equal.
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals. Equal ids give equal hashes, and a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Lists only some of the fields. It then appends Object.toString, whose hex suffix comes
        // from the overridden hashCode, so an id of 10 ends the text with "@a".
        return "TopicCategory{" +
                "id=" + id +
                ", topicId='" + topicId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", status='" + status + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", lastUpdatedBy=" + lastUpdatedBy +
                ", lastUpdatedTime=" + lastUpdatedTime +
                "} " + super.toString();
    }
}
