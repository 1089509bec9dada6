/*
 * Shows a column video item: a cover image, a Tencent-id based VideoPlayer, and a scroll view
 * whose video block pins itself under the title as the page scrolls. onLoadDetailSuccess fills the
 * playback fields that the cover click handler needs. Player callbacks and the back key move the
 * player between the small container (mTXView) and the full-screen container (mTXViewFull).
 * onPause decides whether the player is handed to AppContext, paused or destroyed. A later page's
 * initVideoView picks up a handed-over player and reattaches it.
 */
package com.melrario.news.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.ObservableScrollViewByNews;
import com.melrario.nyrm.R;
import com.squareup.picasso.Callback;

/**
 * 专题视频新闻动能
 */
public class ColumnVideoNewsActivity extends BaseColumnNewsActivity implements VideoPlayer.OnPlayerListener,
        BaseNewsActivity.VideoStatusCallBack {

    private static final String TAG = "ColumnNewsDetailActivity";

    private FrameLayout column_detail_layout;
    //订阅更新提醒顶部横线
    private View column_detail_subscribe_top;
    //订阅更新提醒底部横线
    private View column_detail_subscribe_bottom;

    private boolean isNight;

    /**
     * The player either comes from AppContext in initVideoView or is created on a cover click. It
     * is set to null after onPlayerFinished and after the destroy branch of onPause, so a null
     * value means the next cover click builds a new one.
     */
    public VideoPlayer mVideoPlayer;
    private RelativeLayout mTXView;
    // 用户全屏状态下的布局
    private RelativeLayout mTXViewFull;

    private ObservableScrollViewByNews mScrollView;

    // 滑动视频是否跟着ScrollView一起滑动的布局
    private View mTXViewLayout;
    //标题
    private LinearLayout title_layout_column;


    // 视频播放封面图片
    private ImageView mVideoImg;
    private FrameLayout mFrameLayout;

    private ImageView mVideoVR;// 标记是VR视频
    private TextView video_mediaSize;// 标记视频流量
    private TextView video_duration;// 标记视频时长


    public Integer mVideoType;
    /**
     * 封面图片链接
     */
    public String imgUrl = null;

    /**
     * 内容频道的频道id
     */
    public Integer mContentType = 0, mContentShowType = 0;

    public String mFileId;//视频id
    public String mAppId;//腾讯云ID
    public String videoUrl;//视频地址

    /**
     * 标记当前ACtivity的个数
     */
    public int mActivityNums = 0;
    /**
     * 是否全屏状态标记
     */
    private Boolean isFull = false;
    /**
     * Created in initView. The global layout listener in onCreate dereferences it, so initView
     * must run before that listener fires.
     */
    OnScrollListener scrollListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the base class as its VideoStatusCallBack, whose
        // setVideoStop is implemented below.
        setCallBack(this);
        setContentView(R.layout.activity_column_video_news_details);
        UIHelper.initWindowByDrawble(this);
        //动态设置的状态栏颜色 需要白天和黑夜
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        column_detail_layout = (FrameLayout) findViewById(R.id.column_detail_layout);
        column_detail_subscribe_top = findViewById(R.id.column_detail_subscribe_top);
        column_detail_subscribe_bottom = findViewById(R.id.column_detail_subscribe_bottom);
        title_layout_column = (LinearLayout) findViewById(R.id.title_layout_column);
        initView();
        initData();
        //黑夜白天模式切换
        updateDayAndNight();

        // On every layout pass, the current scroll offset is replayed through the scroll listener.
        // A title whose measured height changes then repositions the video and web layouts even if
        // the user never scrolls.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollListener.onScrollchanged(mScrollView.getScrollY());
            }
        });
    }

    /**
     * 昼夜模式切换
     */
    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        //白天和黑夜的动态背景颜色处理
        if (isNight) {
            column_detail_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
            // mVideoVR is bound in initVideoView via initView, which onCreate calls before this
            // method.
            mVideoVR.setBackgroundResource(R.drawable.icon_vr_moon);
            column_detail_subscribe_top.setBackgroundResource(R.color.coclor_bbbbbb);
            column_detail_subscribe_bottom.setBackgroundResource(R.color.coclor_bbbbbb);
        } else {
            column_detail_layout.setBackgroundResource(R.color.coclor_f8f8f8);
            mVideoVR.setBackgroundResource(R.drawable.icon_vr);
            column_detail_subscribe_top.setBackgroundResource(R.color.coclor_dddddd);
            column_detail_subscribe_bottom.setBackgroundResource(R.color.coclor_dddddd);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mTXViewLayout = findViewById(R.id.video_player_letv);
        mScrollView = (ObservableScrollViewByNews) findViewById(R.id.ScrollView);
        scrollListener = new OnScrollListener();
        mScrollView.setCallbacks(scrollListener);
        mTXView = (RelativeLayout) findViewById(R.id.video_player_tx);
        mTXViewFull = (RelativeLayout) findViewById(R.id.video_player_tx_full);
        // This count is read once per page; later changes in the task are not reflected.
        mActivityNums = getRunningActivityCount();
        initVideoView();
    }

    /**
     * 视频播放界面的初始化处理
     */
    public void initVideoView() {
        video_mediaSize = (TextView) findViewById(R.id.video_mediaSize);
        video_duration = (TextView) findViewById(R.id.video_duration);
        mVideoVR = (ImageView) findViewById(R.id.video_vr);
        mVideoImg = (ImageView) findViewById(R.id.video_img);
        mFrameLayout = (FrameLayout) findViewById(R.id.img_layout);
        // 在进入页面的时候查看是否有播放器挂起，如果有则将挂起的播放器重新添加到当前页面中
        mVideoPlayer = ((AppContext) getApplicationContext()).getPlayer();
        if (mVideoPlayer != null) {
            RelativeLayout parent = (RelativeLayout) mVideoPlayer.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            mFrameLayout.setVisibility(View.GONE);
            mVideoPlayer.setPlayerListener(this);
        }

        // Tapping the cover shows a toast and stops if no file id has loaded yet. Otherwise it
        // resumes an existing player, or builds, attaches and starts a new one from the loaded ids
        // and URLs.
        mVideoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFileId == null) {
                    T.show(ColumnVideoNewsActivity.this, "获取视频地址失败", Toast.LENGTH_LONG);
                    return;
                }
                if (mVideoPlayer != null) {
                    mVideoPlayer.onVideoResume();
                    mTXView.setVisibility(View.VISIBLE);
                    mFrameLayout.setVisibility(View.GONE);
                } else {
                // 创建新的播放器并开始播放
                mVideoPlayer = new VideoPlayer(ColumnVideoNewsActivity.this);
                mVideoPlayer.setPlayerListener(ColumnVideoNewsActivity.this);
                mVideoPlayer.setVideoUrl(mAppId, mFileId, imgUrl, videoUrl, mVideoType);
                mTXView.setVisibility(View.VISIBLE);
                mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                mVideoPlayer.startPlay();
                mFrameLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 请求成功的回调处理
     */
    @Override
    protected void onLoadDetailSuccess(ContentDetailVo contentDetail) {
        // These fields feed the cover click handler; until this callback runs, mFileId stays null
        // and a tap only shows the toast.
        imgUrl = contentDetail.getMediaImg();
        videoUrl = contentDetail.getMediaPath();
        mFileId = contentDetail.getTencentFileId();
        mAppId = contentDetail.getSubAppId();
        mVideoType = contentDetail.getVideoType();
        // Size and duration are read from the base class's mContent, not from contentDetail; a
        // missing value hides its label.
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
        // Media type "3" shows the VR badge; any other value, including null, hides it.
        if ((contentDetail.getMediaType() != null) && (contentDetail.getMediaType().equals("3"))) {
            mVideoVR.setVisibility(View.VISIBLE);
        } else {
            mVideoVR.setVisibility(View.GONE);
        }
        // The null check is redundant with TextUtils.isEmpty but harmless. When there is no URL,
        // the cover keeps whatever the layout shows, and only an error is logged.
        if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
            initImg(imgUrl);
        } else {
            L.e(TAG, "视频展示大图为空链接");
        }

    }

    /**
     * Places the video block directly under the title and the web content under both. For example,
     * with a title height of 120 px and new_video_height of 540 px, the video top margin is 120
     * and the web top margin is 660.
     */
    private void updateVideo() {
        titlehight = title_layout_column.getMeasuredHeight();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTXViewLayout.getLayoutParams();
        params.topMargin = titlehight;
        mTXViewLayout.setLayoutParams(params);

        LinearLayout webLayout = (LinearLayout) findViewById(R.id.web_layout);
        ViewGroup.MarginLayoutParams webparams = (ViewGroup.MarginLayoutParams) webLayout.getLayoutParams();
        int height = getResources().getDimensionPixelSize(R.dimen.new_video_height);
        webparams.topMargin = (titlehight + height);
        webLayout.setLayoutParams(webparams);

    }

    /**
     * 视频图片加载处理
     */
    public void initImg(final String finalImgURL) {
        // Video type 2 is scaled to fit inside the view; any other type, including null, is
        // stretched with FIT_XY.
        if (mContent.getVideoType() != null && mContent.getVideoType() == 2) {
            mVideoImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            mVideoImg.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // imageVideoCookie records URLs that have loaded before. When image display is off and
        // this URL is unrecorded, the placeholder is shown. Otherwise Picasso loads it and, on
        // success, records the URL so later visits show it even with images off.
        final String localCookieStr = AppContext.getInstance().imageVideoCookie.getString(finalImgURL, "");
        if (!AppUtils.isShowImg(ColumnVideoNewsActivity.this) && localCookieStr.equals("")) {
            mVideoImg.setImageResource(AppUtils.getImageForbg_moment_big());
        } else {
            PicassoUtils.loadImage(ColumnVideoNewsActivity.this, mVideoImg, finalImgURL,
                    AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big(), new Callback() {

                        @Override
                        public void onSuccess() {
                            AppContext.getInstance().imageVideoCookie.edit().putString(finalImgURL, finalImgURL)
                                    .commit();
                            mVideoImg.setBackgroundColor(Color.TRANSPARENT);
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
    }

    @Override
    public void onPlayerStart(boolean isStart) {

    }

    @Override
    public void onEndVideo() {

    }

    /**
     * Because setSmallScreen runs while mVideoPlayer is still non-null, its branch restores
     * portrait layout. Afterwards the reference is cleared and the cover frame is shown, so the
     * next tap builds a fresh player.
     */
    @Override
    public void onPlayerFinished(boolean isComplete) {
        if (mVideoPlayer != null) {
            mVideoPlayer.onPlayerDestroy();
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        //播放完成将屏幕转为竖屏显示
        setSmallScreen();
        mTXView.removeAllViews();
        mTXView.setVisibility(View.VISIBLE);
        mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mVideoPlayer = null;
        mVideoImg.setVisibility(View.VISIBLE);
        mFrameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerRenderRotation(int playerRenderRotation) {
        // A rotation value of 1 means full screen; every other value returns to the small screen.
        if (playerRenderRotation == 1) {
            setFullScreen();
        } else {
            setSmallScreen();
        }

    }

    /**
     * Moves the player from mTXView to mTXViewFull, hides the title bar and sets the window
     * full-screen flag. Landscape is forced only when the player's video type is 1. isFull is set
     * even when there is no player.
     */
    public void setFullScreen() {
        isFull = true;
        if (mVideoPlayer != null) {
            mVideoPlayer.setFullVideo();
            if (title_bar.getVisibility() == View.VISIBLE) {
                title_bar.setVisibility(View.GONE);
            }
            mTXView.removeAllViews();
            mTXViewFull.removeAllViews();
            mTXViewFull.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //如果是横屏播放 将当前屏幕方向标记为横屏模式
            if (mVideoPlayer.getVideoType() == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

    }

    /**
     * Reverses setFullScreen. It reapplies the window style, clears the full-screen flag, restores
     * the title bar, always forces portrait and puts the player back in mTXView.
     */
    public void setSmallScreen() {
        isFull = false;
        UIHelper.initWindowByDrawble(this);
        if (mVideoPlayer != null) {
            mVideoPlayer.setSmallVideo();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (title_bar.getVisibility() == View.GONE) {
                title_bar.setVisibility(View.VISIBLE);
            }
            //设置当前屏幕方向为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mTXView.removeAllViews();
            mTXViewFull.removeAllViews();
            mTXView.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }

    }

    /**
     * Overridden with an empty body and no super call, so the base class's version does not run
     * for this page.
     */
    @Override
    protected void initFinishGesture() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * The last measured title height; it is 0 until the first scroll callback. updateVideo runs
     * only when this value changes.
     */
    int titlehight = 0;

    private class OnScrollListener implements ObservableScrollViewByNews.Callbacks {
        public OnScrollListener() {
        }

        @Override
        public void onScrollchanged(int scrollY) {
            // Below 200 px of scroll the plain reply text is shown; at 200 px or more the red
            // variant is shown. The visibility checks make each swap animate once instead of on
            // every scroll event.
            if (scrollY < 200) {
                if ((replyText != null) && (replyTextRed != null) && (replyTextRed.getVisibility() == View.VISIBLE)
                        && (replyText.getVisibility() == View.GONE)) {
                    UIHelper.setHideAnimation(replyTextRed);
                    UIHelper.setShowAnimation(replyText);
                }
            } else {
                if ((replyText != null) && (replyTextRed != null) && (replyTextRed.getVisibility() == View.GONE)
                        && (replyText.getVisibility() == View.VISIBLE)) {
                    UIHelper.setHideAnimation(replyText);
                    UIHelper.setShowAnimation(replyTextRed);
                }
            }
            int newTitleHight = title_layout_column.getMeasuredHeight();
            if (newTitleHight != titlehight) {
                titlehight = newTitleHight;
                updateVideo();
            }
            L.d("raw123", scrollY + "," + titlehight);
            // 滚动超过标题高度后，视频布局跟随滚动保持在顶部
            if (scrollY >= titlehight) {
                int tempY = scrollY - titlehight;
                mTXViewLayout.setTranslationY(tempY);
            } else {
                mTXViewLayout.setTranslationY(0);
            }
        }

        @Override
        public void onTouchDown() {
        }

        @Override
        public void onTouchUp() {
        }
    }

    /**
     * 暂停播放并显示封面
     */
    @Override
    public void setVideoStop() {
        // Pauses through VideoPlayer's static call and shows the cover frame; nothing happens
        // without a player.
        if (mVideoPlayer != null) {
            VideoPlayer.onVideoPaush();
            mFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 页面暂停时根据退出方式保留、暂停或销毁播放器
     */
    @Override
    public void onPause() {
        super.onPause();
        AppContext applicationContext = (AppContext) getApplicationContext();
        // Nothing needs handling when neither AppContext nor this page holds a player.
        if ((applicationContext.getPlayer() == null) && (mVideoPlayer == null)) {
            return;
        }

        // isCloseFlag is set by onKeyDown when back leaves the page.
        if (isCloseFlag) {// 按返回键退出
            if (mVideoPlayer != null) {

                if ((mContentType == 3 && mContentShowType == 4) || applicationContext.VideoType == 1) {
                    if (applicationContext.VideoType == 1) {

                        mActivityNums--;
                        applicationContext.VideoType = 0;
                    }
                    // With fewer than 3 activities, the player is parked in AppContext for the
                    // next page's initVideoView. For example, a count of 3 with app VideoType 1
                    // drops to 2 and is kept.
                    if (mActivityNums < 3) {// 任务栈中Activity少于3个时保留播放器
                        applicationContext.setPlayer(mVideoPlayer);

                    } else {

                        // Otherwise the player is destroyed and the small-screen layout and cover
                        // are restored.
                        mVideoPlayer.onPlayerDestroy();
                        // 隐藏状态栏
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        setSmallScreen();
                        mTXView.removeAllViews();
                        mTXView.setVisibility(View.VISIBLE);
                        mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        mVideoImg.setVisibility(View.VISIBLE);
                        mFrameLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mVideoPlayer != null) {
                        mVideoPlayer.onPlayerDestroy();
                        // 隐藏状态栏
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        setSmallScreen();
                        mTXView.removeAllViews();
                        mTXView.setVisibility(View.VISIBLE);
                        mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        mVideoImg.setVisibility(View.VISIBLE);
                        mFrameLayout.setVisibility(View.VISIBLE);
                    }

                }
            }
        } else {

            if (mVideoPlayer != null) {
                // When the page is not closing, getVideoPause chooses between pausing and
                // destroying. setVideoPause(false) then resets the flag for the next pause.
                if (getVideoPause()) {// 暂停播放器
                    VideoPlayer.onVideoPaush();

                } else {// 销毁播放器
                    mVideoPlayer.onPlayerDestroy();
                    // 隐藏状态栏
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    setSmallScreen();
                    mTXView.removeAllViews();
                    mTXView.setVisibility(View.VISIBLE);
                    mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    mVideoImg.setVisibility(View.VISIBLE);
                    mFrameLayout.setVisibility(View.VISIBLE);
                    mVideoPlayer = null;
                }
                setVideoPause(false);
            }
        }
    }

    /**
     * 获取当前任务栈中的Activity数量
     *
     * @return
     */
    private int getRunningActivityCount() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns the top task, and get(0) requires that list to be non-empty;
        // numActivities is the number of activities in that task.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        return runningTaskInfos.get(0).numActivities;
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
     * 重写onKeyDown，当点击返回键的时候调用对应的处理方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, back only returns to the small screen and super is not called, so the
        // page stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFull) {
                setSmallScreen();
                return false;
            } else {
                // Marks the exit as a back press so onPause takes its closing branch.
                isCloseFlag = true;
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
