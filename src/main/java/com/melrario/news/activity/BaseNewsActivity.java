/*
 * Runs a news detail page. A subclass wires the views through initDetailView; initData then starts
 * a worker-thread request for the id stored by initTitleBar(newsId). The shared mHandler receives
 * all replies on the main thread: detail, share log, collection list, collect and like. A
 * successful detail reply stores mContent and calls showDetail. When the body WebView finishes
 * loading, onLoadCompleted fills the recommendations. View fields stay null when the layout lacks
 * that part, so each update method checks its own view first. isCollected and isPraised are set
 * only from server replies and block repeat taps.
 */
package com.melrario.news.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserCollectionVo;

import com.melrario.news.AppContext;
import com.melrario.news.common.Config;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetAllUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserLikeRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryContentDetailRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudShareLogRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NewsCommentHelper;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.nyrm.R;

/**
 * 新闻详情页的基类: 标题栏(返回、分享、收藏)、标题、正文、评论、推荐、点赞、回复。
 * <p>
 * 布局由 include 拼成, 基类按 id 找视图, 布局里没有的部分就跳过:
 * layout/include_news_title_bar(title_bar back title logo share favorite_layout favorite title_bar_divider),
 * layout/include_news_detail_head(news_title news_source news_date news_clicks),
 * layout/include_news_detail_body(content_webview vote_webview praise_layout recommend_view comment_count comment_webview),
 * layout/include_news_share_panel(share_layout share_wxf share_wxp share_qq share_wb),
 * layout/include_news_reply_bar(reply_layout reply_text reply_text_red reply_comment_count),
 * layout/view_background_state(加载中/加载失败, 点击失败背景重新加载)。
 * <p>
 * 子类在 super.onCreate 之后 setContentView, 再自己调用 initView/initData/updateDayAndNight
 * (或调用 initDetailPage 一并完成), 基类的 onCreate 和 initView 不调用它们。
 * 详情页的顺序: initTitleBar(newsId), initTitleView, initRecommendView, initShareView, initCommentView,
 * initContentView, initPromotion, initKeyWordsView, initPraiseView, initReplyView;
 * initData 加载 initTitleBar(newsId) 给出的新闻(4102)。
 */
public class BaseNewsActivity extends BaseCtrlActivity {

	private static final String TAG = "BaseNewsActivity";

	/** 新闻评论 H5 页, 协议按 app 配置的 my_comment_https 取 http 或 https */
	private static final String COMMENT_URL = "://moment.news.example/comment/index.html";

	/** 离开页面(分享、评论等)前让视频暂停 */
	public interface VideoStatusCallBack {
		/**
		 * beforeLeave calls this before the page opens another screen, so the implementer can stop
		 * its video.
		 */
		void setVideoStop();
	}

	/** 当前新闻详情 */
	protected ContentDetailVo mContent;
	/**
	 * Set in initView and again in initTitleBar; updateDayAndNight colors it by mode.
	 */
	protected View title_bar;
	/** 底部回复栏, 页面滚动后由子类换成 replyTextRed */
	protected View replyText;
	/**
	 * A second reply entry; it gets the same hint text and click handler as replyText.
	 */
	protected View replyTextRed;
	/**
	 * Found in initContentView and given JavaScript plus a default WebViewClient, so pages opened
	 * inside it stay in the view; this class loads nothing into it.
	 */
	protected WebView voteWebView;

	/**
	 * Null unless setCallBack was called; beforeLeave then does nothing.
	 */
	private VideoStatusCallBack mCallBack;
	/** 是否由本页暂停了视频(而不是关掉) */
	private boolean mVideoPause = false;
	/**
	 * Every touch passes through it from dispatchTouchEvent; it stays null if a subclass overrides
	 * initFinishGesture without creating it.
	 */
	private GestureDetector mFinishGesture;

	/** initTitleBar(newsId) 给出的新闻 id; 为 null 时不是详情页 */
	private String mDetailNewsId;
	/**
	 * Used only as the share-log type; setShareInfo can replace it.
	 */
	private String mShareType = MelrarioCloudShareLogRequest.NEWS_SHARE;
	/**
	 * updateTitle overwrites this on every detail load, so a title passed to setShareInfo before
	 * the load is replaced by the news title.
	 */
	private String mShareTitle;
	private String mShareUrl;
	/**
	 * Both flags start false on each page and only turn true; this class never clears them.
	 */
	private boolean isCollected = false;
	private boolean isPraised = false;

	private View mFavoriteView;
	private TextView mTitleView, mSourceView, mDateView, mClicksView;
	private WebView mContentWebView, mCommentWebView;
	private View mRecommendView;
	private LinearLayout mRecommendLayout;
	private View mShareLayout;
	private TextView mCommentCount, mReplyCommentCount;
	private View mReplyLayout;
	private View mPraiseLayout;
	private TextView mPraiseText;

	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4102:
					// 新闻详情
					MelrarioCloudQueryContentDetailRequest request = (MelrarioCloudQueryContentDetailRequest) msg.obj;
					ContentDetailVo result = request.getResult();
					if (request.isOperationSuccess() && result != null) {
						// mContent must be set before showDetail, because showDetail, subclass
						// hooks and onLoadCompleted all read it.
						mContent = result;
						showDetail();
						showContent(BackGroundType.CONTENT);
					} else {
						L.e(TAG, "获取新闻详情失败");
						// On failure the error background appears; tapping it calls initData again
						// with the same id.
						showContent(BackGroundType.DEFAULT_ERROR);
					}
					break;
				case 4116:
					// 分享日志
					if (!((MelrarioCloudShareLogRequest) msg.obj).isOperationSuccess()) {
						L.e(TAG, "分享日志提交失败");
					}
					break;
				case 4165:
					// 收藏列表, 用来标记本页是否已收藏
					handleGetAllCollection((MelrarioCloudGetAllUserCollectionRequest) msg.obj);
					break;
				case 4166:
					// 收藏
					MelrarioCloudInsertUserCollectionRequest collect = (MelrarioCloudInsertUserCollectionRequest) msg.obj;
					// Success needs the call to succeed and the result to be true; only then is
					// the favorite icon selected.
					if (collect.isOperationSuccess() && collect.getResult()) {
						setCollected(true);
						T.showShort(AppContext.getInstance(), "收藏成功", 1);
					} else {
						T.showShort(AppContext.getInstance(), "收藏失败", 0);
					}
					break;
				case 4193:
					// 点赞
					MelrarioCloudInsertUserLikeRequest like = (MelrarioCloudInsertUserLikeRequest) msg.obj;
					// Boolean.TRUE.equals counts a null result as failure.
					if (like.isOperationSuccess() && Boolean.TRUE.equals(like.getResult())) {
						isPraised = true;
						updatePraiseView();
					} else {
						T.showShort(AppContext.getInstance(), "点赞失败", 0);
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set up before the subclass sets its content, because dispatchTouchEvent uses it for the
		// whole page.
		initFinishGesture();
	}

	/**
	 * 在 super.onCreate 之后: 设置布局和窗口, 再 initView、initData、updateDayAndNight
	 */
	protected void initDetailPage(int layoutResId) {
		setContentView(layoutResId);
		UIHelper.initWindowByDrawble(this);
		// initView runs before initData because the subclass's initView stores the id (through
		// initTitleBar(newsId)) that initData loads; updateDayAndNight comes last so the views it
		// colors have been found.
		initView();
		initData();
		updateDayAndNight();
	}

	public void setCallBack(VideoStatusCallBack callBack) {
		mCallBack = callBack;
	}

	public boolean getVideoPause() {
		return mVideoPause;
	}

	public void setVideoPause(boolean videoPause) {
		mVideoPause = videoPause;
	}

	/**
	 * 离开本页去分享、评论或别的内容前, 暂停视频而不是关掉
	 */
	private void beforeLeave() {
		// With no callback, the pause flag is left as it was.
		if (mCallBack != null) {
			mCallBack.setVideoStop();
			// Records that leaving paused the video; subclasses read this through getVideoPause.
			setVideoPause(true);
		}
	}

	/**
	 * 找到基类管理的公共视图; 加载失败的背景点击后重新加载
	 */
	protected void initView() {
		title_bar = findViewById(R.id.title_bar);
		// The error view may be missing, in which case no retry tap is wired.
		View error = findViewById(R.id.default_background_error);
		if (error != null) {
			error.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retries with the stored id; when no id was set, initData returns at once.
					initData();
				}
			});
		}
	}

	/**
	 * 详情页的视图, 按固定顺序
	 */
	protected void initDetailView(String newsId) {
		// initTitleBar(newsId) must run first because it stores the id that initData, the
		// collection check and the comment page use.
		initTitleBar(newsId);
		initTitleView();
		initRecommendView();
		initShareView();
		initCommentView();
		initContentView();
		initPromotion();
		initKeyWordsView();
		initPraiseView();
		initReplyView();
	}

	/**
	 * 加载 initTitleBar(newsId) 给出的新闻详情; 不是详情页时什么也不做
	 */
	protected void initData() {
		// Pages that never called initTitleBar(newsId) load nothing here.
		if (mDetailNewsId == null) {
			return;
		}
		// The id must be a decimal integer string: "123" becomes 123, while a non-numeric id
		// throws NumberFormatException.
		int id = Integer.parseInt(mDetailNewsId);
		showContent(BackGroundType.DEFAULT);
		MelrarioCloudQueryContentDetailRequest request = new MelrarioCloudQueryContentDetailRequest(id);
		request.setHandler(mHandler);
		new Thread(request).start();
	}

	/**
	 * 展示加载到的 mContent
	 */
	protected void showDetail() {
		// updateTitle also stores the title as the share title.
		updateTitle(mContent.getTitle(), mContent.getReleaseDate(), mContent.getBrand(), mContent.getContentClicks());
		// The body text goes through StringUtils.getStrFromUniCode before updateContent wraps it
		// in a page.
		updateContent(StringUtils.getStrFromUniCode(mContent.getContentTex()));
		// A null count leaves both counters empty and never loads the comment page, because the
		// comment WebView is loaded only from updateComment.
		if (mContent.getCommentCount() != null) {
			updateComment(mContent.getCommentCount());
		}
		// The keyword and promotion hooks are empty in this class; subclasses can fill them.
		updateKeyWordsData();
		updatePraiseView();
		initReplyData();
	}

	/**
	 * 标题栏: 返回
	 */
	protected void initTitleBar() {
		title_bar = findViewById(R.id.title_bar);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before closing so it does not stay open over the
				// previous screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				finish();
			}
		});
	}

	/**
	 * 详情页标题栏: 返回、分享、收藏
	 */
	protected void initTitleBar(String newsId) {
		initTitleBar();
		// Stored first; getDetailId, initData, handleGetAllCollection and updateComment all read
		// it.
		mDetailNewsId = newsId;
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mShareLayout != null) {
					// The share button toggles the panel; with no panel in the layout, tapping it
					// does nothing.
					mShareLayout.setVisibility(mShareLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				}
			}
		});
		mFavoriteView = findViewById(R.id.favorite);
		findViewById(R.id.favorite_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collectNews();
			}
		});
		// 登录用户先查一下本页是否已收藏
		if (Config.getInstance().getUser(this) != null) {
			MelrarioCloudGetAllUserCollectionRequest request = new MelrarioCloudGetAllUserCollectionRequest();
			request.setHandler(mHandler);
			new Thread(request).start();
		}
	}

	/**
	 * 分享的类型、标题和链接(默认: 新闻, 标题取新闻标题)
	 */
	protected void setShareInfo(String shareType, String title, String url) {
		mShareType = shareType;
		mShareTitle = title;
		mShareUrl = url;
	}

	private void collectNews() {
		// Without a login, only the login prompt is shown.
		if (Config.getInstance().getUser(this) == null) {
			T.showShort(AppContext.getInstance(), "请先登录", 2);
			return;
		}
		// This class has no uncollect path; once collected, taps only show a toast.
		if (isCollected) {
			T.showShort(AppContext.getInstance(), "已收藏", 2);
			return;
		}
		// Integer.valueOf on mDetailNewsId, so a numeric id from initTitleBar(newsId) is required.
		Integer id = getDetailId();
		MelrarioCloudInsertUserCollectionRequest request = new MelrarioCloudInsertUserCollectionRequest(id);
		request.setHandler(mHandler);
		new Thread(request).start();
	}

	private Integer getDetailId() {
		return Integer.valueOf(mDetailNewsId);
	}

	private void setCollected(boolean collected) {
		isCollected = collected;
		if (mFavoriteView != null) {
			// The selected state drives the favorite icon's appearance.
			mFavoriteView.setSelected(collected);
		}
	}

	/**
	 * 收藏列表返回: 本页在列表里就标记为已收藏
	 */
	protected void handleGetAllCollection(MelrarioCloudGetAllUserCollectionRequest request) {
		if (request == null || !request.isOperationSuccess() || request.getResult() == null) {
			return;
		}
		for (UserCollectionVo vo : request.getResult()) {
			// Ids are compared as strings, so a page id of "007" never matches contentId 7; "7"
			// does.
			if (vo.getContentId() != null && vo.getContentId().toString().equals(mDetailNewsId)) {
				setCollected(true);
				return;
			}
		}
	}

	protected void initTitleView() {
		mTitleView = (TextView) findViewById(R.id.news_title);
		mSourceView = (TextView) findViewById(R.id.news_source);
		mDateView = (TextView) findViewById(R.id.news_date);
		mClicksView = (TextView) findViewById(R.id.news_clicks);
	}

	/**
	 * The share title is stored even when the layout has no title views.
	 */
	protected void updateTitle(String title, String releaseDate, String brand, Integer clicks) {
		mShareTitle = title;
		// Only mTitleView is checked, because initTitleView finds all four views together; a
		// layout with news_title also needs source, date and clicks.
		if (mTitleView == null) {
			return;
		}
		mTitleView.setText(title);
		setInfoText(mSourceView, brand);
		setInfoText(mDateView, releaseDate);
		// For example, 35 clicks show "阅读 35"; a null count hides the view.
		setInfoText(mClicksView, clicks == null ? null : "阅读 " + clicks);
	}

	private void setInfoText(TextView view, String text) {
		// Null or empty text hides the view instead of leaving a blank gap.
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}
	}

	protected void initRecommendView() {
		mRecommendView = findViewById(R.id.recommend_view);
		mRecommendLayout = (LinearLayout) findViewById(R.id.recommend_layout);
	}

	/**
	 * 相关推荐, 点击打开该条内容
	 */
	protected void updateRecommend(List<ContentDigestVo> list) {
		// Once recommend_layout exists, recommend_view is used without a null check.
		if (mRecommendLayout == null) {
			return;
		}
		// Old items are cleared first because onLoadCompleted runs each time the body page
		// finishes, including after a reload.
		mRecommendLayout.removeAllViews();
		if (list == null || list.isEmpty()) {
			mRecommendView.setVisibility(View.GONE);
			return;
		}
		boolean isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
		for (final ContentDigestVo vo : list) {
			// Passing the parent with attachToRoot false gives the item correct layout params;
			// addView below attaches it once.
			View item = LayoutInflater.from(this).inflate(R.layout.item_news_title_img, mRecommendLayout, false);
			TextView title = (TextView) item.findViewById(R.id.item_title);
			title.setText(vo.getTitle());
			title.setTextColor(isNight ? 0xff7e7e7e : 0xff222222);
			PicassoUtils.loadNewsImage(this, (ImageView) item.findViewById(R.id.item_img), vo.getTitleImg(),
					AppUtils.getImageForbg_moment_medium());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Pauses the video before the recommended item opens.
					beforeLeave();
					IntentSelector.openActivity(BaseNewsActivity.this, vo, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
				}
			});
			mRecommendLayout.addView(item);
		}
		// Shown only when at least one item was added.
		mRecommendView.setVisibility(View.VISIBLE);
	}

	/**
	 * 分享面板(标题栏的分享按钮打开): 记录分享日志(4116)后交给系统分享
	 */
	protected void initShareView() {
		mShareLayout = findViewById(R.id.share_layout);
		// Without the panel no share buttons are bound, and the title-bar share button does
		// nothing.
		if (mShareLayout == null) {
			return;
		}
		bindShare(R.id.share_wxf, MelrarioCloudShareLogRequest.SHARE_WXF);
		bindShare(R.id.share_wxp, MelrarioCloudShareLogRequest.SHARE_WXP);
		bindShare(R.id.share_qq, MelrarioCloudShareLogRequest.SHARE_QQ);
		bindShare(R.id.share_wb, MelrarioCloudShareLogRequest.SHARE_WB);
	}

	private void bindShare(int viewId, final String shareMode) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the panel before leaving the page.
				mShareLayout.setVisibility(View.GONE);
				// Needs the numeric detail id before the log request is built.
				Integer id = getDetailId();
				beforeLeave();
				// The log request runs alongside the chooser; its reply (4116) only logs a
				// failure.
				MelrarioCloudShareLogRequest request = new MelrarioCloudShareLogRequest(id, mShareType, shareMode);
				request.setHandler(mHandler);
				new Thread(request).start();

				// The share text is the title, plus a space and the URL when one exists: title "A"
				// with URL "u" gives "A u"; with no URL it is "A"; with neither it is empty.
				String text = mShareTitle == null ? "" : mShareTitle;
				if (!TextUtils.isEmpty(mShareUrl)) {
					text = text + " " + mShareUrl;
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, mShareTitle);
				intent.putExtra(Intent.EXTRA_TEXT, text);
				// Every share button opens the same system chooser; shareMode only goes into the
				// log request.
				startActivity(Intent.createChooser(intent, "分享到"));
			}
		});
	}

	/**
	 * 评论: 评论页 H5 由 NewsCommentHelper 接到本页
	 */
	protected void initCommentView() {
		mCommentCount = (TextView) findViewById(R.id.comment_count);
		mCommentWebView = (WebView) findViewById(R.id.comment_webview);
		if (mCommentWebView != null) {
			// No reference to the helper is kept here; the comment page reaches this activity only
			// through these callbacks.
			new NewsCommentHelper(this, mCommentWebView, new NewsCommentHelper.Callback() {
				@Override
				public void onCommentReply(String contentId, String replyCommentId, String replyUserId, String replyUserName) {
					showReplyTo(replyUserName);
				}

				@Override
				public void onCallReplyHidden(String isHidden) {
					if (mReplyLayout != null) {
						// The bar hides when the page sends "1" or "true"; any other value,
						// including null, shows it.
						mReplyLayout.setVisibility("1".equals(isHidden) || "true".equals(isHidden) ? View.GONE : View.VISIBLE);
					}
				}

				@Override
				public void onCallContent(String contentId, String contentType, String specialType) {
					try {
						ContentDigestVo vo = new ContentDigestVo();
						// A null or non-numeric field throws NumberFormatException, which is
						// caught below, and nothing opens.
						vo.setContentId(Integer.valueOf(contentId));
						vo.setContentType(Integer.valueOf(contentType));
						vo.setSpecialType(Integer.valueOf(specialType));
						beforeLeave();
						IntentSelector.openActivity(BaseNewsActivity.this, vo, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
					} catch (NumberFormatException e) {
						L.e(TAG, "评论页打开内容参数非法");
					}
				}

				@Override
				public void onCommentReplyByType(String contentId, String replyId, String replyUserId, String replyUserName,
						String commentText, String commentType) {
					showReplyTo(replyUserName);
				}

				@Override
				public void onInitNews(String id, String displayModel) {
					L.i(TAG, "评论页新闻: " + id + " " + displayModel);
				}
			});
		}
	}

	/**
	 * 评论数, 并打开本新闻的评论页
	 */
	protected void updateComment(Integer commentCount) {
		if (mCommentCount != null) {
			// For example, a count of 12 shows the comment label followed by "(12)".
			mCommentCount.setText(getString(R.string.news_detail_comment) + "(" + commentCount + ")");
		}
		if (mReplyCommentCount != null) {
			mReplyCommentCount.setText(String.valueOf(commentCount));
		}
		// The comment page loads only on a detail page with an id; the scheme comes from
		// "my_comment_https", and night mode adds isNight=1 to the query.
		if (mCommentWebView != null && mDetailNewsId != null) {
			boolean isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
			boolean https = (boolean) SPUtils.get(AppContext.getInstance(), "my_comment_https", false);
			mCommentWebView.loadUrl((https ? "https" : "http") + COMMENT_URL + "?contentId=" + mDetailNewsId + (isNight ? "&isNight=1" : ""));
		}
	}

	/**
	 * 正文 WebView, 加载完成后回调 onLoadCompleted
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void initContentView() {
		mContentWebView = (WebView) findViewById(R.id.content_webview);
		// Looked up even when there is no body WebView, so a vote view can exist on its own.
		voteWebView = (WebView) findViewById(R.id.vote_webview);
		if (mContentWebView == null) {
			return;
		}
		WebSettings settings = mContentWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		mContentWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// onLoadCompleted dereferences mContent, so a page finishing before the detail
				// arrives is ignored.
				if (mContent != null) {
					onLoadCompleted();
				}
			}
		});
		if (voteWebView != null) {
			voteWebView.getSettings().setJavaScriptEnabled(true);
			voteWebView.setWebViewClient(new WebViewClient());
		}
	}

	protected void updateContent(String html) {
		if (mContentWebView == null) {
			return;
		}
		boolean isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
		// Wraps the body in a full page: a viewport for the device width, images capped at screen
		// width, and colors chosen by night mode; a null body gives an empty page.
		String page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
				+ "<style>img{max-width:100%;height:auto}body{font-size:17px;line-height:1.7;"
				+ (isNight ? "background:#1B1C1F;color:#7E7E7E;" : "background:#FFFFFF;color:#222222;")
				+ "}</style></head><body>" + (html == null ? "" : html) + "</body></html>";
		// With a null base URL, relative resource paths in the body have no server to resolve
		// against.
		mContentWebView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
	}

	/**
	 * 正文加载完成后: 推广和相关推荐
	 */
	public void onLoadCompleted() {
		// Runs after every finished body load, so both promotion and recommendations are rebuilt
		// each time.
		updatePromotion();
		updateRecommend(mContent.getContentInfoList());
	}

	/** 推广位: 详情数据不带推广内容, 没有可显示的 */
	protected void initPromotion() {
	}

	protected void updatePromotion() {
	}

	/** 关键词: 详情数据不带关键词, 没有可显示的 */
	protected void initKeyWordsView() {
	}

	protected void updateKeyWordsData() {
	}

	/**
	 * 点赞(4193), 需要登录
	 */
	protected void initPraiseView() {
		mPraiseLayout = findViewById(R.id.praise_layout);
		mPraiseText = (TextView) findViewById(R.id.praise_text);
		if (mPraiseLayout == null) {
			return;
		}
		mPraiseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once praised, taps are ignored; there is no unpraise.
				if (isPraised) {
					return;
				}
				if (Config.getInstance().getUser(BaseNewsActivity.this) == null) {
					T.showShort(AppContext.getInstance(), "请先登录", 2);
					return;
				}
				Integer id = getDetailId();
				MelrarioCloudInsertUserLikeRequest request = new MelrarioCloudInsertUserLikeRequest(id, null);
				request.setHandler(mHandler);
				new Thread(request).start();
			}
		});
	}

	protected void updatePraiseView() {
		if (mPraiseLayout == null) {
			return;
		}
		// Once praise_layout exists, praise_img and praise_text must exist too; neither is
		// null-checked.
		mPraiseLayout.findViewById(R.id.praise_img).setSelected(isPraised);
		mPraiseText.setText(isPraised ? R.string.news_detail_praised : R.string.news_detail_praise);
	}

	/**
	 * 底部回复栏, 点击跳到评论
	 */
	protected void initReplyView() {
		mReplyLayout = findViewById(R.id.reply_layout);
		replyText = findViewById(R.id.reply_text);
		replyTextRed = findViewById(R.id.reply_text_red);
		mReplyCommentCount = (TextView) findViewById(R.id.reply_comment_count);
		View.OnClickListener toComments = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCommentCount != null) {
					// Asks the scrolling parents to bring the whole comment count into view.
					mCommentCount.requestRectangleOnScreen(new Rect(0, 0, mCommentCount.getWidth(), mCommentCount.getHeight()), false);
				}
			}
		};
		if (replyText != null) {
			replyText.setOnClickListener(toComments);
		}
		if (replyTextRed != null) {
			replyTextRed.setOnClickListener(toComments);
		}
	}

	/**
	 * 进入页面时的回复栏: 回复新闻本身
	 */
	protected void initReplyData() {
		showReplyTo(null);
	}

	private void showReplyTo(String userName) {
		// A null or empty name gives the default hint; a name N gives "回复 N:".
		String hint = TextUtils.isEmpty(userName) ? getString(R.string.news_detail_reply_hint) : "回复 " + userName + ":";
		// The instanceof check is false for null or for a non-TextView, so such views are skipped.
		if (replyText instanceof TextView) {
			((TextView) replyText).setText(hint);
		}
		if (replyTextRed instanceof TextView) {
			((TextView) replyTextRed).setText(hint);
		}
	}

	/**
	 * 右滑关闭页面; 有视频的页面重写为空
	 */
	protected void initFinishGesture() {
		mFinishGesture = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The first event of a fling can be null, and then no gesture is handled.
				if (e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = Math.abs(e2.getY() - e1.getY());
				// Only a rightward swipe counts: dx 300 with dy 80 at 1500 px/s closes the page
				// (80 < 150), dx 300 with dy 200 does not, and any leftward swipe has dx < 0.
				if (dx > 200 && dy < dx / 2 && velocityX > 1000) {
					finish();
					// Called after finish to play the slide-out animation.
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mFinishGesture != null) {
			// The detector sees every event, but its return value is ignored and the event still
			// goes to super, so child views keep receiving touches.
			mFinishGesture.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 日间/夜间: 标题栏和标题区
	 */
	@Override
	public void updateDayAndNight() {
		super.updateDayAndNight();
		// Read fresh on each call, so a mode change takes effect the next time this runs.
		boolean isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
		if (title_bar != null) {
			title_bar.setBackgroundResource(isNight ? R.color.white_night : R.color.news_title_bar_bg);
		}
		if (mTitleView != null) {
			mTitleView.setTextColor(isNight ? 0xff7e7e7e : 0xff222222);
		}
		View body = findViewById(R.id.news_detail_scroll);
		if (body != null) {
			body.setBackgroundResource(isNight ? R.color.coclor_f8f8f8_night : R.color.news_detail_bg);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes replies already queued on the handler so they are not processed after teardown.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
