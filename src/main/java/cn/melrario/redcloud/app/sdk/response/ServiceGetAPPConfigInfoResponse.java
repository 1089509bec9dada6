/*
 * Holds one response's worth of app configuration: several string settings, a boot count, a top
 * background image, a string-to-string map and a list of search types. Each field starts null and
 * changes only through its own setter. Each getter returns the stored value or reference
 * unchanged.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.app.SearchTypeVo;
import cn.melrario.redcloud.common.model.site.SiteAppTopImg;

import java.util.List;
import java.util.Map;

/**
 * app个性化配置信息（响应）
 */
public class ServiceGetAPPConfigInfoResponse extends BaseResponse {
	private String appMyComment;
	private String commentHttps;
	private String nickHeadTap;
	/**
	 * The count is a boxed Integer, so an unset count reads as null, and unboxing it into an int
	 * without a check throws NullPointerException.
	 */
	private Integer appBootCount;
	private SiteAppTopImg topBgImg;
	private Map<String, String> suspensionConfig;
	private String breakingNewsPhone;
	private List<SearchTypeVo> searchTypeList;

	public String getAppMyComment() {
		return appMyComment;
	}

	public void setAppMyComment(String appMyComment) {
		this.appMyComment = appMyComment;
	}

	public String getCommentHttps() {
		return commentHttps;
	}

	public void setCommentHttps(String commentHttps) {
		this.commentHttps = commentHttps;
	}

	public String getNickHeadTap() {
		return nickHeadTap;
	}

	public void setNickHeadTap(String nickHeadTap) {
		this.nickHeadTap = nickHeadTap;
	}

	public Integer getAppBootCount() {
		return appBootCount;
	}

	public void setAppBootCount(Integer appBootCount) {
		this.appBootCount = appBootCount;
	}

	public SiteAppTopImg getTopBgImg() {
		return topBgImg;
	}

	public void setTopBgImg(SiteAppTopImg topBgImg) {
		this.topBgImg = topBgImg;
	}

	public Map<String, String> getSuspensionConfig() {
		return suspensionConfig;
	}

	/**
	 * Keeps the caller's map itself, not a copy, so later edits to that map show through this
	 * response.
	 */
	public void setSuspensionConfig(Map<String, String> suspensionConfig) {
		this.suspensionConfig = suspensionConfig;
	}

	public String getBreakingNewsPhone() {
		return breakingNewsPhone;
	}

	public void setBreakingNewsPhone(String breakingNewsPhone) {
		this.breakingNewsPhone = breakingNewsPhone;
	}

	public List<SearchTypeVo> getSearchTypeList() {
		return searchTypeList;
	}

	/**
	 * The list is stored by reference, and null and empty stay distinct, since nothing here
	 * replaces null.
	 */
	public void setSearchTypeList(List<SearchTypeVo> searchTypeList) {
		this.searchTypeList = searchTypeList;
	}
}
