/*
 * Routes a tap on a news digest, a recommended item or a channel to the screen that should show
 * it. The digest and recommend entry points first hand off to openH5News, which opens a web-style
 * detail page whenever the item has a non-empty H5 link. Otherwise they choose a target Activity
 * from the item's special type and content type, put an id into a Bundle under "news_detail", and
 * call the five-argument openActivity. That method alone builds the Intent, starts it and applies
 * the transition animation. The caller then logs a Umeng event only if a target was found, and
 * openSubColumn routes channels the same way without logging.
 */
package com.melrario.news.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;

import com.melrario.news.activity.ColumnNewsDetailActivity;
import com.melrario.news.activity.ColumnVideoNewsActivity;
import com.melrario.news.activity.CommonNewsDetailActivity;
import com.melrario.news.activity.CommonNewsDetailActivityByRecommendNewsInto;
import com.melrario.news.activity.ImageNewsActivity;
import com.melrario.news.activity.NewsChannelActivityType2;
import com.melrario.news.activity.NewsDetailActivity;
import com.melrario.news.activity.SubColumnActivity;
import com.melrario.news.activity.SubColumnDetailActivity;
import com.melrario.news.activity.TopicDetailActivity;
import com.melrario.news.activity.TopicNewsDetailActivity;
import com.melrario.news.activity.VideoNewsTXActivity;
import com.melrario.news.activity.VideoTopicNewsTXActivity;
import com.melrario.news.activity.WebViewActivity;
import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.support.utils.L;
import com.melrario.nyrm.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 跳转页面选择器, 正常情况下, 所有的跳转页面逻辑都应该在该类
 */
public class IntentSelector {

	/** 执行缩放的动画 **/
	public static final byte JUMP_SCALE = 1;
	/** 执行跳转向左变换动画(表现为中间动画在左侧) **/
	public static final byte JUMP_TRANSLATEE_TOLEFT = 2;
	/** 执行跳转向右变换动画(表现为中间动画在右侧) **/
	public static final byte JUMP_TRANSLATEE_TORIGHT = 3;
	/** 由底部上移 **/
	public static final byte JUMP_TRANSLATEE_TOALPH_IN = 4;
	private static final String TAG = "IntentSelector";

	/**
	 * 根据信息类型进行页面跳转
	 *
	 * @param activity    调用该方法的Activity
	 * @param contentDigestVo 新闻摘要
	 * @param animaStetes 转场动画
	 */
	public static void openActivity(Activity activity,
			ContentDigestVo contentDigestVo, int animaStetes) {
		// A null digest only writes an error log: nothing opens and no event is logged.
		if (contentDigestVo == null) {
			L.e("打开新闻详情页参数非法");
			return;
		}
		// This is the default event name; only a column video (specialType 1, contentType 3)
		// replaces it with "video_news_view".
		String umengEvent = "news_view";

		// Stays null when no branch matches, such as an unknown specialType or contentType, so the
		// check at the end logs an error instead of starting a screen.
		Class<?> targetClass = null;
		Bundle bundle = new Bundle();

		//0为普通新闻, 1为栏目, 2为专题
		int specialType = contentDigestVo.getSpecialType();

		// specialType picks the family of screens, and contentType then picks a screen within it;
		// contentType 2 maps to ImageNewsActivity in every family.
		switch (specialType) {
		case 0: //普通新闻
			// An H5 link outranks every other field: a digest with a non-empty link opens
			// CommonNewsDetailActivity even when its contentType is 1, and the id check below is
			// never reached.
			if (openH5News(activity, contentDigestVo, animaStetes)) {
				return;
			}
			if (contentDigestVo.getContentId() == null) {
				L.e("ContentId为空");
				return;
			}
			// The id goes in as a String under "news_detail", the same key the H5 path fills with
			// the whole serialized digest, so that key's value type depends on the target screen.
			bundle.putString("news_detail", "" + contentDigestVo.getContentId());

			int contentType = contentDigestVo.getContentType();
			switch (contentType) {
			case 1:
				targetClass = NewsDetailActivity.class;
				break;
			case 2:
				targetClass = ImageNewsActivity.class;
				break;
			case 3:
				targetClass = VideoNewsTXActivity.class;
				break;
			case 4:
				// The earlier H5 check has already returned for any non-empty link, so on this
				// path the call returns false, targetClass stays null and the error is logged.
				if (openH5News(activity, contentDigestVo, animaStetes)){
					return;
				}
				break;
			}
			break;
		case 1: //栏目
			if (openH5News(activity, contentDigestVo, animaStetes)) {
				return;
			}
			if (contentDigestVo.getContentId() == null) {
				L.e("ContentId为空");
				return;
			}
			bundle.putString("news_detail", "" + contentDigestVo.getContentId());
			contentType = contentDigestVo.getContentType();
			switch (contentType) {
				case 1:
					targetClass = ColumnNewsDetailActivity.class;
					break;
				case 2:
					targetClass = ImageNewsActivity.class;
					break;
				case 3:
					targetClass = ColumnVideoNewsActivity.class;
					// The only place where the event name changes.
					umengEvent = "video_news_view";
					break;
				case 4:
					if (openH5News(activity, contentDigestVo, animaStetes)){
						return;
					}
					break;
			}
			break;
		case 2://专题
			//1为普通内容专题, 0为封面图
			int topicFlag = contentDigestVo.getTopicFlag() == null ? 0 : contentDigestVo.getTopicFlag();
			if(topicFlag!=1) {
				if (openH5News(activity, contentDigestVo, animaStetes)) {
					return;
				}
				if (contentDigestVo.getContentId() == null) {
					L.e("ContentId为空");
					return;
				}
				bundle.putString("news_detail", "" + contentDigestVo.getContentId());
				contentType = contentDigestVo.getContentType();
				switch (contentType) {
					case 1:
						targetClass = TopicNewsDetailActivity.class;
						break;
					case 2:
						targetClass = ImageNewsActivity.class;
						break;
					case 3:
						targetClass = VideoTopicNewsTXActivity.class;
						break;
					case 4:
						if (openH5News(activity, contentDigestVo, animaStetes)){
							return;
						}
						break;
				}
			}else{
				// Cover topics skip the H5 check and the content id, and open TopicDetailActivity
				// keyed by the topic id.
				bundle.putString("news_detail", contentDigestVo.getTopicId().toString());
				targetClass = TopicDetailActivity.class;
				break;
			}
			break;
		}

		if (targetClass != null) {
			// Passing request code 0 means a plain startActivity. The event is logged only after
			// the start call returns.
			openActivity(activity, targetClass, bundle, 0, animaStetes);
			MobclickAgent.onEvent(activity, umengEvent);
		} else {
			L.e("无法识别新闻详情页类别");
		}
	}

	/**
	 * 根据信息类型进行页面跳转, 按专题新闻页面打开
	 *
	 * @param activity    调用该方法的Activity
	 * @param contentDigestVo 新闻摘要
	 * @param animaStetes 转场动画
	 */
	public static void openActivity(Activity activity,
			ContentDigestVo contentDigestVo, int animaStetes, int isShow) {
		// Unlike the first overload, this one ignores specialType: any digest without an H5 link
		// opens one of the topic family screens, chosen by contentType.
		if (contentDigestVo == null) {
			L.e("打开新闻详情页参数非法");
			return;
		}
		Class<?> targetClass = null;
		Bundle bundle = new Bundle();

		if (openH5News(activity, contentDigestVo, animaStetes)){
			return;
		}
		if (contentDigestVo.getContentId() == null) {
			L.e("ContentId为空");
			return;
		}
		// Here the id is turned into a String with toString rather than by concatenation; the null
		// check above keeps this call from running on a null id.
		bundle.putString("news_detail", contentDigestVo.getContentId().toString());

		int contentType = contentDigestVo.getContentType();
		switch (contentType) {
			case 1:
				targetClass = TopicNewsDetailActivity.class;
				break;
			case 2:
				targetClass = ImageNewsActivity.class;
				break;
			case 3:
				targetClass = VideoTopicNewsTXActivity.class;
				break;
			case 4:
				if (openH5News(activity, contentDigestVo, animaStetes)){
					return;
				}
				break;
		}

		if (targetClass != null) {
			openActivity(activity, targetClass, bundle, 0, animaStetes);
			MobclickAgent.onEvent(activity, "news_view");
		} else {
			L.e("无法识别新闻详情页类别");
		}
	}

	/**
	 * 根据信息类型进行页面跳转 专门为推荐新闻而写  用于推荐新闻
	 *
	 * @param activity    调用该方法的Activity
	 * @param recommendNewsDetailVo 新闻摘要
	 * @param animaStetes 转场动画
	 */
	public static void recommendOpenActivity(Activity activity,
			RecommendNewsDetailVo recommendNewsDetailVo, int animaStetes) {
		if (recommendNewsDetailVo == null) {
			L.e("打开新闻详情页参数非法");
			return;
		}
		String umengEvent = "news_view";
		Class<?> targetClass = null;
		Bundle bundle = new Bundle();

		// Same routing as the first openActivity, but the H5 path uses the recommend-specific
		// overload of openH5News.
		int specialType = recommendNewsDetailVo.getSpecialType();

		switch (specialType) {
		case 0:
			if (openH5News(activity, recommendNewsDetailVo, animaStetes)) {
				return;
			}
			if (recommendNewsDetailVo.getContentId() == null) {
				L.e("ContentId为空");
				return;
			}
			bundle.putString("news_detail", recommendNewsDetailVo.getContentId().toString());
			int contentType = recommendNewsDetailVo
					.getContentType();
			switch (contentType) {
			case 1:
				targetClass = NewsDetailActivity.class;
				break;
			case 2:
				targetClass = ImageNewsActivity.class;
				break;
			case 3:
				targetClass = VideoNewsTXActivity.class;
				break;
			case 4:
				if (openH5News(activity, recommendNewsDetailVo, animaStetes)){
					return;
				}
				break;
			}
			break;
		case 1:
			if (openH5News(activity, recommendNewsDetailVo, animaStetes)) {
				return;
			}
			if (recommendNewsDetailVo.getContentId() == null) {
				L.e("ContentId为空");
				return;
			}
			bundle.putString("news_detail", recommendNewsDetailVo.getContentId().toString());
			contentType = recommendNewsDetailVo.getContentType();
			switch (contentType) {
			case 1:
				targetClass = ColumnNewsDetailActivity.class;
				break;
			case 2:
				targetClass = ImageNewsActivity.class;
				break;
			case 3:
				targetClass = ColumnVideoNewsActivity.class;
				// Only this case changes the event name.
				umengEvent = "video_news_view";
				break;
			case 4:
				if (openH5News(activity, recommendNewsDetailVo, animaStetes)){
					return;
				}
				break;
			}
			break;
		case 2:
			//1为普通内容专题, 0为封面图
			int topicFlag =recommendNewsDetailVo.getTopicFlag() == null ? 0 : recommendNewsDetailVo.getTopicFlag();
			if(topicFlag!=1) {
				if (openH5News(activity, recommendNewsDetailVo, animaStetes)) {
					return;
				}
				if (recommendNewsDetailVo.getContentId() == null) {
					L.e("ContentId为空");
					return;
				}
				bundle.putString("news_detail", recommendNewsDetailVo.getContentId().toString());
				contentType = recommendNewsDetailVo
						.getContentType();
				switch (contentType) {
					case 1:
						targetClass = TopicNewsDetailActivity.class;
						break;
					case 2:
						targetClass = ImageNewsActivity.class;
						break;
					case 3:
						// In this family a video topic opens VideoNewsTXActivity, the screen that
						// plain video news also uses.
						targetClass = VideoNewsTXActivity.class;
						break;
					case 4:
						if (openH5News(activity, recommendNewsDetailVo, animaStetes)) {
							return;
						}
						break;
				}
			}else{
				// Cover topics need a topic id; the H5 link and content id are not consulted.
				bundle.putString("news_detail", recommendNewsDetailVo.getTopicId().toString());
				targetClass = TopicDetailActivity.class;
			}
			break;
		}

		if (targetClass != null) {
			openActivity(activity, targetClass, bundle, 0, animaStetes);
			MobclickAgent.onEvent(activity, umengEvent);
		} else {
			L.e("无法识别新闻详情页类别");
		}
	}


	/**
	 * 打开H5页面
	 */
	private static boolean openH5News(Activity activity,
			ContentDigestVo contentDigestVo, int animaStetes) {
		// A true result means a screen has already been started and the caller must return at
		// once; false lets the caller continue with its own routing.
		String h5link = contentDigestVo.getH5Link();
		if ((h5link != null) && (!TextUtils.isEmpty(h5link))) {
			Class<CommonNewsDetailActivity> targetClass = CommonNewsDetailActivity.class;
			Bundle bundle = new Bundle();
			bundle.putSerializable("news_detail",
					contentDigestVo);
			// No analytics event is logged on the H5 path.
			openActivity(activity, targetClass, bundle, 0, animaStetes);
			return true;
		}
		return false;
	}

	/**
	 * 打开H5页面, 用于CommonNewsDetailActivityByRecommendNewsInto页面
	 */
	private static boolean openH5News(Activity activity,
			RecommendNewsDetailVo recommendNewsDetailVo, int animaStetes) {
		// Same contract as the digest overload, but the target is
		// CommonNewsDetailActivityByRecommendNewsInto and the recommend object is what gets
		// serialized.
		String h5link = recommendNewsDetailVo.getH5Link();
		if ((h5link != null) && (!TextUtils.isEmpty(h5link))) {
			Class<CommonNewsDetailActivityByRecommendNewsInto> targetClass=CommonNewsDetailActivityByRecommendNewsInto.class;
			Bundle bundle = new Bundle();
			bundle.putSerializable("news_detail",
					recommendNewsDetailVo);
			openActivity(activity, targetClass, bundle, 0, animaStetes);
			return true;
		}

		return false;
	}

	/**
	 * 打开一条新的UI界面
	 * @param activity 调用者
	 * @param targetActivity 目标UI界面
	 * @param animaStetes 转场动画
	 */
	public static void openActivity(Activity activity, Class<?> targetActivity,
			Bundle bundle, int requestCode, int animaStetes) {
		
		// A null bundle just starts the screen with no extras.
		Intent intent = new Intent(activity, targetActivity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Every call in this class passes 0, so every screen here starts with startActivity. Any
		// other code would send the result back to the calling activity's onActivityResult.
		if (requestCode == 0) {
			activity.startActivity(intent);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}

		//动画执行
		switch (animaStetes) {
		// overridePendingTransition is called right after the start so that it affects this
		// transition. JUMP_SCALE (1), 0 and any other value match no case, so the default
		// animation is kept.
		case JUMP_TRANSLATEE_TOLEFT:
			activity.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case JUMP_TRANSLATEE_TORIGHT:
			activity.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			break;
		case JUMP_TRANSLATEE_TOALPH_IN:
			activity.overridePendingTransition(R.anim.activity_in,
					R.anim.activity_out);
			break;
		}
	}

	public static void openSubColumn(Activity activity, ChannelInfoVo columnVo) {
		// A null activity or channel returns silently, without a log.
		if (activity == null || columnVo == null) {
			return;
		}
		// Channel type 2 wraps the channel name and link in a ServiceInfoVo for WebViewActivity,
		// always sliding to the left, whatever the display type.
		if (2 == columnVo.getChannelType()) {//H5
			ServiceInfoVo serviceInfoVo = new ServiceInfoVo();
			serviceInfoVo.setServiceName(columnVo.getChannelName());
			serviceInfoVo.setServiceUrl(columnVo.getH5Link());
			Bundle bundle = new Bundle();
			bundle.putSerializable("news_detail", serviceInfoVo);

			IntentSelector.openActivity(activity, WebViewActivity.class,
					bundle, 0, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
			return;
		}
		
		
		// This one channel id goes to NewsChannelActivityType2, with its id and name under
		// "channelId" and "channelName" rather than "news_detail".
		if(columnVo.getChannelId()==15711){
			Bundle bundle = new Bundle();
			bundle.putString("channelId", columnVo.getChannelId() + "");
			bundle.putString("channelName", columnVo.getChannelName());
			IntentSelector.openActivity(activity, NewsChannelActivityType2.class, bundle, 0,
					IntentSelector.JUMP_TRANSLATEE_TOLEFT);
			return;
		}

		Class<?> targetClass = null;
		Bundle bundle = new Bundle();
		// Other channels send their id under "news_detail" and their name under "subcolumn_name".
		bundle.putString("news_detail", columnVo.getChannelId().toString());
		bundle.putString("subcolumn_name", columnVo.getChannelName());

		Integer displayType = columnVo.getDisplayType();
		// A null display type or TYPE3 opens SubColumnDetailActivity, and TYPE4 opens
		// SubColumnActivity. Any other value leaves targetClass null, and the method returns
		// without opening a screen or logging.
		if(displayType == null || Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE3.getType() == displayType){
			targetClass = SubColumnDetailActivity.class;
		}else{
			if(displayType != null && Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE4.getType() == displayType){
				targetClass = SubColumnActivity.class;
			}
		}

		if (targetClass != null) {
			openActivity(activity, targetClass, bundle, 0, JUMP_TRANSLATEE_TOLEFT);
		}
		
	}

	public static void openVideoRecommendActivity(Activity activity,
			ContentDigestVo contentDigestVo, int animaStetes) {
	}
}
