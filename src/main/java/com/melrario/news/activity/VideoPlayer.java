/*
 * A RelativeLayout that embeds a TXVodPlayer video view with a play/pause button, seek bar, time
 * labels, loading spinner, cover image and rotation button. A host sets the source with
 * setVideoUrl and calls startPlay. startPlayRtmp checks connectivity, asks for consent on mobile
 * data through a dialog, picks a file-id or URL source and starts the player. The player's events
 * then arrive in onPlayEvent, which drives the seek bar, the loading state and the
 * OnPlayerListener callbacks. The player, context, play button, pause flag, dialog and hide
 * counter are static, so every instance shares them and the most recently built view supplies the
 * context and dialog. A Timer counts seconds on a background thread and posts to mHandler to
 * auto-hide the controls, while a connectivity receiver registered by startPlay pauses or stops
 * playback when the device leaves Wi-Fi.
 */
package com.melrario.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.video.TCVodQualityView;
import com.melrario.news.widget.dialog.CommomDialog;
import com.melrario.nyrm.R;
import com.squareup.picasso.Callback;
import com.tencent.liteav.demo.play.view.TCVideoQulity;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives its own player's events through ITXVodPlayListener; startPlayRtmp registers this
 * instance as the vod listener, so onPlayEvent only fires after a start.
 */
public class VideoPlayer extends RelativeLayout implements ITXVodPlayListener {

    /**
     * Static and reassigned by every constructor, so static methods such as onConnectionChanged
     * and onVideoPaush work with the most recently built view's context.
     */
    private static Context mContext;
    private View convertView;
    private View mRootLayout;
    private ImageView mBtnRenderRotation;
    private ImageView mLoadingView;
    private static ImageView mBtnPlay;
    private SeekBar mSeekBar;
    private TextView mTextStart;
    private TextView mTextDuration;
    private View mVideo_mask;
    private RelativeLayout mSeekBarLayout;
    private ImageView video_start_img;

    /**
     * Created by the first view that needs one and then reused by every later instance;
     * onPlayerDestroy stops it but leaves the reference set.
     */
    private static TXVodPlayer mVodPlayer;
    TXVodPlayConfig mConfig;

    private TextView cancel;
    private TextView continuevideo;

    /**
     * True between a pause and the next resume, start or stop; the handler and the tap handlers
     * read it to keep the controls shown while paused.
     */
    private static boolean mVideoPause;
    private int mCurrentRenderMode;
    /**
     * Only ever 0 (portrait) or 270 (landscape); the rotation button toggles between these two and
     * startPlayRtmp passes the value to the player.
     */
    private int mCurrentRenderRotation;
    private boolean mVideoPlay;
    /**
     * Source kind set by checkPlayUrl: 2 flv, 3 m3u8 and 4 mp4 over HTTP(S), 6 a local path; the
     * play button pauses and resumes for these kinds.
     */
    private int mPlayType = 2;
    /**
     * 0 shows the built-in spinner while loading; any other value leaves the loading UI to
     * LoadingCallBack.
     */
    private Integer mLoadingType = 0;
    private OnPlayerListener mOnPlayerListener;
    private LoadingCallBack mLoadingCallBack;
    public static final int PORTRAIT    = 0;
    public static final int LANDSCAPE   = 1;
    public boolean isSmall = false;
    /**
     * Time of the last seek release or applied progress update; onPlayEvent ignores progress that
     * arrives within 500 ms of it.
     */
    private long mTrackingTouchTS = 0;
    private long mStartPlayTS = 0;
    /**
     * True while the user drags the seek bar, so player progress does not overwrite the thumb.
     */
    private boolean mStartSeek = false;
    /**
     * Static and rebuilt by every constructor, so its confirm and cancel listener belongs to the
     * newest view.
     */
    static CommomDialog dialog;
    private Activity mActivity;
    private String mFileId;
    /**
     * 0 means no app id, and startPlayRtmp then falls back to the URL path.
     */
    private int mAppId = 0;
    String playUrl;
    private String imgURL;
    /**
     * Only stored by setVideoUrl and returned by getVideoType.
     */
    private int videoType = -1;
    private boolean isClik =true;
    private TimerTask mTimerTask=null;
    private Timer timer = null;
    private final int SEEKBAR_HIDE = 0;
    /**
     * Seconds counted by the timer since the last reset; it is static, so it is shared across
     * instances.
     */
    private static int count;



    //当前清晰度相关信息
    protected ArrayList<TCVideoQulity>   mVideoQualityList;

    protected TCVideoQulity          mDefaultVideoQuality;//默认的清晰度

    public VideoPlayer(Context context) {
        this(context,null);
    }

    public VideoPlayer(Context context, boolean isClik) {
        this(context,null);
        this.isClik = isClik;

    }
    /**
     * Posts an empty message with the given what to mHandler; the timer thread uses this so that
     * view changes run on the handler's thread.
     */
    public void sendMessage(int what) {
       if(mHandler != null) {
           Message message = Message.obtain(mHandler, what);
           mHandler.sendMessage(message);
       }
    }

    /**
     * Cancels the task and the timer and nulls both, so that startTimer builds fresh ones;
     * resetting count means the next hide needs four new ticks.
     */
    private void stopTimer(){
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        count = 0;

    }
    /**
     * The task ticks once per second, starting one second after scheduling, and asks the handler
     * to hide the controls once count passes 3, which is the fourth tick (about 4 s). Calling this
     * while the timer is running does nothing, because both fields are already set; callers reset
     * count to restart the 4 s.
     */
    private void startTimer() {
        if(mTimerTask == null) {
            mTimerTask = new TimerTask() {
                public void run() {
                    count++;
                    if(count > 3){
                        sendMessage(SEEKBAR_HIDE);
                    }

                }
            };
        }
        if(timer == null) {
            timer = new Timer();
            timer.schedule(mTimerTask, 1000, 1000);
        }

    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEEKBAR_HIDE:
                    // The controls stay visible while paused; in either case the timer stops, so
                    // it does not keep posting every second.
                    if(!mVideoPause && mSeekBarLayout.getVisibility() == View.VISIBLE) {
                        Animation seekBarOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.video_seekbar_out);
                        mSeekBarLayout.startAnimation(seekBarOutAnim);
                        mSeekBarLayout.setVisibility(View.GONE);
                        mBtnPlay.setVisibility(View.GONE);
                        mVideo_mask.setVisibility(View.GONE);
                    }
                    stopTimer();
                    count = 0;
                    break;
            }
        }
    };

    /**
     * The context must be an Activity, because the cast is later used to hide the navigation bar
     * in landscape. The layout is inflated into this view and the controls are bound before the
     * shared consent dialog is built.
     */
    public VideoPlayer(Context context, AttributeSet attrs){
        super(context,attrs);
        mContext = context;
        mActivity = (Activity) mContext;

        convertView = LayoutInflater.from(mContext).inflate(R.layout.tx_video_player, this);
        TXLiveBase.setConsoleEnabled(true);
        TXLiveBase.setLogLevel(1);
        initVideoView();
        initBitrateView();
        initWifiStateView();
    }


    /**
     * The listener receives calls from onPlayEvent, the dialog and the rotation button with no
     * null checks, so it must be set before playback starts.
     */
    public void setPlayerListener(OnPlayerListener onPlayerListener) {
        mOnPlayerListener = onPlayerListener;
    }
    public interface OnPlayerListener {
        void onPlayerStart(boolean start);
        void onPlayerFinished(boolean finished);
        void onPlayerRenderRotation(int rota);
        void onEndVideo();

    }

    /**
     * Confirm stores consent in AppContext, then starts or resumes playback. Cancel stores refusal
     * and reports onPlayerFinished(false) when a player exists.
     */
    public void initWifiStateView(){
        dialog = new CommomDialog(mContext, R.style.dialog_connectionchanged, "当前网络无WIFI，继续播放可能会被运营商收取流量费用。", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    ((AppContext) mContext.getApplicationContext()).setState(true);
                    // isFirst is set only by startPlay(), so the first play always starts fresh
                    // rather than checking the player state. Later, a video this view started and
                    // that is paused resumes where it was; anything else starts again.
                    if(isFirst){
                        mVideoPlay = startPlayRtmp();
                    }else {
                        if (mVideoPlay && mVideoPause) {
                            onVideoResume();
                        } else {
                            mVideoPlay = startPlayRtmp();
                        }
                    }
                    dialog.dismiss();

                } else {
                    ((AppContext) mContext.getApplicationContext()).setState(false);
                    if (mVodPlayer != null) {
                        mOnPlayerListener.onPlayerFinished(false);
                    }}}});
    }

    /**
     * Listens for the system connectivity broadcast; startPlay registers one receiver per view,
     * and onPlayerDestroy removes it.
     */
    public void initBoardcastReceiver(){
        mBroadcastReceiver = new VideoConnectionChangeReceiver();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getContext().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Must follow initBoardcastReceiver, because unregistering a receiver that was never
     * registered throws IllegalArgumentException.
     */
    public void unRegisterReceiver(){
        getContext().unregisterReceiver(mBroadcastReceiver);
    }

    public boolean isVideoPlay() {
        return mVideoPlay;
    }

    /**
     * Builds the shared player if no earlier view did, then wires every control. The root click
     * listener is set before mSeekBarLayout is looked up, which works because the listener only
     * reads it on a later tap.
     */
    private void initVideoView() {
        if(mVodPlayer == null) {
            mVodPlayer = new TXVodPlayer(mContext);
        }
        mRootLayout = convertView.findViewById(R.id.root);
        // A tap toggles the controls with an animation unless the view is in small mode; when not
        // paused, it also restarts the 4 s auto-hide count.
        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isSmall) {
                if (!mVideoPause) {
                    startTimer();
                    count = 0;
                }
                    if(mSeekBarLayout.getVisibility() == View.GONE){
                        Animation seekBarInAnim = AnimationUtils.loadAnimation(mContext, R.anim.video_seekbar_in);//加载动画
                        mSeekBarLayout.startAnimation(seekBarInAnim);//显示
                        mSeekBarLayout.setVisibility(View.VISIBLE);
                        mBtnPlay.setVisibility(View.VISIBLE);
                        mVideo_mask.setVisibility(View.VISIBLE);

                    }else {

                        Animation seekBarOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.video_seekbar_out);
                        mSeekBarLayout.startAnimation(seekBarOutAnim);
                        mSeekBarLayout.setVisibility(View.GONE);
                        mBtnPlay.setVisibility(View.GONE);
                        mVideo_mask.setVisibility(View.GONE);
                }}
            }
        });
        mSeekBarLayout = (RelativeLayout) convertView.findViewById(R.id.play_progress);
        txCloudVideoView = (TXCloudVideoView) convertView.findViewById(R.id.video_view_tx);
        txCloudVideoView.disableLog(true);
        mVideoPlay = false;
        mLoadingView = (ImageView) convertView.findViewById(R.id.loadingImageView);
        video_start_img = (ImageView) convertView.findViewById(R.id.video_start_img);
        mVideo_mask = convertView.findViewById(R.id.video_mask);
        mBtnPlay = (ImageView) convertView.findViewById(R.id.video_play_start);
        mBtnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts playback when nothing has been started yet; otherwise the player's
                // isPlaying state decides between pause and resume.
                if(mVideoPlay) {
                    // 点播类型（flv、hls、mp4、本地文件）可暂停/恢复，其他类型直接停止
                    if(mPlayType == 3
                            || mPlayType == 2
                            || mPlayType == 6
                            || mPlayType == 4
                            ) {
                        if(!mVodPlayer.isPlaying()) {
                          onVideoResume();
                            // A resume from a tap restarts the auto-hide countdown, unless the
                            // view is small or the resume is waiting on the consent dialog
                            // (mVideoPause still true).
                            if (!isSmall) {
                                if (!mVideoPause) {
                                    startTimer();
                                    count = 0;
                                }}} else {
                            onVideoPaush();
                        }
                    } else {
                        stopPlayRtmp();
                    }
                } else {
                    // Stays false when start fails or the mobile-data dialog is shown (until its
                    // confirm starts playback), so the next tap tries to start again.
                    mVideoPlay = startPlayRtmp();
                }
            }
        });

        mBtnRenderRotation = (ImageView) convertView.findViewById(R.id.btnOrientation);
        mBtnRenderRotation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mVodPlayer == null) return;
                // Swaps between 0 and 270 and tells the listener which orientation the host should
                // adopt. The player's own render rotation only takes the new value on the next
                // startPlayRtmp.
                if(mCurrentRenderRotation == 0) {
                        mOnPlayerListener.onPlayerRenderRotation(LANDSCAPE);
                    mBtnRenderRotation.setImageDrawable(getResources().getDrawable(R.drawable.portrait));
                    mCurrentRenderRotation = 270;
                    // Hides the navigation bar for landscape; the portrait branch leaves the
                    // system UI flags unchanged.
                    mActivity.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                } else if(mCurrentRenderRotation == 270) {
                        mOnPlayerListener.onPlayerRenderRotation(PORTRAIT);

                    mBtnRenderRotation.setImageDrawable(getResources().getDrawable(R.drawable.landscape));
                    mCurrentRenderRotation = 0;

                }
            }
        });


        mTextDuration = (TextView) findViewById(R.id.duration);
        mTextStart = (TextView) findViewById(R.id.play_start_time);

        mTextDuration.setTextColor(Color.rgb(255, 255, 255));
        mTextStart.setTextColor(Color.rgb(255, 255, 255));

        mSeekBar = (SeekBar) convertView.findViewById(R.id.seekbar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress is in seconds, so 125 shows 02:05; this runs both for user drags and
                // for setProgress calls from onPlayEvent.
                mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stopping the timer keeps the controls visible for the whole drag.
                mStartSeek = true;
                stopTimer();
                count=0;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mVodPlayer != null) {
                    // Seeks to the thumb's value in seconds. Recording the time afterwards makes
                    // onPlayEvent skip progress for 500 ms, so the thumb does not jump back.
                    mVodPlayer.seek(seekBar.getProgress());
                }
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
                count=0;
                startTimer();
            }
        });


    }

    /**
     * Read by the dialog's confirm to choose between starting fresh and resuming; cleared once
     * startPlayRtmp gets past the network checks.
     */
    boolean isFirst = false;
    /**
     * Returns true only when the player accepted a source. It returns false when offline, while
     * waiting for mobile-data consent, when no usable source exists, or when startPlay reports a
     * nonzero result.
     */
    private boolean startPlayRtmp() {
        if(NetUtils.isConnected(mContext)){
            // On a connection other than Wi-Fi, playback waits for the stored consent; without it,
            // the dialog is shown and its confirm calls back into this method.
            if(!NetUtils.isWifi(mContext) && !((AppContext) mContext.getApplicationContext()).getState()){
                dialog.show();
                return false;
            }else {
                isFirst = false;
            mVideoPause = false;
            Animation seekBarOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.video_seekbar_out);
            mSeekBarLayout.startAnimation(seekBarOutAnim);
            mSeekBarLayout.setVisibility(View.GONE);
            mBtnPlay.setVisibility(View.GONE);
            mVideo_mask.setVisibility(View.GONE);

            mBtnPlay.setBackgroundResource(R.drawable.video_play_pause);
            // A new config is built on every start; smooth bitrate switching, hardware decoding
            // and auto-play are set before startPlay, so the first frame already uses them.
            mConfig = new TXVodPlayConfig();
            mConfig.setSmoothSwitchBitrate(true);
            mVodPlayer.setConfig(mConfig);
            mVodPlayer.setPlayerView(txCloudVideoView);
            mVodPlayer.setVodListener(this);
            mVodPlayer.setRenderRotation(mCurrentRenderRotation);
            mVodPlayer.setRenderMode(1);
            mVodPlayer.enableHardwareDecode(true);
            mVodPlayer.setAutoPlay(true);
            int result = -1;
            // The file-id route wins when there is an app id and a file id without a dot;
            // otherwise the URL must pass checkPlayUrl, which also sets mPlayType.
            if(mAppId != 0 && mFileId!=null && checkPlayFileId(mFileId)){
                TXPlayerAuthBuilder authBuilder = new TXPlayerAuthBuilder();
                authBuilder.setAppId(mAppId);
                authBuilder.setFileId(mFileId);
                result = mVodPlayer.startPlay(authBuilder);
            } else if(checkPlayUrl(playUrl)){
                result = mVodPlayer.startPlay(playUrl);
            }
            else {
                return false;
            }
            // A nonzero code means the player rejected the start; the button returns to the play
            // icon, and the caller keeps mVideoPlay false.
            if (result != 0) {
                T.showToast(mContext.getApplicationContext(),"视频好像走丢了，"+ AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name)+"正在努力寻找中…",0);
                mBtnPlay.setBackgroundResource(R.drawable.video_play_normal);
                return false;
            }

            Log.w("video render", "timetrack start play");
            startLoadingAnimation();
            // Start time that the 2004 event uses to log how long the first render took.
            mStartPlayTS = System.currentTimeMillis();
            return true;}
        } else {
            T.show(mContext,"网络连接不可用，请先设置好您的网络", 2);
            // Resets the button, spinner and flags, so that a tap after reconnecting starts again.
            stopPlayRtmp();
            return false;
        }
    }
    private TXCloudVideoView txCloudVideoView;
    /**
     * Re-finds the render view and binds the shared player to it before resuming.
     */
    public void reSetVideoView() {
        txCloudVideoView = (TXCloudVideoView) convertView.findViewById(R.id.video_view_tx);
        txCloudVideoView.disableLog(true);
        if(mVodPlayer!=null) {
            mVodPlayer.setPlayerView(txCloudVideoView);
            mVodPlayer.resume();
        }
    }

    /**
     * Static, so onConnectionChanged and other code can pause the shared player; it updates the
     * static play button, which belongs to the newest view.
     */
    public static void onVideoPaush() {
        if(mVodPlayer != null) {
            mVodPlayer.pause();
            mVideoPause = true;

            mBtnPlay.setBackgroundResource(R.drawable.video_play_normal);
        }
    }

    /**
     * Any state other than Wi-Fi, including no connection, needs stored consent; without it the
     * dialog shows and the player stays paused with mVideoPause still true.
     */
    public void onVideoResume() {
        if(mVodPlayer != null) {

            if(!NetUtils.isWifi(mContext)) {
            if(((AppContext) mContext.getApplicationContext()).getState()) {
                mVodPlayer.resume();
                mVideoPause = false;
                mBtnPlay.setBackgroundResource(R.drawable.video_play_pause);
            } else {
                dialog.show();
            }
            } else {
                mVodPlayer.resume();
                mVideoPause = false;
                mBtnPlay.setBackgroundResource(R.drawable.video_play_pause);
            }
        }
    }
    /**
     * Reports the shared player's own playing state, or false before any view has created it.
     */
    public static Boolean getPlayerStatu(){
        if(mVodPlayer!=null){
            return mVodPlayer.isPlaying();
        }
        return false;
    }
    /**
     * Resets the button and spinner first, then stops the shared player; clearing both flags makes
     * the next play tap call startPlayRtmp again.
     */
    private void stopPlayRtmp() {
        mBtnPlay.setBackgroundResource(R.drawable.video_play_normal);
        stopLoadingAnimation();
        if(mVodPlayer != null) {
            mVodPlayer.setPlayListener(null);
            mVodPlayer.stopPlay(true);
        }
        mVideoPause = false;

        mVideoPlay  = false;
    }

    /**
     * Sets isFirst so that, if the dialog appears, confirming starts playback instead of resuming.
     * The first start registers the connectivity receiver; onPlayerDestroy unregisters it.
     */
    public void startPlay(){
        if (mBroadcastReceiver == null) initBoardcastReceiver();
        isFirst = true;
       mVideoPlay = startPlayRtmp();
    }

    /**
     * The null checks let a host call this before the controls are bound; the spinner animation is
     * stopped as well as hidden.
     */
    public void setUIGONE(){
        if(mSeekBarLayout!=null)
        mSeekBarLayout.setVisibility(View.GONE);
        if(mLoadingView!=null) {
            mLoadingView.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
        if(mBtnPlay!=null) {
            mBtnPlay.setVisibility(View.GONE);
            if(mVideo_mask!=null)
            mVideo_mask.setVisibility(View.GONE);
        }
    }

    public void setLoadingCallBack(LoadingCallBack loadingCallBack) {
        mLoadingCallBack = loadingCallBack;
    }

    public void setLoadingType(Integer loadingType) {
        mLoadingType = loadingType;
    }

    /**
     * The callback is always told about loading, but the built-in spinner runs only for loading
     * type 0, and its drawable must be an AnimationDrawable or the cast fails.
     */
    private void startLoadingAnimation() {
        if(mLoadingCallBack != null) mLoadingCallBack.onLoading();
        if(mLoadingType == 0) {
            if(mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                ((AnimationDrawable) mLoadingView.getDrawable()).start();
            }
        }

    }

    private void stopLoadingAnimation() {
        if(mLoadingCallBack != null) mLoadingCallBack.onStopLoading();
        if(mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }

    /**
     * Accepts any non-empty id without a dot, so a value such as a file name with an extension
     * goes to the URL path instead.
     */
    private boolean checkPlayFileId(String fileId){
        if(fileId != null  && !fileId.isEmpty() && !fileId.contains(".")){
            return true;
        }

        return  false;
    }
    private boolean checkPlayUrl(String url){
        if((!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("rtmp://") || url.startsWith("/")))){
           if(url.startsWith("http://") || url.startsWith("https://")){
               if(url.contains(".flv")){
                   mPlayType = 2;
               } else if(url.contains(".m3u8")){
                   mPlayType = 3;
               } else if(url.toLowerCase().contains(".mp4")){
                   mPlayType = 4;
               }else {
                   T.showToast(mContext.getApplicationContext(),"视频好像走丢了，"+ AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name)+"正在努力寻找中…",0);
                   return false;
               }
               return true;
           }else if(url.startsWith("/")){
               // The local-path test is case-sensitive, so only lowercase .mp4 or .flv are
               // accepted.
               if(url.contains(".mp4") || url.contains(".flv")){
                   mPlayType = 6;
               }else {
                   T.showToast(mContext.getApplicationContext(),"视频好像走丢了，"+ AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name)+"正在努力寻找中…",0);
                   return false;
               }
               return  true;
           }else {
               T.showToast(mContext.getApplicationContext(),"视频好像走丢了，"+ AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name)+"正在努力寻找中…",0);
               return false;
           }
        }
        T.showToast(mContext.getApplicationContext(),"视频好像走丢了，"+ AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name)+"正在努力寻找中…",0);
        return false;
    }

    /**
     * Calls mOnPlayerListener on start, near the end and on finish without null checks, so a
     * listener must be set before playback.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        // 2004：开始播放，2005：播放进度，2006：播放结束，-2301：网络断开，2007：加载中，2003：收到首帧
        if (event == 2004) {
            L.d("mmmmmmmmmm", mVodPlayer.isPlaying() + "");
            mOnPlayerListener.onPlayerStart(true);
            video_start_img.setVisibility( View.GONE);
            stopLoadingAnimation();
            mVideoQualityList = new ArrayList<>();
            long playStartTS = System.currentTimeMillis();
            Log.d("AutoMonitor", "PlayFirstRender,cost=" + (playStartTS - mStartPlayTS));
        } else if (event == 2005) {
            // Player progress is dropped while the user drags, so it does not fight the thumb.
            if(mStartSeek) return;
            int progress = bundle.getInt("EVT_PLAY_PROGRESS");
            int duration = bundle.getInt("EVT_PLAY_DURATION");
            int playable = bundle.getInt("EVT_PLAYABLE_DURATION");

            //避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
            long curTS = System.currentTimeMillis();
            // This also throttles updates: each applied update moves mTrackingTouchTS, so an
            // update closer than 500 ms to the previous applied one is skipped.
            if(Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = curTS;

            if(mSeekBar != null) {
                mSeekBar.setProgress(progress);
                mSeekBar.setSecondaryProgress(playable);
            }
            if (mTextStart != null) {
                mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }
            if (mTextDuration != null) {
                mTextDuration.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }
            if(mSeekBar != null) {
                mSeekBar.setMax(duration);
            }

            // Parsing the zero-padded strings gives back the same numbers, so curTime equals
            // progress and totalTime equals duration. For example, duration 130 and progress 125
            // give lasttime 5, so onEndVideo fires, and it fires again on every progress event
            // until the end.
            int curMin = Integer.parseInt(String.format("%02d", progress / 60));
            int curSec = Integer.parseInt(String.format("%02d", progress % 60));
            int curTime = curMin * 60 + curSec;

            int totalMin = Integer.parseInt(String.format("%02d", duration / 60));
            int totalSec = Integer.parseInt(String.format("%02d", duration % 60));
            int totalTime = totalMin * 60 + totalSec;
            int lasttime = totalTime - curTime;
            L.d("lasttime",lasttime+"");
            if(lasttime<=5){
                mOnPlayerListener.onEndVideo();
            }
        } else if (event == -2301 || event == 2006) {

                // Network loss and end of playback share one path: stop the player and the timer,
                // reset the flags and the position, then tell the listener the video finished.
                stopPlayRtmp();
                stopTimer();
                mVideoPlay = false;
            mVideoPause = false;

            if (mTextStart != null) {
                mTextStart.setText("00:00");
            }
            if(mSeekBar != null) {
                mSeekBar.setProgress(0);
            }
            mOnPlayerListener.onPlayerFinished(true);
        } else if (event == 2007) {
            L.d("mmmmmmmmmm",mVodPlayer.isPlaying()+"");
            startLoadingAnimation();
        } else if (event == 2003) {
            stopLoadingAnimation();
        }
        // Every negative event also shows the player's EVT_MSG text as a toast.
        if (event < 0) {
            T.showToast(mContext,bundle.getString("EVT_MSG"),0);
        } else if (event == 2004) {
            stopLoadingAnimation();
        }
    }

    /**
     * Stops the shared player, so this affects every VideoPlayer instance, not just this one.
     * Unregisters this view's connectivity receiver when startPlay registered one.
     */
    public void onPlayerDestroy() {
        // The field is nulled after unregistering, so a second destroy does not unregister twice
        // and a later startPlay registers again.
        if (mBroadcastReceiver != null) { unRegisterReceiver(); mBroadcastReceiver = null; }
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
        if (txCloudVideoView != null) {
            txCloudVideoView.onDestroy();
        }
        ((AppContext) mContext.getApplicationContext()).setPlayer(null); //清除播放器
    }

    /**
     * Returns the shared pause flag, which is true between a pause and the next resume or stop.
     */
    public boolean getPlayingStatu(){
        return mVideoPause;
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }
/**
 * Lets the host show or hide the cover image; the 2004 event also hides it.
 */
public void setStartImgType(int visibility){
    if(video_start_img!=null) {
        video_start_img.setVisibility(visibility);
    }
}

    public int getVideoType() {
        return videoType;
    }

    /**
     * Call this before startPlay, since startPlayRtmp reads these fields. Every string is trimmed.
     * A null argument leaves videoType and mAppId unchanged but clears the file id, image and URL.
     * appids must parse as an int, or Integer.parseInt throws NumberFormatException.
     */
    public void setVideoUrl(String appids,String fileids,String imgUrl, String videoUrl, Integer videoTypes) {
        if (videoTypes != null)
            videoType = videoTypes;
        if (appids != null)
            mAppId = Integer.parseInt(appids.trim());
        mFileId = fileids;
        if (mFileId != null)
            mFileId = mFileId.trim();
        imgURL =imgUrl;
        if (imgURL != null)
            imgURL = imgURL.trim();
        playUrl =videoUrl;
        if (playUrl != null)
            playUrl = playUrl.trim();
        // A missing image shows the bundled logo. Otherwise Picasso loads the cover, using the
        // same drawable as both placeholder and error image, and a successful load clears the
        // background.
        if(imgURL==null){
            video_start_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_moment_small_logo));
        }else {
            PicassoUtils.loadImage(mContext, video_start_img, imgURL,
                    AppUtils.getImageForbg_moment_big(),
                    AppUtils.getImageForbg_moment_big(),
                    new Callback() {
                        @Override
                        public void onSuccess() {
                            video_start_img.setBackgroundColor(Color.TRANSPARENT);
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
    }



    /**
     * Small mode: hides the controls and makes root taps and play-button resumes skip the control
     * toggle and the auto-hide timer.
     */
    public void setSeekBarHide(){
        isSmall = true;
        mSeekBarLayout.setVisibility(View.GONE);
        mBtnPlay.setVisibility(View.GONE);
        mVideo_mask.setVisibility(View.GONE);
    }
    public void setmSeekBarDisplay(){
        isSmall = false;
        mSeekBarLayout.setVisibility(View.VISIBLE);
        mBtnPlay.setVisibility(View.VISIBLE);
        mVideo_mask.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves small mode but keeps the controls hidden until the next tap.
     */
    public void setVideoSeekbar(){
        isSmall = false;
        mSeekBarLayout.setVisibility(View.GONE);
        mBtnPlay.setVisibility(View.GONE);
        mVideo_mask.setVisibility(View.GONE);
    }


    /**
     * Syncs the button and the rotation state when the host changes orientation itself; neither
     * the listener nor the player is told.
     */
    public void setFullVideo(){
        mBtnRenderRotation.setImageDrawable(getResources().getDrawable(R.drawable.portrait));
        mCurrentRenderRotation = 270;

    }
    public void setSmallVideo(){
        mBtnRenderRotation.setImageDrawable(getResources().getDrawable(R.drawable.landscape));
        mCurrentRenderRotation = 0;

    }


    /**
     * Marks as default the first list entry whose name matches mDefaultVideoQuality, then hands
     * over the list; it does nothing for a null or empty list.
     */
    private void showQualityView() {
        if(mVideoQualityList != null && mVideoQualityList.size() != 0) {
            tcVodQualityView.setVisibility(VISIBLE);

            //默认清晰度
            if(mDefaultVideoQuality != null){
                for (int i = 0; i < mVideoQualityList.size(); i++) {
                    TCVideoQulity tmpQuality = mVideoQualityList.get(i);
                    if (tmpQuality != null && tmpQuality.name != null && tmpQuality.name.equals(mDefaultVideoQuality.name)) {
                        tcVodQualityView.setDefaultSelectedQuality(i);
                        break;
                    }
                }
            }
            tcVodQualityView.setVideoQualityList(mVideoQualityList);
        }
    }

    private TCVodQualityView tcVodQualityView;
    private void initBitrateView() {



    }
    /**
     * Static. On a mobile network without stored consent, it pauses if playing, otherwise stops
     * unless already paused, then shows the dialog. With consent it only logs.
     */
    public static void onConnectionChanged(String types){
        L.d("ConnectionChangeReceiver" ," event");
        if (types != null&&mVodPlayer!=null) {
            if(types.equals("wifi_off")){
                if(((AppContext) mContext.getApplicationContext()).getState()) {
                    L.d("ConnectionChangeReceiver" ,"wifi已打开"+"  event" );
                }else {
                    L.d("ConnectionChangeReceiver" , "wifi已关闭"+ "   event");
                    if(mVodPlayer.isPlaying())
                        onVideoPaush();
                    else if (!mVideoPause)
                        mVodPlayer.stopPlay(true);
                    // Shows the dialog built by the newest view; its confirm then resumes or
                    // restarts according to that view's flags.
                    dialog.show();
                }
            }
        }

    }


    /**
     * Lets a host draw its own loading UI; it is called whether or not the built-in spinner is
     * used.
     */
    public interface LoadingCallBack {
        void onLoading();
        void onStopLoading();
    }
    VideoConnectionChangeReceiver mBroadcastReceiver;


    /**
     * Static, so it reaches playback only through the static onConnectionChanged. It records the
     * network type in AppContext on each broadcast and acts only when connected without Wi-Fi; a
     * full disconnect just records network_off and leaves the player alone.
     */
    public static class VideoConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetUtils.isConnected(context)) {
                if (NetUtils.isWifi(context)) {
                    AppContext.getInstance().setNetworkType("wifi_on");
                    L.d("ConnectionChangeReceiver" , "wifi已打开");

                } else {
                    AppContext.getInstance().setNetworkType("wifi_off");
                    L.d("ConnectionChangeReceiver" , "wifi已关闭");
                    onConnectionChanged("wifi_off");
                }
            } else {
                AppContext.getInstance().setNetworkType("network_off");
            }
        }
    }

}
