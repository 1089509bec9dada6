// Stand-in for the Tencent LiteAV player SDK: renders nothing, keeps the player state and reports its events.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A video-on-demand player that decodes and shows nothing but keeps honest state: playing /
 * paused / stopped, position and duration in seconds (the duration is not known without decoding,
 * so it is {@link #DEFAULT_DURATION}). Events go to the vod listener on the main thread:
 * start reports 2007 loading, 2004 begin, 2003 first frame and 2005 progress; while playing the
 * position advances 1 s per 2005 event (one per second, posted with postDelayed); at the end 2006.
 * Seek reports 2007, 2003 and 2005; resume reports 2004 and 2005.
 * Progress bundles hold int seconds under EVT_PLAY_PROGRESS, EVT_PLAY_DURATION and
 * EVT_PLAYABLE_DURATION; every bundle holds an EVT_MSG text.
 */
public class TXVodPlayer {

    public static final int DEFAULT_DURATION = 60;

    private static final int EVT_PLAY_LOADING = 2007;
    private static final int EVT_PLAY_BEGIN = 2004;
    private static final int EVT_RCV_FIRST_I_FRAME = 2003;
    private static final int EVT_PLAY_PROGRESS = 2005;
    private static final int EVT_PLAY_END = 2006;

    private static final int STATE_STOPPED = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ITXVodPlayListener mVodListener;
    private boolean mAutoPlay = true;

    private int mState = STATE_STOPPED;
    private int mPosition;
    private int mDuration;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PLAYING) {
                return;
            }
            mPosition = Math.min(mPosition + 1, mDuration);
            if (mPosition >= mDuration) {
                mState = STATE_STOPPED;
                deliver(EVT_PLAY_END, eventBundle("视频播放结束"));
            } else {
                deliver(EVT_PLAY_PROGRESS, progressBundle());
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView playerView) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mVodListener = listener;
    }

    /** The live-player listener; this VOD stand-in reports to the vod listener only. */
    public void setPlayListener(ITXLivePlayListener listener) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    /** false: after start the video is loaded but waits, paused, for {@link #resume()}. */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /**
     * Plays a URL as given (VideoPlayer checks the address first).
     * @return 0 when accepted, -1 for an empty address
     */
    public int startPlay(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        start();
        return 0;
    }

    /**
     * Plays a file of the VOD service.
     * @return 0 when accepted, -1 without app id or file id
     */
    public int startPlay(TXPlayerAuthBuilder authBuilder) {
        if (authBuilder == null || authBuilder.getAppId() == 0 || TextUtils.isEmpty(authBuilder.getFileId())) {
            return -1;
        }
        start();
        return 0;
    }

    private void start() {
        mHandler.removeCallbacksAndMessages(null);
        mPosition = 0;
        mDuration = DEFAULT_DURATION;
        post(EVT_PLAY_LOADING, eventBundle("视频播放loading"));
        if (mAutoPlay) {
            mState = STATE_PLAYING;
            post(EVT_PLAY_BEGIN, eventBundle("视频播放开始"));
            post(EVT_RCV_FIRST_I_FRAME, eventBundle("渲染首个视频数据包(IDR)"));
            postProgress();
            mHandler.postDelayed(mTick, 1000);
        } else {
            mState = STATE_PAUSED;
            post(EVT_RCV_FIRST_I_FRAME, eventBundle("渲染首个视频数据包(IDR)"));
        }
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mState = STATE_PAUSED;
            mHandler.removeCallbacks(mTick);
        }
    }

    public void resume() {
        if (mState == STATE_PAUSED) {
            mState = STATE_PLAYING;
            post(EVT_PLAY_BEGIN, eventBundle("视频播放开始"));
            postProgress();
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, 1000);
        }
    }

    /** Moves to this second (clamped to the video); ignored when nothing is playing or paused. */
    public void seek(int time) {
        if (mState == STATE_STOPPED) {
            return;
        }
        mHandler.removeCallbacks(mTick);
        mPosition = Math.max(0, Math.min(time, mDuration));
        post(EVT_PLAY_LOADING, eventBundle("视频播放loading"));
        post(EVT_RCV_FIRST_I_FRAME, eventBundle("渲染首个视频数据包(IDR)"));
        if (mPosition >= mDuration) {
            mState = STATE_STOPPED;
            post(EVT_PLAY_END, eventBundle("视频播放结束"));
            return;
        }
        postProgress();
        if (mState == STATE_PLAYING) {
            mHandler.postDelayed(mTick, 1000);
        }
    }

    /** Stops playing; no further events are reported. */
    public int stopPlay(boolean clearLastFrame) {
        mHandler.removeCallbacksAndMessages(null);
        mState = STATE_STOPPED;
        mPosition = 0;
        return 0;
    }

    private Bundle eventBundle(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("EVT_MSG", msg);
        return bundle;
    }

    private Bundle progressBundle() {
        Bundle bundle = eventBundle("");
        bundle.putInt("EVT_PLAY_PROGRESS", mPosition);
        bundle.putInt("EVT_PLAY_DURATION", mDuration);
        bundle.putInt("EVT_PLAYABLE_DURATION", mDuration);
        return bundle;
    }

    private void postProgress() {
        post(EVT_PLAY_PROGRESS, progressBundle());
    }

    private void post(final int event, final Bundle bundle) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event, bundle);
            }
        });
    }

    private void deliver(int event, Bundle bundle) {
        if (mVodListener != null) {
            mVodListener.onPlayEvent(this, event, bundle);
        }
    }
}
