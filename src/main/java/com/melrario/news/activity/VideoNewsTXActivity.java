/*
 * Shows a video news detail page and manages its player. initView builds the views and calls
 * initData, which runs a detail request on a new thread; the request posts back to nHandler. The
 * handler fills the title, body, vote web view, comments and cover image, then lays out the
 * player. The shared VideoPlayer view moves between the inline container mTXView and the
 * full-screen container mTXViewFull through setFullScreen and setSmallScreen, driven by player
 * rotation callbacks and the back key. onPause uses isCloseFlag, the pause flag and the activity
 * count to pause the player, tear it down, or store it in AppContext, where initVideo on a later
 * page picks it up.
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

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryContentDetailRequest;
import cn.melrario.redcloud.common.util.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.widget.ObservableScrollViewByNews;
import com.melrario.news.widget.dialog.VoteDetailDialog;
import com.melrario.news.widget.dialog.VoteDialog;
import com.melrario.nyrm.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 腾讯视频新闻详情界面
 */
public class VideoNewsTXActivity extends BaseNewsActivity implements VideoPlayer.OnPlayerListener, BaseNewsActivity.VideoStatusCallBack{

	private static final String TAG = "VideoNewsTXActivity";
	private ObservableScrollViewByNews mScrollView;
	/**
	 * Kept as a field so the global layout listener in initView can replay the current scroll
	 * position through the same callbacks.
	 */
	OnScrollListener scrollListener;

	/**
	 * Null when no player is attached. onPlayerFinished and one onPause path set it back to null,
	 * and the cover click then builds a fresh player.
	 */
	public VideoPlayer mVideoPlayer;
	/**
	 * Last non-empty cover URL from initImg. It is passed to a newly built player and used as the
	 * key into the image cache.
	 */
	private String ImgUrl = null;
	private FrameLayout mFrameLayout;
	private TextView video_duration, video_mediaSize;
	private ImageView mVideoImg;
	/**
	 * Filled by nHandler from the detail result and read only when the cover click builds a new
	 * player. A click before the result arrives passes nulls.
	 */
	public String VideoUrl,mAppId,mFileId;
	public Integer mVideoType;
	/**
	 * The player sits in only one of these at a time, because both setFullScreen and
	 * setSmallScreen clear both containers before adding it.
	 */
	private RelativeLayout mTXView, mTXViewFull;
	private View mTXViewLayout;

	private String mNewsId;
	private String mUserId;// 用户ID
	private String mAppVersion;// app版本号
	public LinearLayout video_title_layout;
	//蒙板
	protected View news_detail_mask;
	protected boolean isNight; // 是否是夜间

    //判断视频全屏
    private Boolean isFull = false;

    /**
     * Both start at 0. onPause checks for the pair 3 and 4 to choose the branch that may keep the
     * player alive rather than destroy it.
     */
    public Integer mContentType = 0;
    public Integer mContentShowType = 0;

	/**
	 * Runs on the thread that built the activity and receives the finished detail request as
	 * msg.obj under what 4102. It returns at once while the activity is finishing, so no views of
	 * a closing page are touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler nHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
				case 4102:
					MelrarioCloudQueryContentDetailRequest request = (MelrarioCloudQueryContentDetailRequest) msg.obj;
					// On success the order is: media size and duration, title, stored video
					// fields, body, vote page, comments, keywords, praise and replies, then
					// showContent, the cover and finally the player layout. Any failure reported
					// by the request shows the error background instead.
					if (request.isOperationSuccess()) {
						mContent = request.getResult();
                        if(mContent.getMediaSize()!=null){
                            video_mediaSize.setText(mContent.getMediaSize());
                        }else{
                            video_mediaSize.setVisibility(View.GONE);
                        }
                        if (mContent.getDuration() != null && !mContent.getDuration().isEmpty()) {
                            video_duration.setText(mContent.getDuration());
                        } else {
                            video_duration.setVisibility(View.GONE);
                        }
						updateTitle(mContent.getTitle(), mContent.getReleaseDate(), mContent.getBrand(), mContent.getContentClicks());

						// The body text is passed through StringUtils.getStrFromUniCode before
						// updateContent renders it.
						String data = StringUtils.getStrFromUniCode(mContent.getContentTex());
						VideoUrl = mContent.getMediaPath();
						mFileId = mContent.getTencentFileId();
						mAppId = mContent.getSubAppId();
						mVideoType = mContent.getVideoType();
						updateContent(data);

						if (mContent.getMediaSize() != null) {
							video_mediaSize.setText(mContent.getMediaSize());
						} else {
							video_mediaSize.setVisibility(View.GONE);
						}
						video_duration.setText(mContent.getDuration());


						/**
						 * 用于加载投票信息
						 */
						String voteLink = mContent.getVoteLink();
						// Only links starting with one of Constant.VALID_MOMENT_URL_PREFIX get
						// query parameters appended. Any other non-empty link is loaded unchanged.
						if (voteLink != null && !TextUtils.isEmpty(voteLink)) {
							try {
								boolean isMomentURL = false;
								for (int i = 0, len = Constant.VALID_MOMENT_URL_PREFIX.length; i < len; i++) {
									if (voteLink.startsWith(Constant.VALID_MOMENT_URL_PREFIX[i])) {
										isMomentURL = true;
										break;
									}
								}

								if (isMomentURL) {
									boolean isLogin = (boolean)SPUtils.get(AppContext.getInstance(),"login_status",false);
									// A logged-out user gets UserManager.TOURIST_ID in mUserId,
									// and that value then decides below whether the userid
									// parameter is added.
									if (!isLogin) {
										mUserId = UserManager.TOURIST_ID;
									}

									// Parameters start with '?' when the link has no query yet,
									// and with '&' otherwise. A link ending in "vote?id=5" becomes
									// "vote?id=5&ostype=android&appversion=…&uuid=…".
									if (-1 == voteLink.indexOf("?")) {
										if (mUserId == null || TextUtils.isEmpty(mUserId)) {
											voteLink = voteLink + "?ostype=android" + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
										} else {
											voteLink = voteLink + "?ostype=android" + "&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
										}
									} else {
										if (mUserId == null || TextUtils.isEmpty(mUserId)) {
											voteLink = voteLink + "&ostype=android" + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
										} else {
											voteLink = voteLink + "&ostype=android" + "&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
										}
									}
									// These always start with '&', which is valid because the step
									// above guarantees the link already holds a '?'.
									if (isNight) {
										voteLink += "&isNight=1";
                                    }

									// The token is read from SPUtils, defaulting to an empty
									// string when none is stored.
									voteLink += "&pptoken=" + (String)SPUtils.get(AppContext.getInstance(),"user_token","");
								}
								// The page is shown and loaded, then the bridge is registered as
								// "jsBridge". An exception anywhere in building the link shows the
								// error background.
								voteWebView.setVisibility(View.VISIBLE);
								voteWebView.loadUrl(voteLink);
								voteWebView.addJavascriptInterface(new VoteWebInterface(), "jsBridge");
							} catch (Exception e) {
								e.printStackTrace();
								showContent(BackGroundType.DEFAULT_ERROR);
							}
						} else {
							voteWebView.setVisibility(View.GONE);
						}
						if (mContent.getCommentCount() != null) {
							updateComment(mContent.getCommentCount());
						} else {
							L.e("评论数据异常");
						}

						if (mContent != null) {
							updateKeyWordsData();
							updatePraiseView(); // 更新点赞视图
							initReplyData(); // 更新评论视图
						}

						// The content is shown before initImg and updateVideo, so the title layout
						// can be measured when updateVideo reads its height.
						showContent(BackGroundType.CONTENT);
						// 设置播放视频的加载图
						initImg(mContent.getMediaImg());
						updateVideo();
					} else {
						L.e(TAG, "获取视频新闻详情失败");
						showContent(BackGroundType.DEFAULT_ERROR);
					}
					break;
			}
		};
	};
	/**
	 * Set when the user leaves through the back button or the back key. onPause uses it to tell
	 * leaving the page apart from an interruption.
	 */
	public Boolean isCloseFlag = false;
	/**
	 * Must run after initView has found mTXView, because a player reused from AppContext is added
	 * to it straight away.
	 */
	private void initVideo() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
                isCloseFlag = true;
				finish();
			}
		});
		mVideoImg = (ImageView) findViewById(R.id.video_img);
        video_mediaSize = (TextView) findViewById(R.id.video_mediaSize);
		video_duration = (TextView) findViewById(R.id.video_duration);
		mFrameLayout = (FrameLayout) findViewById(R.id.img_layout);
		// A view can have only one parent, so the reused player is removed from its old container
		// before it is added here. Without that, addView throws IllegalStateException.
		mVideoPlayer = ((AppContext) getApplicationContext()).getPlayer();

        if (mVideoPlayer != null) {
            RelativeLayout parent = (RelativeLayout) mVideoPlayer.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mTXView.addView(mVideoPlayer,params);
            mFrameLayout.setVisibility(View.GONE);
			mVideoPlayer.setPlayerListener(this);
        }
		mVideoImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // If a player exists, the click resumes it. Otherwise it builds one from the
                // fields filled by nHandler, registers this activity as its listener and starts
                // playback.
                if(mVideoPlayer!=null){
                    mVideoPlayer.onVideoResume();
                   mTXView.setVisibility(View.VISIBLE);
                    mFrameLayout.setVisibility(View.GONE);
                }else{
                    mVideoPlayer = new VideoPlayer(VideoNewsTXActivity.this);
					mVideoPlayer.setPlayerListener(VideoNewsTXActivity.this);
					mVideoPlayer.setVideoUrl(mAppId, mFileId, ImgUrl, VideoUrl,mVideoType);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					mTXView.addView(mVideoPlayer,params);
					mFrameLayout.setVisibility(View.VISIBLE);
					mVideoPlayer.startPlay();
					mFrameLayout.setVisibility(View.GONE);
                }
            }
        });
		news_detail_mask = findViewById(R.id.news_detail_mask);
	}

	int titlehight = 0;
	/**
	 * Pushes the player container down by the measured title height, and the web body by the title
	 * height plus R.dimen.new_video_height. For example, a 120 px title and a 540 px video place
	 * the player at 120 and the body at 660.
	 */
	private void updateVideo() {
		titlehight = video_title_layout.getMeasuredHeight();
		L.d(TAG,titlehight+"");
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mTXViewLayout.getLayoutParams();
		mlp.topMargin = titlehight;
		L.d(TAG,titlehight+"");
		mTXViewLayout.setLayoutParams(mlp);
		LinearLayout web_layout = (LinearLayout) findViewById(R.id.web_layout);

	    ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) web_layout.getLayoutParams();
		int video_height = getResources().getDimensionPixelSize(R.dimen.new_video_height);
		mlp2.topMargin = titlehight + video_height;
		L.d(TAG,(titlehight + video_height)+"``````");
		web_layout.setLayoutParams(mlp2);
	}

	/**
	 * Only a non-empty data value replaces ImgUrl. Video type 2 scales the cover with
	 * CENTER_INSIDE, and any other type, null included, uses FIT_XY. The image is loaded when
	 * AppUtils.isShowImg allows it or when the URL is already in imageVideoCookie. A successful
	 * load records the URL there, so later visits load it even when isShowImg is false. Otherwise
	 * the placeholder resource is shown.
	 */
	public void initImg(final String data) {
		if (null != data && !TextUtils.isEmpty(data)) {
			ImgUrl = data;
		}
		/**
		 * 选择图片加载方式
		 */
		if (mContent.getVideoType() != null && mContent.getVideoType() == 2) {
			mVideoImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			mVideoImg.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		//新闻详情缓存处理
		String cachedImgUrl = AppContext.getInstance().imageVideoCookie.getString(ImgUrl, "");
		if (AppUtils.isShowImg(this) || !cachedImgUrl.equals("")) {
			PicassoUtils.loadImage(VideoNewsTXActivity.this, mVideoImg, data, AppUtils.getImageForbg_moment_big(),
					AppUtils.getImageForbg_moment_big(), new com.squareup.picasso.Callback() {
						@Override
						public void onSuccess() {
							//记录已加载过的图片
							SharedPreferences.Editor editor = AppContext.getInstance().imageVideoCookie.edit();//获取编辑器
							editor.putString(data, data).commit();
							mVideoImg.setBackgroundColor(Color.TRANSPARENT);
						}

						@Override
						public void onError() {

						}
					});
		} else {
			mVideoImg.setImageResource(AppUtils.getImageForbg_moment_big());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setCallBack runs before the layout is set. isNight is read before initView because the
		// vote link and the mask colour depend on it.
		super.onCreate(savedInstanceState);
		setCallBack(this);
		setContentView(R.layout.activity_video_news_details);
		UIHelper.initWindowByDrawble(this);
		isNight = (boolean)SPUtils.get(AppContext.getInstance(),"isNight",false);
		initView();// 初始化布局对象
		updateDayAndNight();
	}


	@Override
	public void updateDayAndNight() {
		super.updateDayAndNight();
		if (isNight) {
			if (news_detail_mask != null) {
				news_detail_mask.setBackgroundResource(R.color.mask_view_coclor_night);
			}
		}
	}

	@Override
	protected void initView() {
		super.initView();
				 // Records how many activities the top task holds at creation. onPause compares
				 // this count with 3 when deciding whether to keep the player.
				 mActivityNums = getRunningActivityCount();
		video_title_layout = (LinearLayout) findViewById(R.id.video_title_layout);
		mNewsId = getIntent().getStringExtra("news_detail");
		mTXViewLayout = findViewById(R.id.video_player_letv);
		mScrollView = (ObservableScrollViewByNews) findViewById(R.id.scrollview);
		scrollListener = new OnScrollListener();
		mScrollView.setCallbacks(scrollListener);
		mTXView = (RelativeLayout) findViewById(R.id.video_player_tx);
		mTXViewFull = (RelativeLayout) findViewById(R.id.video_player_tx_full);
		mTXView.setVisibility(View.VISIBLE);

		 // mUserId becomes an empty string when no user is stored. This empty value leads the vote
		 // link to leave out the userid parameter.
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

		// The init calls run before initData, so every view exists when the handler fills them in.
		initVideoNewsTitleBar();
		initTitleView();
		initRecommendView();
		initShareView();
		initCommentView();
		initContentView();
		initVideo();
		initPromotion(); // 初始化推广视图
		initKeyWordsView();
		initPraiseView(); // 初始化点赞视图
		initReplyView();
		/**
		 * 请求新闻详情
		 */
		initData();

		// After every layout pass, the current scroll position is replayed so the title height and
		// player offset are recomputed.
		mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				scrollListener.onScrollchanged(mScrollView.getScrollY());
			}
		});

	}

	@Override
	protected void initFinishGesture() {
	}

	protected void initVideoNewsTitleBar() {
		initTitleBar(mNewsId);
		findViewById(R.id.logo).setVisibility(View.VISIBLE);
	}

	@Override
	public void onEndVideo() {

	}

	@Override
	public void onLoadCompleted() {
		updatePromotion();
		updateRecommend(mContent.getContentInfoList());
		updateVideo();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 暂停播放并显示封面
	 */
	@Override
	public void setVideoStop() {
		if (mVideoPlayer != null){
            mVideoPlayer.onVideoPaush();
            mFrameLayout.setVisibility(View.VISIBLE);
        }

	}

	public int mActivityNums;
	/**
	 * 请求新闻详情, 结果由本页的 nHandler 处理: 首次加载和加载失败后点击重试都走这里
	 */
	@Override
	protected void initData() {
		// Integer.parseInt throws NumberFormatException if the "news_detail" extra is missing or
		// not numeric. The request runs on its own thread and reports back through nHandler.
		MelrarioCloudQueryContentDetailRequest request = new MelrarioCloudQueryContentDetailRequest(Integer.parseInt(mNewsId));
		request.setHandler(nHandler);
		new Thread(request).start();
	}

	@Override
	public void onPause() {
		super.onPause();
		AppContext appContext = (AppContext) getApplicationContext();
        if (appContext.getPlayer() != null || mVideoPlayer != null) {
			if (isCloseFlag) {
				if (mVideoPlayer != null) {
                    if (mContentType == 3 && mContentShowType == 4 ||
                            appContext.VideoType == 1) {
						if (appContext.VideoType == 1) {
							mActivityNums--;
							appContext.VideoType = 0;
						}
						if (mActivityNums >= 3) {
							// Teardown order: destroy playback, set the fullscreen UI flag, return
							// the view to the inline container through setSmallScreen, then show
							// the cover again.
							mVideoPlayer.onPlayerDestroy();
							getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
							setSmallScreen();
							mTXView.removeAllViews();
							mTXView.setVisibility(View.VISIBLE);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							mTXView.addView(mVideoPlayer, params);
							mVideoImg.setVisibility(View.VISIBLE);
							mFrameLayout.setVisibility(View.VISIBLE);
						} else {
							((AppContext) getApplicationContext()).setPlayer( mVideoPlayer );
						}
                    } else {
                        if (mVideoPlayer != null) {
                            mVideoPlayer.onPlayerDestroy();
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                            setSmallScreen();
                            mTXView.removeAllViews();
                            mTXView.setVisibility(View.VISIBLE);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							mTXView.addView(mVideoPlayer, params);
							mVideoImg.setVisibility(View.VISIBLE);
                            mFrameLayout.setVisibility(View.VISIBLE);
                        }
                    }
				}
			} else {
				if (mVideoPlayer != null) {
					//判断是否被打断
					if (getVideoPause()){
						mVideoPlayer.onVideoPaush();
					} else {
						mVideoPlayer.onPlayerDestroy();
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
						setSmallScreen();
						mTXView.removeAllViews();
						mTXView.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						mTXView.addView(mVideoPlayer, params);
						mVideoImg.setVisibility(View.VISIBLE);
						mFrameLayout.setVisibility(View.VISIBLE);
						mVideoPlayer = null;
					}
					// The pause flag is reset after each interruption, so the next onPause decides
					// afresh.
					setVideoPause(false);
				}
			}
		}

	}
	/**
	 * Returns false for null and true on the first matching prefix. The vote bridge uses it to act
	 * only while a moment page is loaded.
	 */
	private boolean isMomentUrl(String url) {
		if (url == null) {
			return false;
		}
		for (int i = 0, len = Constant.VALID_MOMENT_URL_PREFIX.length; i < len; i++) {
			if (url.startsWith(Constant.VALID_MOMENT_URL_PREFIX[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 返回当前任务栈中的Activity数量
	 */
	private int getRunningActivityCount() {
		// Asks for one task, the most recent, and reads its activity count from the first list
		// entry.
		ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
		ActivityManager.RunningTaskInfo info = list.get(0);
		return info.numActivities;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Drops any detail result still queued for the handler once the page is destroyed.
        nHandler.removeMessages(4102);
	}



	@Override
	public void onPlayerStart(boolean status) {

	}

	@Override
	public void onPlayerFinished(boolean finished) {
		// Uses the same teardown as onPause and then nulls the player, so the next cover click
		// builds and starts a new one.
		if (mVideoPlayer != null) {
            mVideoPlayer.onPlayerDestroy();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            setSmallScreen();
			mTXView.removeAllViews();
            mTXView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mTXView.addView(mVideoPlayer, params);
			mVideoPlayer = null;
			mVideoImg.setVisibility(View.VISIBLE);
			mFrameLayout.setVisibility(View.VISIBLE);
        }
	}

	@Override
	public void onPlayerRenderRotation(int rotation) {
		// A rotation of 1 switches to full screen, and any other value returns to the inline view.
		if (rotation == 1) {
			setFullScreen();
		} else {
			setSmallScreen();
		}
	}

	/**
	 * 设置全屏逻辑
	 */
	public void setFullScreen() {
		// isFull is set even when there is no player. The player moves from the inline container
		// to the full container, the title bar is hidden, the status bar is hidden, and only video
		// type 1 forces landscape.
		isFull = true;
		if (mVideoPlayer != null) {
			mVideoPlayer.setFullVideo();
			if(title_bar.getVisibility()==View.VISIBLE)
			title_bar.setVisibility(View.GONE);
			mTXView.removeAllViews();
			mTXViewFull.removeAllViews();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mTXViewFull.addView(mVideoPlayer, params);
			//隐藏状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (mVideoPlayer.getVideoType() == 1) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}

	/**
	 * 设置非全屏逻辑
	 */
	public void setSmallScreen() {
		// Reverses setFullScreen: the window set-up is re-applied even without a player. With a
		// player it also clears the fullscreen flag, shows the title bar, forces portrait and
		// moves the player back into mTXView.
		isFull = false;
		UIHelper.initWindowByDrawble(this);
		if (mVideoPlayer != null) {

			mVideoPlayer.setSmallVideo();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if(title_bar.getVisibility()==View.GONE)
			title_bar.setVisibility(View.VISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mTXView.removeAllViews();
			mTXViewFull.removeAllViews();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mTXView.addView(mVideoPlayer, params);
		}
	}


	/**
	 * 滚动回调
	 */
	private class OnScrollListener implements ObservableScrollViewByNews.Callbacks {
		@Override
		public void onScrollchanged(int scrollY) {
			// Below 200 px the plain reply view is shown, and otherwise the red one. A swap runs
			// only when the opposite view is the visible one, so each crossing animates once.
			if (scrollY < 200) {
				if ((replyText != null) && (replyTextRed != null)) {
					if ((replyTextRed.getVisibility() == View.VISIBLE) && (replyText.getVisibility() == View.GONE)) {
						UIHelper.setHideAnimation(replyTextRed);
						UIHelper.setShowAnimation(replyText);
					}
				}
			} else {
				if ((replyText != null) && (replyTextRed != null)) {
					if ((replyTextRed.getVisibility() == View.GONE) && (replyText.getVisibility() == View.VISIBLE)) {
						UIHelper.setHideAnimation(replyText);
						UIHelper.setShowAnimation(replyTextRed);
					}
				}
			}
            // The title height can change after layout. When it does, the stored value is updated
            // and both margins are reapplied.
            int newTitleHight = video_title_layout.getMeasuredHeight();
            if(newTitleHight!=titlehight){
            	titlehight=newTitleHight;
            	updateVideo();
			}
            L.d("raw123",scrollY+","+titlehight);

            // Once the scroll passes the title, the container is shifted by the excess so it stays
            // pinned at the top. With a 150 px title and a scrollY of 400, the shift is 250,
            // putting the player at 150 + 250 - 400 = 0 on screen.
            if(scrollY >= titlehight){
                scrollY = scrollY - titlehight;
                mTXViewLayout.setTranslationY(scrollY);
            }else{
                mTXViewLayout.setTranslationY(0f);
            }
		}

		@Override
		public void onTouchDown() {


		}

		@Override
		public void onTouchUp() {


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

	/**
	 * 点击返回按钮 非全屏时退出当前界面，全屏时变换为非全屏状态
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFull) {
				setSmallScreen();
				return false;
			}
            // Set before the default handling, so the onPause that follows the finish takes the
            // leaving branch.
            isCloseFlag = true;
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Methods called from page JavaScript arrive off the UI thread, so each call is posted to the
	 * UI thread. Calls are ignored unless the loaded URL is a moment URL. A missing "imageName",
	 * "resultDesc" or "url" key throws JSONException, which is printed, and no dialog appears.
	 */
	final class VoteWebInterface {
		@JavascriptInterface
		public void postNotification(final String functionName, final String parameters) {
			VideoNewsTXActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (voteWebView == null || !isMomentUrl(voteWebView.getUrl())) {
						return;
					}
					// "VoteResultInfo" opens a VoteDialog built from the image name and the result
					// text.
					if ("VoteResultInfo".equals(functionName)) {
						L.i(parameters);
						try {
							JSONObject jsonObj = new JSONObject(parameters);
							String imageNameStr = jsonObj.getString("imageName");
							String resultDesc = jsonObj.getString("resultDesc");
							VoteDialog dialog = new VoteDialog(VideoNewsTXActivity.this, imageNameStr, resultDesc);
							dialog.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// "VoteUrlDetail" opens a VoteDetailDialog for the given URL.
					if ("VoteUrlDetail".equals(functionName)) {
						L.i(parameters);
						try {
							JSONObject jsonObj = new JSONObject(parameters);
							String url = jsonObj.getString("url");
							VoteDetailDialog dialog = new VoteDetailDialog(VideoNewsTXActivity.this, url);
							dialog.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}

		@Override
		@JavascriptInterface
		public String toString() {
			return "VoteWebInterface";
		}
	}

}
