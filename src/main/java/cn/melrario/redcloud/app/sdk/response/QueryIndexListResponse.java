/*
 * Holds one page of a channel's index view: two ContentDigestVo lists, a recommended-news block,
 * two ChannelExtAttrVo blocks, and a left item plus a right-hand list of RecommendNewsDetailVo.
 * QueryIndividuationListResponse extends it, so adding or renaming a field here also changes what
 * that reply parses.
 */
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.common.model.app.ChannelExtAttrVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;

import java.util.List;

/**
 * 频道首页列表（按时间分页）（响应）
 */
public class QueryIndexListResponse extends BaseResponse {
	/**
	 * bannerList and digestList share an element type, so only the JSON key decides which list an
	 * item lands in.
	 */
	private List<ContentDigestVo> bannerList;
	private List<ContentDigestVo> digestList;
	private RecommendNewsVo recommendNews;
	private ChannelExtAttrVo weatherInfo;
	private ChannelExtAttrVo childrenInfo;
	/**
	 * topLeft is a single item, while topRight is a list of the same type.
	 */
	private RecommendNewsDetailVo topLeft;
	private List<RecommendNewsDetailVo> topRight;

	public List<ContentDigestVo> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<ContentDigestVo> bannerList) {
		this.bannerList = bannerList;
	}

	public List<ContentDigestVo> getDigestList() {
		return digestList;
	}

	public void setDigestList(List<ContentDigestVo> digestList) {
		this.digestList = digestList;
	}

	public RecommendNewsVo getRecommendNews() {
		return recommendNews;
	}

	public void setRecommendNews(RecommendNewsVo recommendNews) {
		this.recommendNews = recommendNews;
	}

	public ChannelExtAttrVo getWeatherInfo() {
		return weatherInfo;
	}

	public void setWeatherInfo(ChannelExtAttrVo weatherInfo) {
		this.weatherInfo = weatherInfo;
	}

	public ChannelExtAttrVo getChildrenInfo() {
		return childrenInfo;
	}

	public void setChildrenInfo(ChannelExtAttrVo childrenInfo) {
		this.childrenInfo = childrenInfo;
	}

	public RecommendNewsDetailVo getTopLeft() {
		return topLeft;
	}

	public void setTopLeft(RecommendNewsDetailVo topLeft) {
		this.topLeft = topLeft;
	}

	public List<RecommendNewsDetailVo> getTopRight() {
		return topRight;
	}

	public void setTopRight(List<RecommendNewsDetailVo> topRight) {
		this.topRight = topRight;
	}
}
