/*
 * Shows one video news item. Its detail is requested on a background thread, and the result
 * reaches nHandler, which fills the title, text, counters, an optional vote web view, the cover
 * image and the layout of the video area. A player stored on the application object is moved in
 * here on entry; otherwise tapping the cover builds a new player from the loaded ids and URLs. The
 * scroll listener keeps the video area pinned under the title by translating it. onPause pauses
 * the player, tears it down or hands it back to the application object, depending on the close
 * flag, content type and task depth.
 */
package com.melrario.news.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.topic.Topic;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryContentDetailRequest;
import cn.melrario.redcloud.common.util.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.widget.ObservableScrollViewByNews;
import com.melrario.news.widget.dialog.VoteDetailDialog;
import com.melrario.news.widget.dialog.VoteDialog;
import com.melrario.nyrm.R;
import com.squareup.picasso.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 视频专题
 *
 */

public class VideoTopicNewsTXActivity extends BaseNewsActivity implements VideoPlayer.OnPlayerListener, BaseNewsActivity.VideoStatusCallBack {


	private static final String TAG = "VideoTopicNewsTXActivity";
	
	private String mNewsId;// 新闻ID
	private RelativeLayout mTXView;
	private RelativeLayout mTXViewFull;
	private View mTXViewLayout;
	private ImageView mVideoImg;
	/**
	 * True while the player sits in the full-screen container; onKeyDown reads it so that back
	 * first leaves full screen instead of closing.
	 */
	private Boolean isFull = false;
	// 滑动控制视频播放相关
	private ObservableScrollViewByNews mScrollView;
	/**
	 * Kept as a field so the global layout listener in initView can rerun the scroll logic outside
	 * a real scroll.
	 */
	OnScrollListener scrollListener;

	public VideoPlayer mVideoPlayer;
	// 展示转入活动标签
	public LinearLayout topic_link_layout,video_title_layout;
	private TextView mTopicLinkTitle;
	public  RelativeLayout topic_title;
	/**
	 * Both stay 0 until the detail arrives; onPause compares them with 3 and 4 to decide whether
	 * the player may outlive this screen. mVideoType stays null until then.
	 */
	public Integer mContentType = 0, mContentShowType = 0,mVideoType;
	private TextView video_mediaSize,video_duration;
	public String mFileId;
	public String mAppId;
	public String VideoUrl;
	/**
	 * Stays null unless initImg receives a non-empty cover URL; it is passed to a newly built
	 * player and used as the key for the cover record lookup.
	 */
	private String ImgUrl = null;
	
	//夜间模式
	protected boolean isNight;
	protected View news_detail_mask;
	/** 视频封面层 */
	private FrameLayout mFrameLayout;

/**
 * *******************投票-begin***********************
 */
	private String mUserId;
	/**
	 * Filled once in initView and appended to vote links as appversion.
	 */
	private String mAppVersion;
/**
 * *******************投票-end***********************
 */

	
	final class VoteWebInterface {
		/**
		 * JavaScript bridge calls arrive off the UI thread, so the work is posted to it before any
		 * dialog is built. Only the two function names below are handled, and any other is
		 * ignored. params must be a JSON object holding the named keys; a missing key throws
		 * JSONException, which is printed, and no dialog appears.
		 */
		@JavascriptInterface
		public void postNotification(String functionName,String params){
			VideoTopicNewsTXActivity.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					/** 推送投票结果 */
					if("VoteResultInfo".equals(functionName)){
						L.i(params);
						try {
							JSONObject json = new JSONObject(params);
							String imageName = json.getString("imageName");
							String resultDesc = json.getString("resultDesc");
							new VoteDialog(VideoTopicNewsTXActivity.this, imageName, resultDesc).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					/** 推送投票详情页 */
					if("VoteUrlDetail".equals(functionName)){
						L.i(params);
						try {
							JSONObject json = new JSONObject(params);
							String url = json.getString("url");
							new VoteDetailDialog(VideoTopicNewsTXActivity.this, url).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				}
			});
		}
		
		/**
		 * Marked as a bridge method too, so page script calling toString gets this fixed name.
		 */
		@Override
		@JavascriptInterface
		public String toString(){
			return "VoteWebInterface";	
		}
	}
	
	

	/** 请求数据 */
	@SuppressLint("HandlerLeak")
	private Handler nHandler = new Handler() {

		// Only what 4102 is handled, and its msg.obj must be the finished detail request. The
		// isFinishing guard stops a late response from touching views of a closing screen.
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 4102: {

				MelrarioCloudQueryContentDetailRequest request = (MelrarioCloudQueryContentDetailRequest) msg.obj;
				if (request.isOperationSuccess()) {

					// Stored in the base class field, so the topic click, onLoadCompleted and
					// initImg read this same object later.
					mContent = request.getResult();

					mContentType = mContent.getContentType();

					mContentShowType = mContent.getContentShowType();
					
					// 更新标题、正文等
					updateTitle(mContent.getTitle(),mContent.getReleaseDate(),mContent.getBrand(),mContent.getContentClicks()); 

					// Size is hidden only when null, but duration is hidden when null or empty.
					if (mContent.getMediaSize() != null) {
						video_mediaSize.setText(mContent.getMediaSize());
					} else {
						video_mediaSize.setVisibility(View.GONE);
					}
					if (mContent.getDuration() == null || mContent.getDuration().isEmpty()) {
						video_duration.setVisibility(View.GONE);
					} else {
						video_duration.setText(mContent.getDuration());
					}
					
					String ContentText = StringUtils.getStrFromUniCode(mContent.getContentTex());

					// The cover click reads these four fields to build a new player, so a tap
					// before this response arrives passes nulls.
					VideoUrl = mContent.getMediaPath();

					mFileId = mContent.getTencentFileId();

					mAppId = mContent.getSubAppId();
					
					mVideoType = mContent.getVideoType();

					updateContent(ContentText); // 更新正文

					/*******************投票********************/
					String url = mContent.getVoteLink();
					if(url!=null && !TextUtils.isEmpty(url)){
						try {
							boolean isVote = false;
							// A link counts as a vote only when it starts with one of the
							// configured prefixes. Only then are parameters and token appended and
							// the jsBridge exposed; any other non-empty link is loaded unchanged.
							for(int i=0; i<Constant.VALID_MOMENT_URL_PREFIX.length; i++){
								if(url.startsWith(Constant.VALID_MOMENT_URL_PREFIX[i])){
									isVote = true;
									break;
								}
							}
							if(isVote){
								
								
								// A logged-out user is given the tourist id, which then decides
								// below whether a userid parameter is added.
								if(!(Boolean) SPUtils.get(AppContext
										.getInstance(), "login_status",
										false)){
									mUserId = UserManager.TOURIST_ID;
								}
								
								/** 对参数进行加密后再拼接*/
								if (url.indexOf("?") == -1) {
									// userid is sent only for a non-empty mUserId, and its value
									// comes from getAESEncryptUserID, not from mUserId itself.
									if (mUserId == null || TextUtils.isEmpty(mUserId)) {
										url = url + "?ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
									} else {
										url = url + "?ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
									}
								} else {
									if (mUserId == null || TextUtils.isEmpty(mUserId)) {
										url = url + "&ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
									} else {
										url = url + "&ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
									}
								}

								if (isNight) {
									url += "&isNight=1";
								}
								// 投票跳转时加上 token
								String token = (String) SPUtils.get(AppContext
										.getInstance(), "user_token", "");
								// The token defaults to an empty string, so every vote link
								// carries a pptoken parameter, even an empty one.
								url = url + "&pptoken=" + token;
							}
							
							voteWebView.setVisibility(View.VISIBLE);
							voteWebView.loadUrl(url);
							if (isVote) {
								voteWebView.addJavascriptInterface(new VoteWebInterface(), "jsBridge");
							}
							
						} catch (Exception e){
							// A failure while encrypting or loading is printed and switches the
							// page to the error background.
							e.printStackTrace();
							showContent(BackGroundType.DEFAULT_ERROR);
						}
					}else{
						voteWebView.setVisibility(View.GONE);
					}
					/*******************投票********************/

					if (mContent.getCommentCount() != null) {
						
						// A null count is only logged, and the comment area is left unchanged.
						updateComment(mContent.getCommentCount());
					} else {
						L.e("评论数据异常");
					}


					if (mContent != null) { 
						updateKeyWordsData();
						/** 更新点赞状态 **/
						updatePraiseView();
						//初始化回复数据(刚进入时)
						initReplyData();
					}

					// The order matters: initImg reads mContent for the scale type, and
					// updateVideo sizes margins from the title height once the title has been
					// filled in.
					showContent(BackGroundType.CONTENT);
					initImg(mContent.getMediaImg());
					// 加载视频层

					updateVideo();


				} else {
					L.e(TAG, "获取视频新闻详情失败");
					showContent(BackGroundType.DEFAULT_ERROR);
				}

				break;
			}

			default:
				break;
			}
		}
	};


	/**
	 * 初始化视频
	 */
	private void initVideo() {
		// Setting isCloseFlag before finish makes onPause take its closing branch.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				isCloseFlag = true;
				finish();
			}
		});

		mVideoImg = (ImageView)findViewById(R.id.video_img);
		mFrameLayout = (FrameLayout) findViewById(R.id.img_layout);

		video_mediaSize = (TextView) findViewById(R.id.video_mediaSize);
		video_duration = (TextView) findViewById(R.id.video_duration);

		// A player is present here when a previous screen handed it over in onPause. The old
		// parent is cast to RelativeLayout and all of its children are removed, not just the
		// player.
		mVideoPlayer = ((AppContext)getApplicationContext()).getPlayer();
		if(mVideoPlayer!=null){
			// 复用已有的播放器,先从原父布局中移除
			RelativeLayout rl_video_fram = (RelativeLayout) mVideoPlayer.getParent();
			if(rl_video_fram!=null)rl_video_fram.removeAllViews();

			mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));

			// The cover is hidden because the reused player is already showing.
			mFrameLayout.setVisibility(View.GONE);

			mVideoPlayer.setPlayerListener(this);

		}


		// With a player, tapping the cover resumes it; without one, a new player is built from the
		// detail fields, added inline and started. The cover layer ends up hidden either way.
		mVideoImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mVideoPlayer != null) {
					mVideoPlayer.onVideoResume();
					mTXView.setVisibility(View.VISIBLE);
					mFrameLayout.setVisibility(View.GONE);
				} else {
					mVideoPlayer = new VideoPlayer(VideoTopicNewsTXActivity.this);
					mVideoPlayer.setPlayerListener(VideoTopicNewsTXActivity.this);
					mVideoPlayer.setVideoUrl(mAppId, mFileId,ImgUrl,VideoUrl, mVideoType);
					// 设置播放器播放这个视频的数据就行了
					mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

					mFrameLayout.setVisibility(View.VISIBLE);
					mVideoPlayer.startPlay();
					mFrameLayout.setVisibility(View.GONE);
				}

            }
        });
		news_detail_mask = findViewById(R.id.news_detail_mask);
	}

	/**
	 * 更新视频布局
	 */
	private void updateVideo() {

		// The topic label is shown only when the topic has a name. If mContent or its topic is
		// null, the label keeps its state, which starts as GONE from initView.
		Topic topic = null;

		if (mContent != null) {

			topic = mContent.getTopic();

			if (topic != null) {

				if(topic.getTopicName() == null){
					mTopicLinkTitle.setText("");
					topic_link_layout.setVisibility(View.GONE);
				}else{
					mTopicLinkTitle.setText(topic.getTopicName());
					topic_link_layout.setVisibility(View.VISIBLE);
				}

			}
		}

		// The video sits directly under the title, and the web content sits under both. Example: a
		// title of 300 px and new_video_height of 600 px give a video top margin of 300 and a web
		// top margin of 900. Before the first layout the measured height is 0, which is why the
		// scroll listener calls this again when the height changes.
		titlehight = video_title_layout.getMeasuredHeight();
		L.d(TAG, titlehight + "");
		ViewGroup.MarginLayoutParams param1 = (ViewGroup.MarginLayoutParams) mTXViewLayout.getLayoutParams();
		param1.topMargin = titlehight;
		L.d(TAG, titlehight + "");
		mTXViewLayout.setLayoutParams(param1);

		LinearLayout webLayout = (LinearLayout) findViewById(R.id.web_layout);
		ViewGroup.MarginLayoutParams param2 = (ViewGroup.MarginLayoutParams) webLayout.getLayoutParams();
		param2.topMargin = titlehight + getResources().getDimensionPixelSize(R.dimen.new_video_height);
		L.d(TAG, titlehight + getResources().getDimensionPixelSize(R.dimen.new_video_height) + "``````");
		webLayout.setLayoutParams(param2);
		

	}

	/**
	 * ImgUrl is replaced only by a non-empty URL. Video type 2 keeps the whole image with
	 * CENTER_INSIDE, and every other type stretches it with FIT_XY. mContent must already be set.
	 */
	public void initImg(String MediaImg) {

		final String finalImgURL;

		if (MediaImg != null && !TextUtils.isEmpty(MediaImg)) {

			ImgUrl = MediaImg;

		}
		if(mContent.getVideoType()!=null && mContent.getVideoType()==2){
			mVideoImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}else{
			mVideoImg.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		finalImgURL = MediaImg;
		// This preferences file records covers that loaded before, keyed and valued by URL. With
		// image display turned off, an unrecorded cover shows the placeholder, while a recorded
		// one is still loaded with Picasso.
		SharedPreferences nCookie = AppContext.getInstance().imageVideoCookie;
		 String cachedImgUrl = nCookie.getString(ImgUrl, "");
		if (!AppUtils.isShowImg(VideoTopicNewsTXActivity.this) && cachedImgUrl.equals("")) {
			mVideoImg.setImageResource(AppUtils.getImageForbg_moment_big());
		} else {
			PicassoUtils.loadImage( this, mVideoImg,finalImgURL, AppUtils.getImageForbg_moment_big(),AppUtils.getImageForbg_moment_big(),new Callback() {

				@Override
				public void onSuccess() {
					// A successful load records the URL, so later visits show it even when image
					// display is off; commit writes synchronously.
					SharedPreferences nCookie = AppContext.getInstance().imageVideoCookie;
					nCookie.edit().putString(finalImgURL, finalImgURL)
							.commit();
					mVideoImg.setBackgroundColor(Color.TRANSPARENT);

				}

				@Override
				public void onError() {

				}

			});
		}
		
	}


	/**
	 * 暂停视频并显示封面层
	 */
	@Override
	public void setVideoStop() {

		// This runs through the VideoStatusCallBack registered in onCreate. It pauses the player
		// and brings the cover back, and does nothing without a player.
		if (   mVideoPlayer != null) {
			mVideoPlayer.onVideoPaush();
 			mFrameLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * setContentView must precede initView, which looks up views. isNight is read before the
	 * detail request starts, so the vote link can carry the night flag.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCallBack(this);
		setContentView(R.layout.activity_video_topic_news_details);
		UIHelper.initWindowByDrawble(this);
		isNight = (Boolean) SPUtils.get(AppContext.getInstance(),"isNight",false);

		
		initView();
		
		
		updateDayAndNight();

	}
	
	@Override
	public void updateDayAndNight() {
		super.updateDayAndNight();
		
	}

	@Override
	protected void initView() {
		super.initView();
		// The task depth is captured once at creation; onPause compares it with 3 to decide
		// whether to hand the player on.
		mActivityNums = getRunningActivityCount();


		topic_link_layout = (LinearLayout) findViewById(R.id.topic_link_layout);

		video_title_layout = (LinearLayout) findViewById(R.id.video_title_layout);

		topic_title = (RelativeLayout) findViewById(R.id.topic_title);

		mTopicLinkTitle = (TextView) findViewById(R.id.topic_link_title);

		topic_link_layout.setVisibility(View.GONE);

		// Opens the topic screen through a digest with special type 2, topic flag 1 and the topic
		// id; a missing topic or id shows a toast instead.
		topic_link_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mContent == null) {
					// 给出提示信息
					T.showLong(VideoTopicNewsTXActivity.this, "数据异常", 2);
				}else {
					Topic topic = mContent.getTopic();
					if (topic != null && topic.getId()!=null) {

						ContentDigestVo nContent = new ContentDigestVo();
						nContent.setSpecialType(2);
						nContent.setTopicFlag(1);
						nContent.setTopicId(topic.getId());

						IntentSelector.openActivity(VideoTopicNewsTXActivity.this, nContent, IntentSelector.JUMP_TRANSLATEE_TOLEFT);

					}else {
						// 给出提示信息
						T.showLong(VideoTopicNewsTXActivity.this,
								"数据异常", 2);
					}

				}

			}
		});
		// 获取传递过来的 新闻Id
		mNewsId = getIntent().getStringExtra("news_detail");

		// mTXViewLayout is the block shifted while scrolling. mTXView hosts the inline player, and
		// mTXViewFull hosts it in full screen.
		mTXViewLayout = findViewById(R.id.video_player_letv);
		mScrollView = (ObservableScrollViewByNews) findViewById(R.id.scrollview);
        scrollListener = new OnScrollListener();
		mScrollView.setCallbacks(scrollListener);

		mTXView = (RelativeLayout) findViewById(R.id.video_player_tx);

		mTXViewFull = (RelativeLayout) findViewById(R.id.video_player_tx_full);

		mTXView.setVisibility(View.VISIBLE);

		// Falls back to the empty string when no stored user exists, so the vote code sees a
		// non-null value.
		if (mUserId == null) {
			User user = Config.getInstance().getUser(this);
			if (user != null) {
				mUserId = user.getUserId();
			} else {
				mUserId = "";
			}
		}

		if (mAppVersion == null) {
			mAppVersion = AppUtils.getVersionName(AppContext.getInstance());
		}

		//初始化新闻标题栏
		initVideoNewsTitleBar();
		initTitleView();
		initRecommendView();
		initShareView();
		initCommentView();
		initContentView();
		// initVideo must run after mTXView is assigned because it adds a reused player to it.
		// initData runs after every view is set up, since the response fills them.
		initVideo();
		initPromotion();
		initKeyWordsView();
		initPraiseView(); 	
		initReplyView();

		initData();
        // Reruns the scroll logic after every layout pass, so the title height is picked up once
        // measured and the pinned position is restored.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				scrollListener.onScrollchanged(mScrollView.getScrollY());
			}

		});
	}

	/**
	 * Passes the news id to the base title bar, so it must run after mNewsId is read from the
	 * intent.
	 */
	protected void initVideoNewsTitleBar(){
		super.initTitleBar( mNewsId);
		findViewById(R.id.logo).setVisibility(View.VISIBLE);
	}

	/**
	 * Refreshes promotion and the recommend list from mContent and relays the video area when a
	 * topic exists; mContent must already be loaded.
	 */
	@Override
	public void onLoadCompleted() {
		updatePromotion();
		updateRecommend( mContent.getContentInfoList());
		if (mContent != null && mContent.getTopic() != null) {
			updateVideo();
		}
	}

	/**
	 * Left empty, so this screen sets up no finish gesture.
	 */
	@Override
	protected void initFinishGesture() {

	}

	/**
	 * 实现视频滚动的效果
	 *
	 */
	private class OnScrollListener implements ObservableScrollViewByNews.Callbacks {

		/**
		 * Above 200 px of scroll, the red reply text replaces the plain one, and below it they
		 * swap back. The video block is then translated by the amount scrolled past the title.
		 * Example: title 300 and scrollY 450 give a translation of 150, keeping the video at the
		 * top of the view; any scrollY below 300 gives 0.
		 */
		@Override
		public void onScrollchanged(int scrollY) {
			if (scrollY < 200) {
				if (replyText != null && replyTextRed != null
						&& replyTextRed.getVisibility() == View.VISIBLE
						&& replyText.getVisibility() == View.GONE) {
					UIHelper.setHideAnimation(replyTextRed);
					UIHelper.setShowAnimation(replyText);
				}
			} else {
				if (replyText != null && replyTextRed != null
						&& replyTextRed.getVisibility() == View.GONE
						&& replyText.getVisibility() == View.VISIBLE) {
					UIHelper.setHideAnimation(replyText);
					UIHelper.setShowAnimation(replyTextRed);
				}

			}
			// The title can change height after text loads, so a new height triggers updateVideo
			// to shift the margins.
			int newTitleHight = video_title_layout.getMeasuredHeight();
			if(newTitleHight != titlehight) {
				titlehight = newTitleHight;
				updateVideo();
			}


			L.d("raw123",scrollY + ","+ titlehight);
			if(scrollY>=titlehight){
				int num = scrollY - titlehight;
				mTXViewLayout.setTranslationY(num);
			}else {
				mTXViewLayout.setTranslationY(0);

			}


		}

		@Override
		public void onTouchUp() {

		}

		@Override
		public void onTouchDown() {

		}

	}

	/**
	 * The last measured title height, shared by updateVideo and the scroll listener; it starts at
	 * 0.
	 */
	private int titlehight = 0;

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Set by the back button and by the back key outside full screen; onPause uses it to tell
	 * closing apart from being covered.
	 */
	public Boolean isCloseFlag = false;


	/**
	 * 当前任务栈中的 Activity 数
	 */
	public int mActivityNums = 0;
	

	/**
	 * 请求新闻详情, 结果由本页的 nHandler 处理: 首次加载和加载失败后点击重试都走这里
	 */
	@Override
	protected void initData() {
		// mNewsId must be a numeric string; a null or non-numeric extra throws
		// NumberFormatException. The request runs on its own thread and reports through nHandler.
		MelrarioCloudQueryContentDetailRequest request = new MelrarioCloudQueryContentDetailRequest(Integer.parseInt(mNewsId));
		request.setHandler(nHandler);
		new Thread(request).start();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		AppContext appContext = (AppContext)getApplicationContext();
		if(appContext.getPlayer()!=null ||  (mVideoPlayer !=null)){

			// Covered by another screen: if the base pause flag is set, playback only pauses.
			// Otherwise the player is destroyed, the cover is restored and the field is nulled, so
			// a tap builds a fresh player. The flag is cleared afterwards.
			if (!isCloseFlag ) {

				if(mVideoPlayer !=null){

					if(getVideoPause()){
						mVideoPlayer.onVideoPaush();

					}else{

						mVideoPlayer.onPlayerDestroy();
						getWindow().getDecorView().setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_VISIBLE);
						setSmallScreen();
						mTXView.removeAllViews();
						mTXView.setVisibility(View.VISIBLE);
						mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
						mVideoImg.setVisibility(View.VISIBLE);
						mFrameLayout.setVisibility(View.VISIBLE);
						mVideoPlayer = null;
					}
					setVideoPause(false);

				}

			}else{

				// Closing: for content type 3 with show type 4, or when the application VideoType
				// is 1, the player may be handed to the application for the next screen. Example:
				// 2 activities lead to a hand-off, while 3 or more lead to destruction; a
				// VideoType of 1 first lowers the count by one and resets VideoType to 0.
				if(mVideoPlayer !=null){
					if ((  mContentType == 3 && mContentShowType == 4) ||
							appContext.VideoType == 1) {
						if (appContext.VideoType == 1) {
							mActivityNums--;
							appContext.VideoType = 0;

						}
						if (mActivityNums >= 3) {
							mVideoPlayer.onPlayerDestroy();
							getWindow().getDecorView().setSystemUiVisibility(
									View.SYSTEM_UI_FLAG_VISIBLE);
							setSmallScreen();
							mTXView.removeAllViews();
							mTXView.setVisibility(View.VISIBLE);
							mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT));
							mVideoImg.setVisibility(View.VISIBLE);
							mFrameLayout.setVisibility(View.VISIBLE);
						} else {
							appContext.setPlayer(mVideoPlayer);
						}
					}else{
						if(mVideoPlayer!=null){
							mVideoPlayer.onPlayerDestroy();
							getWindow().getDecorView().setSystemUiVisibility(
									View.SYSTEM_UI_FLAG_VISIBLE);
							setSmallScreen();
							mTXView.removeAllViews();
							mTXView.setVisibility(View.VISIBLE);
							mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT));
							mVideoImg.setVisibility(View.VISIBLE);
							mFrameLayout.setVisibility(View.VISIBLE);
						}
					}
				}

			}
		}	
	}

	/**
	 * Counts the activities in the topmost task, which includes this one; list.get(0) expects at
	 * least one task to be returned.
	 */
	private int getRunningActivityCount(){
		ActivityManager activityManager=(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo>  list = activityManager.getRunningTasks(1);
		ActivityManager.RunningTaskInfo runningTaskInfo = list.get(0);		    
		int  numActivities = runningTaskInfo.numActivities;
		L.d("hhhhhhhhh",numActivities+"");
		return numActivities;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops a pending detail response so nHandler does not run after destroy.
		nHandler.removeMessages(4102);
	}

	/************* 视频回调接口 ***********************************/
	@Override
	public void onEndVideo() {

	}

	@Override
	public void onPlayerStart(boolean isStart) {

	}

	@Override
	public void onPlayerFinished(boolean isFinished) {

		// When playback ends, the player returns to the inline portrait layout and the cover shows
		// again. Nulling the field last lets setSmallScreen still move the player, and it makes
		// the next tap build a new one.
		if(mVideoPlayer !=null){
			mVideoPlayer.onPlayerDestroy();
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_VISIBLE);
			setSmallScreen();
			mTXView.removeAllViews();
			mTXView.setVisibility(View.VISIBLE);
			mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			mVideoPlayer = null;
			mVideoImg.setVisibility(View.VISIBLE);

			mFrameLayout.setVisibility(View.VISIBLE);

		}


	}

	@Override
	public void onPlayerRenderRotation(int rotation) {
		// Rotation 1 goes to full screen, and every other value returns to the inline view.
		if (rotation == 1) {
			setFullScreen();
		} else {
			setSmallScreen();
		}
	}

	public void setFullScreen() {

		// isFull is set even without a player. The player is moved from the inline host into the
		// full-screen host, and the title bar is hidden.
		isFull = true;

		if (mVideoPlayer != null) {

			mVideoPlayer.setFullVideo();

			if (title_bar.getVisibility() == View.VISIBLE) {
				title_bar.setVisibility(View.GONE);
			}
			
			mTXView.removeAllViews();
			
			mTXViewFull.removeAllViews();
			mTXViewFull.addView(mVideoPlayer,new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// Only video type 1 turns the screen to landscape.
			if(mVideoPlayer.getVideoType()==1){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

		}

	}

	public void setSmallScreen() {

		// This reverses setFullScreen and always forces portrait. The window setup runs even when
		// no player exists.
		isFull = false;

		UIHelper.initWindowByDrawble(VideoTopicNewsTXActivity.this);
		if (mVideoPlayer != null) {

			mVideoPlayer.setSmallVideo();

			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			if (title_bar.getVisibility() == View.GONE) {
				title_bar.setVisibility(View.VISIBLE);
			}
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			mTXView.removeAllViews();
			
			mTXViewFull.removeAllViews();
			mTXView.addView(mVideoPlayer,new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));

		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	
	@Override

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// In full screen, back only restores the inline view and skips super, so the screen stays
		// open. Otherwise it marks closing for onPause.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFull) {
				setSmallScreen();
				return false;
			} else {
				isCloseFlag = true;
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}


}
