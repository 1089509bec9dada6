/*
 * Shows one news channel as a pull-to-refresh RecyclerView with a banner slider header, a floating
 * sub-column bar and inline video playback. Refresh and load-more both go through loadData, which
 * records the operation in mCurrentOperator and starts a cloud query on a new thread. mHandler
 * receives the finished request and routes it by that operator. A "new" result goes to
 * handleRefresh, which rebuilds the banner, sub-columns, list, cache and update toast; an "old"
 * result is appended to the list. One VideoPlayer is held in mVideoPlayer with its row in
 * mVideoPosition; it moves between a row container, the full-screen container and AppContext, and
 * stopPlayVideo tears it down. Lifecycle callbacks, visibility hints and EventBus messages reapply
 * night mode and decide whether that player survives.
 */
package com.melrario.news.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.IUpdateTopBarStatus;
import com.melrario.news.Interface.SubColumnClickListener;
import com.melrario.news.activity.AreaSubscribeActivity;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.activity.VideoPlayer;
import com.melrario.news.activity.VideoRecommendListActivity;
import com.melrario.news.adapter.CustomNewsMultipleItem;
import com.melrario.news.adapter.CustomRecycleViewAdapter;
import com.melrario.news.adapter.SmoothScrollLayoutManager;
import com.melrario.news.bean.FragmentChangeByVideoPlayerEventBusModel;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryIndividuationRequest;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.NewsDataUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.ScreenUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.ImageSlider.ImageSliderLayout;
import com.melrario.news.widget.PtrClockRecycleViewHeader;
import com.melrario.news.widget.SubColumnOnlyTextLayout;
import com.melrario.news.widget.SubColumnWithIconLayout;
import com.melrario.nyrm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Also the VideoPlayer listener, so rotation and end-of-play callbacks for whichever player this
 * fragment currently owns arrive here.
 */
public class CustomFragment extends BaseCtrlFragment implements VideoPlayer.OnPlayerListener {
    /**
     * Besides logging, TAG is the prefix of the pull header's last-update key (TAG plus channel
     * id), so renaming it changes that key.
     */
    private static final String TAG = "CustomNewsRecycleViewFragment";
    PtrClockRecycleViewHeader mPtrClockHeader;

    RecyclerView newsRecyclerView;

    private FrameLayout new_list_layout;

    private boolean mIsLandscapeMode = false;

    /**
     * Used as the contentType of a placeholder digest that handleRefresh puts at the head of the
     * cached list when the channel has sub-columns.
     */
    public final static int SECTION_VIEW_TYPE = 616;
    private LinearLayout mFooter;

    private List<ContentDigestVo> mBannerList;
    private NewsChannel mChannel;

    private View mImageSliderHeader;
    private ImageSliderLayout mImageSliderLayout;

    private View mSubColumnWithIconHeader;
    private SubColumnWithIconLayout mSubColumnWithIconLayout;
    /**
     * Reset to 0 by smoothToTop and overwritten with the first visible position by isShowView.
     */
    private int posIndex = 0;
    /**
     * Gate for loading older items. The scroll trigger clears it before calling loadData, and
     * every "old" outcome in mHandler sets it back to true. The OnLoadMoreListener only checks it
     * and never clears it.
     */
    private boolean LOADING_MORE_INDEX = true;
    /**
     * Last non-empty sub-column list given to refreshSubColumns; showSubColumnLayout reads it to
     * choose the bar's visibility.
     */
    private List<ChannelInfoVo> mSubColumnList;

    SmoothScrollLayoutManager mRecycleManager;

    public CustomRecycleViewAdapter newsRecycleViewAdapter;
    private View mSubColumnOnlyTextHeader;
    private SubColumnOnlyTextLayout mSubColumnOnlyTextLayout;
    private ImageView subcolumn_with_icon_seperator_line;
    private RelativeLayout sub_icon_banner_layout;
    private RelativeLayout sub_text_banner_layout;
    private ImageView subcolumn_only_text_seperator_line;
    AppContext appContext;
    /**
     * Chosen in initView: the area code for area or local channels, otherwise the channel id as
     * text. The same value goes to the text sub-column layout and to the adapter.
     */
    private String mSubColumnOnlyTextLayoutId;
    /**
     * The single inline player, or null when nothing plays. It is public because other code may
     * hand it over through AppContext.
     */
    public VideoPlayer mVideoPlayer;
    /**
     * Container that hosts the player while it is full screen; setFullVideo moves the player here
     * and setSmallVideo moves it back.
     */
    public RelativeLayout mVideo_player_view_full;
    /**
     * Set to "new" or "old" by loadData before a request starts. mHandler uses it to route the
     * result; while it is "none", a result only stops the indicators.
     */
    private String mCurrentOperator = "none";
    /**
     * Set only by a user pull-down refresh. handleRefresh shows the "updates" toast only in that
     * case and then resets the field to ACTION_NONE.
     */
    private Constant.ActionType mActionType = Constant.ActionType.ACTION_NONE;
    private View mToast;
    private TextView mToastMsg;
    /**
     * Null unless the parent is MainTabNewsFragment, so every call through it is guarded.
     */
    MainTabNewsFragment parentFragment;
    private boolean mIsFirst = true;
    /**
     * Row container of the video row currently in use, looked up through the adapter by layout
     * position. StartVideoPlayer, setSmallVideo and onResume add the player into it.
     */
    RelativeLayout video_player_tx;
    /**
     * Set when a video row's title opens the detail page. The next stopPlayVideo keeps
     * mVideoPosition once and clears this flag, so onResume can put the player back into that row.
     */
    private Boolean isVideoToNewsDetail = false;
    private long mRefreshStartTime = -1;
    private SmartRefreshLayout mRefreshLayout;
    private View mRootView;
    private boolean isNight;
    private RelativeLayout collapse_bar_layout;
    /**
     * When false, onPause leaves the player running. IntentToNewsDetail sets it false when the
     * player is handed to AppContext; onResume and setUserVisibleHint set it back to true.
     */
    public Boolean isClosePlayer = true;
    /**
     * Adapter layout position of the playing row, that is the data index plus the header count; -1
     * means no row.
     */
    public int mVideoPosition = -1;
    /**
     * Mirrors the last setUserVisibleHint value. onResume restores a player only while it is true,
     * and the video EventBus event stops playback only while it is true.
     */
    public Boolean mVisibleToUser = true;
    /**
     * Sub-columns from the last successful refresh, kept so onResume can rebuild the sub-column
     * layouts.
     */
    private List<ChannelInfoVo> channelList;

    /**
     * Bundle key used to save mChannel in onSaveInstanceState and read it back in onCreateView.
     */
    private static final String NEWS_CHANNEL = "news_channel";

    /**
     * Opens the tapped banner's content and logs an analytics event. A null digest is only logged,
     * and nothing happens while the fragment is detached.
     */
    ImageSliderLayout.ImageSliderClickListener mSliderClickListener = new ImageSliderLayout.ImageSliderClickListener() {
        @Override
        public void onImageSliderClick(ContentDigestVo vo) {
            if (vo != null) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    MobclickAgent.onEvent(getActivity(), "focus_news");
                    IntentSelector.openActivity(activity, vo, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
                }
            } else {
                L.e("NewsRecycleViewFragment.imageSliderClickListener, null digest");
            }
        }
    };

    /**
     * Shared by both sub-column layouts and the adapter. It returns early while detached and only
     * logs a null channel.
     */
    SubColumnClickListener mSubColumnClickListener = new SubColumnClickListener() {
        @Override
        public void onSubColumnClick(ChannelInfoVo vo) {
            FragmentActivity activity = getActivity();
            if (null == activity) return;
            if (vo != null) {
                IntentSelector.openSubColumn(activity, vo);
            } else {
                L.e("NewsRecycleViewFragment.imageSliderClickListener, null digest");
            }
        }
    };

    // 处理新闻列表请求结果：下拉刷新或加载历史
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 4100 is handled, and only while the activity exists and is not
            // finishing; msg.obj must be the finished request. Since the Handler is built without
            // a Looper, this runs on the looper of the thread that created the fragment.
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && msg.what == 4100) {
                MelrarioCloudQueryIndividuationRequest req = (MelrarioCloudQueryIndividuationRequest) msg.obj;
                if ("new".equals(mCurrentOperator)) {
                    handleRefresh(req);
                } else if ("old".equals(mCurrentOperator)) {
                    // For older items, a successful empty page shows the "no more" toast. A
                    // non-empty page is wrapped into multi-type items by NewsDataUtils and
                    // appended. Every outcome resets LOADING_MORE_INDEX so the next scroll to the
                    // end can ask again.
                    if (req.isOperationSuccess()) {
                        List<ContentDigestVo> digestList = req.getDigestList();
                        L.i(TAG, digestList.size() + "条历史更新，channelId：" + mChannel.getId());
                        if (digestList != null && digestList.isEmpty()) {
                            T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
                            LOADING_MORE_INDEX = true;
                        } else {
                            List<Object> data = new ArrayList<>();
                            for (ContentDigestVo digest : digestList) {
                                data.add(digest);
                            }
                            List<CustomNewsMultipleItem> lists = NewsDataUtils.setCustomMulitpleItemData(data);
                            newsRecycleViewAdapter.addData(lists);
                            LOADING_MORE_INDEX = true;
                        }
                    } else {
                        L.i(TAG, "加载新闻列表失败，channelId：" + mChannel.getId());
                        LOADING_MORE_INDEX = true;
                    }
                }
                // Both indicators are stopped whatever the operator, so a load-more spinner ends
                // after a refresh result and the other way round.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        }
    };

    /**
     * On success it stamps the pull header time and rebuilds the banner and sub-columns. It then
     * merges the new digests with the adapter data, counts new items, inserts an optional
     * recommendation, writes the cache and may show the update toast. On failure it only hides the
     * sub-column bar. Both paths finish the refresh and switch the base background to CONTENT.
     */
    private void handleRefresh(MelrarioCloudQueryIndividuationRequest req) {
        mRefreshLayout.finishRefresh();
        if (req.isOperationSuccess()) {
            if (mChannel != null)
                mPtrClockHeader.setLastUpdateTime(TAG + mChannel.getId(), System.currentTimeMillis());
            List<ContentDigestVo> bannerList = req.getBannerList();
            L.e("刷新新闻列表成功，channelId：" + mChannel.getId() + " bannerList: " + bannerList.toString());
            // Stored in the field, not a local, because onResume calls refreshSubColumns with it
            // again.
            channelList = req.getChannelList();
            refreshImageSlider(bannerList);
            refreshSubColumns(channelList);

            List<Object> digests = new ArrayList<>();
            List<ContentDigestVo> digestList = req.getDigestList();
            digests.addAll(digestList);
            // The whole sub-column list goes in as one element ahead of the digests. NewsDataUtils
            // then builds items from the mixed list.
            if (channelList != null && !channelList.isEmpty()) {
                digests.add(0, channelList);
            }
            // The new items are compared with what the adapter shows now, so these must run before
            // setNewData replaces that data.
            List<CustomNewsMultipleItem> lists = NewsDataUtils.removeDuplicateCustomData(digests, newsRecycleViewAdapter.getData());
            List<CustomNewsMultipleItem> originDatas = NewsDataUtils.getHeadListCustom(newsRecycleViewAdapter.getData().size(), newsRecycleViewAdapter.getData());
            int update = 0;
            // The merged list replaces the adapter content here. If the list is non-empty, it is
            // published again below after the optional recommendation is inserted.
            if (lists != null) {
                newsRecycleViewAdapter.setNewData(lists);
                newsRecycleViewAdapter.notifyDataSetChanged();
            }
            if (lists != null && !lists.isEmpty()) {
                L.e("刷新新闻列表成功，channelId：" + mChannel.getId() + " digestList: " + digestList.toString());
                // Any inline video is stopped because its stored row position no longer matches
                // the new list.
                stopPlayVideo();
                // 1. 通过比较originDatas 和 lists 中母item的个数，确定更新的记录个数。
                if (originDatas.size() >= lists.size()) {
                    // Counting happens only when the old list is at least as long as the new one.
                    // For example, old 20 items and new 20 with 3 not in the old list gives update
                    // 3. If the new list is longer, update stays 0 and no toast appears.
                    for (CustomNewsMultipleItem item : lists) {
                        if (!originDatas.contains(item)) {
                            update++;
                        }
                    }
                }
                // 2. 有子栏目时，在待缓存列表首位插入分栏占位项
                if (null != channelList && !channelList.isEmpty()) {
                    // The placeholder goes into digestList, which is cached below, and not into
                    // lists. digests already holds its own copy of the elements, so the displayed
                    // items do not get it.
                    ContentDigestVo sectionPlaceholder = new ContentDigestVo();
                    sectionPlaceholder.setContentType(SECTION_VIEW_TYPE);
                    digestList.add(0, sectionPlaceholder);
                }

                RecommendNewsVo recommendNews = req.getRecommendNews();
                if (recommendNews != null && recommendNews.getRecommendPosition() != null) {
                    Integer recommendPosition = recommendNews.getRecommendPosition();
                    // Accepted only for positions 1 to lists.size(). With sub-columns the value is
                    // used as the index directly; without them it is treated as 1-based. For
                    // example, position 3 inserts at index 3 with sub-columns and at index 2
                    // without.
                    if (recommendPosition != null && recommendPosition > 0 && recommendPosition <= lists.size()) {
                        if (channelList != null && !channelList.isEmpty()) {

                        } else {
                            recommendPosition = recommendPosition - 1;
                        }
                        if (recommendPosition < 0) {
                            recommendPosition = 0;
                        }
                        lists.add(recommendPosition, new CustomNewsMultipleItem(recommendNews));
                    }
                }
                // Publishes the list again so the recommended item appears.
                newsRecycleViewAdapter.setNewData(lists);
                newsRecycleViewAdapter.notifyDataSetChanged();
            }
            // Caches are keyed per channel. The banner cache is written only when banners came
            // back, so an empty banner response keeps the previously cached banners for offline
            // use.
            CacheUtils.putContentDigestList(CacheUtils.getDigestCacheKey(mChannel), digestList);
            if (null != bannerList && !bannerList.isEmpty()) {
                CacheUtils.putContentDigestList(CacheUtils.getBannerCacheKey(mChannel), bannerList);
            }
            // Auto refreshes never set mActionType, so only a user pull-down can show the toast
            // and consume the flag.
            if (Constant.ActionType.PULL_DOWN_TO_REFRESH == mActionType) {
                if (update > 0) {
                    showToast("有" + update + "条更新");
                }
                mActionType = Constant.ActionType.ACTION_NONE;
            }
            L.i(TAG, "刷新新闻列表成功，channelId：" + mChannel.getId());
        } else {
            L.i(TAG, "刷新新闻列表失败，channelId：" + mChannel.getId());
            hideSubColumnLayout();
        }
        if (mIsFirst)
            mIsFirst = false;
        // Runs on success and failure alike, replacing any loading or error background from the
        // base fragment.
        showContent(BaseCtrlActivity.BackGroundType.CONTENT);
    }

    /**
     * A null or empty list hides the bar and leaves mSubColumnList unchanged, so the last
     * non-empty columns remain. Any non-empty list is stored and both layouts are rebuilt with the
     * current night flag. The comparison loop's result does not affect what follows.
     */
    private void refreshSubColumns(List<ChannelInfoVo> channelList) {
        if (channelList == null || channelList.isEmpty()) {
            hideSubColumnLayout();
            return;
        }
        List<ChannelInfoVo> sourceList = mSubColumnList;
        if (sourceList != null && !sourceList.isEmpty() && sourceList.size() == channelList.size()) {
            for (ChannelInfoVo channelInfo : channelList) {
                boolean found = false;
                for (ChannelInfoVo data : mSubColumnList) {
                    if (data.getChannelId() == channelInfo.getChannelId()
                            && data.getChannelName().equals(channelInfo.getChannelName())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    break;
                }
            }
        }

        mSubColumnList = channelList;

        L.i("update111", "刷新了" + isNight);
        if (mSubColumnWithIconHeader != null && mSubColumnWithIconLayout != null) {
            mSubColumnWithIconLayout.isNight = isNight;
            mSubColumnWithIconLayout.addColumns(mSubColumnList, mSubColumnClickListener);
        }
        if (mSubColumnOnlyTextLayout != null) {
            mSubColumnOnlyTextLayout.isNight = isNight;
            mSubColumnOnlyTextLayout.addColumns(mSubColumnOnlyTextLayoutId, mSubColumnList, mSubColumnClickListener);
            mSubColumnOnlyTextLayout.requestLayout();
        }
    }

    /**
     * The text header becomes INVISIBLE and keeps its space, while the icon header becomes GONE.
     * The null checks let this run before initView has found the views.
     */
    private void hideSubColumnLayout() {
        if (mSubColumnOnlyTextHeader != null) {
            mSubColumnOnlyTextHeader.setVisibility(View.INVISIBLE);
        }
        if (mSubColumnWithIconHeader != null) {
            mSubColumnWithIconHeader.setVisibility(View.GONE);
        }
    }

    /**
     * With no stored sub-columns, both headers become INVISIBLE. Otherwise the channel display
     * type picks the icon or the text variant, and any other type leaves visibility unchanged. The
     * text variant restores its column state before it is shown. The views must already exist,
     * because only mChannel is null-checked.
     */
    private void showSubColumnLayout() {
        if (mChannel == null) return;
        if (mSubColumnList == null || mSubColumnList.isEmpty()) {
            mSubColumnWithIconHeader.setVisibility(View.INVISIBLE);
            mSubColumnOnlyTextHeader.setVisibility(View.INVISIBLE);
        } else {
            if (Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1.getType() == mChannel.getDisplayType()) {
                mSubColumnWithIconHeader.setVisibility(View.VISIBLE);
                mSubColumnOnlyTextHeader.setVisibility(View.GONE);
            } else if (Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE2.getType() == mChannel.getDisplayType()) {
                mSubColumnWithIconHeader.setVisibility(View.GONE);
                mSubColumnOnlyTextLayout.restoreColumnsState();
                mSubColumnOnlyTextHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With no banners, all adapter headers are removed (the slider header is the only one added
     * here) and the slider is hidden. Otherwise the header is added only if none exists, so it is
     * never added twice, and the slides are reloaded. The header count changes the offset between
     * data indexes and layout positions used elsewhere.
     */
    private void refreshImageSlider(List<ContentDigestVo> bannerList) {
        if (null == bannerList || bannerList.isEmpty()) {
            if (newsRecycleViewAdapter.getHeaderLayoutCount() != 0) {
                newsRecycleViewAdapter.removeAllHeaderView();
            }
            mImageSliderLayout.setVisibility(View.GONE);
        } else {
            mImageSliderLayout.setVisibility(View.VISIBLE);
            if (newsRecycleViewAdapter.getHeaderLayoutCount() == 0) {
                newsRecycleViewAdapter.addHeaderView(mImageSliderHeader);
            }
            this.mBannerList = bannerList;
            mImageSliderLayout.addSliders(this.mBannerList, mSliderClickListener);
            mImageSliderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when the framework re-creates the fragment. mChannel then comes from the saved state or
     * arguments in onCreateView.
     */
    public CustomFragment() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(TAG, "onAttach");

         }

    /**
     * Registers for the onEventMainThread handlers below. onDestroy unregisters, so the two calls
     * must stay paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Sets the channel and reads the night preference. When the framework re-creates the fragment
     * it uses the no-arg constructor instead, so the channel is restored in onCreateView.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public CustomFragment(NewsChannel channel) {
        super();
        this.mChannel = channel;
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");

        // The parent is MainTabNewsFragment on the home tab and MainTabTabFragment on a channel tab;
        // only the former has the title bar members used below, so another parent is kept as null.
        parentFragment = this.getParentFragment() instanceof MainTabNewsFragment ? (MainTabNewsFragment) this.getParentFragment() : null;

        if (parentFragment != null)
        parentFragment.setMainNewsTitleHideOrShow(1);

        appContext = (AppContext) getActivity().getApplicationContext();

        // Saved state is read first and then arguments override it when present, so "arguments"
        // wins when both exist.
        if (savedInstanceState != null) {
            mChannel = (NewsChannel) savedInstanceState.getSerializable(NEWS_CHANNEL);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            mChannel = (NewsChannel) arguments.getSerializable("arguments");
        }
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        // The root view is inflated only once and kept across view destruction; onDestroyView
        // detaches it so it can be returned again. On reuse the list is sent to the top, refreshed
        // and its sub-column bar hidden, in a Runnable posted so it runs after the RecyclerView is
        // laid out.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_custom_activity, container, false);

            mVideo_player_view_full = (RelativeLayout) mRootView.findViewById(R.id.video_player_tx_full);

            initView(mRootView);

        } else {
            newsRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    newsRecyclerView.scrollToPosition(0);
                    mRefreshLayout.autoRefresh();
                    hideSubColumnLayout();
                }
            });
        }

        // Runs on both paths so colors match the current preference.
        updateDayAndNight();
        return mRootView;
    }

    /**
     * When the last visible row is beyond 35, for example 40, the list jumps to the top instead of
     * animating through every row. It also posts "gone_button", the same event the scroll listener
     * sends near the top.
     */
    public void smoothToTop() {
        if (newsRecyclerView != null) {
            if (mRecycleManager != null) {
                if (this.mRecycleManager.findLastVisibleItemPosition() > 35) {
                    newsRecyclerView.scrollToPosition(0);
                } else {
                    newsRecyclerView.smoothScrollToPosition(0);
                }
            }
            EventBus.getDefault().post("gone_button");
            posIndex = 0;
        }
    }

    /**
     * Every view used here must have been found by initView, since none is null-checked.
     */
    public void updateDayAndNight() {
        if (isNight) {
            mImageSliderLayout.setTextNightColor(0xFF999999);
            mImageSliderLayout.setBackgroundResource(R.drawable.image_holder_vision_background_night);
            mImageSliderLayout.setUpDataDayOrNight();

            mRefreshLayout.setBackgroundResource(R.drawable.bg_fragment_news_night);

            mSubColumnWithIconLayout.setBackgroundResource(R.color.news_digest_background_color_night);
            mSubColumnOnlyTextLayout.setBackgroundResource(R.color.news_digest_background_color_night);
            mSubColumnOnlyTextHeader.setBackgroundResource(R.color.news_digest_background_color_night);
            mSubColumnWithIconHeader.setBackgroundResource(R.color.news_digest_background_color_night);
            collapse_bar_layout.setBackgroundResource(R.color.news_digest_background_color_night);
            subcolumn_with_icon_seperator_line.setBackgroundResource(R.color.coclor_dddddd_night);
            subcolumn_only_text_seperator_line.setBackgroundResource(R.color.coclor_dddddd_night);

            mImageSliderLayout.setTextNightColor(0xFF999999);
            mImageSliderLayout.setBackgroundResource(R.drawable.image_holder_vision_background_night);
            mImageSliderLayout.setUpDataDayOrNight();
        } else {
            mImageSliderLayout.setTextNightColor(0xFFFFFFFF);
            mImageSliderLayout.setBackgroundResource(R.drawable.image_holder_vision_background);
            mImageSliderLayout.setUpDataDayOrNight();

            mRefreshLayout.setBackgroundResource(R.color.news_digest_background_color);

            mSubColumnWithIconLayout.setBackgroundResource(R.color.news_digest_background_color);
            mSubColumnOnlyTextLayout.setBackgroundResource(R.color.news_digest_background_color);
            mSubColumnOnlyTextHeader.setBackgroundResource(R.color.news_digest_background_color);
            mSubColumnWithIconHeader.setBackgroundResource(R.color.news_digest_background_color);
            collapse_bar_layout.setBackgroundResource(R.color.news_digest_background_color);

            subcolumn_with_icon_seperator_line.setBackgroundResource(R.color.coclor_dddddd);
            subcolumn_only_text_seperator_line.setBackgroundResource(R.color.coclor_dddddd);

            mImageSliderLayout.setTextNightColor(0xFFFFFFFF);
            mImageSliderLayout.setBackgroundResource(R.drawable.image_holder_vision_background);
            mImageSliderLayout.setUpDataDayOrNight();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The overlay starts hidden and is shown only by showToast.
     */
    private void initToast(View rootView) {
        mToast = rootView.findViewById(R.id.toast);
        mToastMsg = (TextView) rootView.findViewById(R.id.new_data_toast_message);
        mToast.setVisibility(View.GONE);
    }

    /**
     * The message appears after 300 ms. After 500 ms more, it fades from full to 0.1 alpha over
     * 1000 ms and is then set GONE, about 1.8 s in all. Calls made before initToast do nothing.
     */
    private void showToast(final String msg) {
        if (mToast != null && mToastMsg != null) {
            mToast.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mToast.setVisibility(View.VISIBLE);
                    mToastMsg.setText(msg);
                    mToast.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.1f);
                            alphaAnimation.setDuration(1000);
                            mToast.startAnimation(alphaAnimation);
                            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mToast.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }, 500);
                }
            }, 300);
        }

    }

    /**
     * Wires the refresh layout, header views, adapter and listeners, then starts the first auto
     * refresh. Views and the adapter must exist before refreshImageSlider and refreshSubColumns
     * are called at the end.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        initToast(rootView);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);

        // On a load error the background goes back to DEFAULT and the list is reloaded as a
        // pull-down refresh.
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {
            @Override
            public void onError() {
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT);
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }
        });
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.new_list_layout);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setEnableRefresh(true);
        newsRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        mRecycleManager = new SmoothScrollLayoutManager(getActivity());

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        mFooter = (LinearLayout) layoutInflater.inflate(R.layout.listview_footer, null);

        mImageSliderHeader = LayoutInflater.from(getActivity()).inflate(R.layout.head_banner, null);

        mImageSliderLayout = (ImageSliderLayout) mImageSliderHeader.findViewById(R.id.image_slider);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageSliderLayout.getLayoutParams();
        // The slider height comes from ScreenUtils rather than the layout file.
        layoutParams.height = ScreenUtils.getImageSliderLayoutHeight(getActivity());
        mImageSliderLayout.setLayoutParams(layoutParams);
        // 切换地域
        if (null != mChannel && 71 == mChannel.getId() && (null != mChannel.getAreaCode() && !"1018".equals(mChannel.getAreaCode()))) {
            mImageSliderLayout.setAreaSwitchVisibility(View.VISIBLE);
            mSubColumnOnlyTextLayoutId = mChannel.getAreaCode();
        } else if (null == mChannel || 1 != mChannel.getIsLocal()) {
            mImageSliderLayout.setAreaSwitchVisibility(View.GONE);
            mSubColumnOnlyTextLayoutId = mChannel.getId()+"";
        }else{
            mImageSliderLayout.setAreaSwitchVisibility(View.VISIBLE);
            mSubColumnOnlyTextLayoutId = mChannel.getAreaCode();
        }
        // Opens AreaSubscribeActivity with request code 257 and a "news_detail" extra. Any
        // exception is only printed.
        mImageSliderLayout.setAreaSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Bundle bundle = new Bundle();
                    bundle.putString("news_detail", "subscribe_choice");
                    FragmentActivity activity = getActivity();
                    if (null != activity) {
                        IntentSelector.openActivity(activity, AreaSubscribeActivity.class, bundle, 257, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
                        MobclickAgent.onEvent(activity, "area_change");
                    }
                } catch(Exception e)  {
                    e.printStackTrace();
                }
            }
        });

        L.i("channel id:" + mChannel.getId() + " listview child count:" + newsRecyclerView.getChildCount());

        // Both floating sub-column headers are found in the root view, outside the RecyclerView,
        // which is why the scroll listener toggles them separately from the list rows.
        mSubColumnWithIconHeader = rootView.findViewById(R.id.subcolumn_with_icon_banner);
        mSubColumnWithIconLayout = (SubColumnWithIconLayout) rootView.findViewById(R.id.subColumnWithIcon);
        subcolumn_with_icon_seperator_line = (ImageView) rootView.findViewById(R.id.subcolumn_with_icon_seperator_line);
        sub_icon_banner_layout = (RelativeLayout) rootView.findViewById(R.id.sub_icon_banner_layout);
        subcolumn_with_icon_seperator_line.setVisibility(View.VISIBLE);
        mSubColumnOnlyTextHeader = rootView.findViewById(R.id.subcolumn_only_text_banner);
        mSubColumnOnlyTextLayout = (SubColumnOnlyTextLayout) rootView.findViewById(R.id.subColumnOnlyText);
        collapse_bar_layout = (RelativeLayout) mSubColumnOnlyTextHeader.findViewById(R.id.collapse_bar_layout);
        subcolumn_only_text_seperator_line = (ImageView) rootView.findViewById(R.id.subcolumn_only_text_seperator_line);
        sub_text_banner_layout = (RelativeLayout) rootView.findViewById(R.id.sub_text_banner_layout);
        subcolumn_only_text_seperator_line.setVisibility(View.VISIBLE);

        // 隐藏两个子栏目View
        hideSubColumnLayout();

        Constant.ChannelDisplayType channelDisplayType = Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1;
        if (null != mChannel && Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1.getType() == mChannel.getDisplayType()) {
            channelDisplayType = Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1;
        } else if (null != mChannel && Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE2.getType() == mChannel.getDisplayType()) {
            channelDisplayType = Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE2;
        }

        newsRecyclerView.setLayoutManager(mRecycleManager);
        // The adapter receives the same click listener and layout id as the text sub-column bar.
        newsRecycleViewAdapter = new CustomRecycleViewAdapter(getActivity(), mChannel, mSubColumnClickListener, mSubColumnOnlyTextLayoutId);
        newsRecycleViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        newsRecyclerView.setAdapter(newsRecycleViewAdapter);
        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Only items whose digest is a ContentDigestVo open the detail page and are marked read.
        newsRecycleViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustomNewsMultipleItem item = (CustomNewsMultipleItem) adapter.getItem(position);
                if(item.getDigestVo() instanceof ContentDigestVo){
                    ContentDigestVo digest = (ContentDigestVo)item.getDigestVo();
                    enterDetailActivity(digest);
                }
            }
        });

        // The adapter passes a data index, while row views are found by layout position, so the
        // header count is added. With the slider header present, data index 4 is layout position
        // 5.
        newsRecycleViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                CustomNewsMultipleItem item = (CustomNewsMultipleItem) adapter.getItem(position);
                ContentDigestVo digestVo = (ContentDigestVo) item.getDigestVo();
                switch (view.getId()) {
                    // Topic rows are marked read under the content id plus "topic", separate from
                    // the plain read key.
                    case R.id.title_layout_zt://专题点击
                        IntentSelector.openActivity(getActivity(), digestVo, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
                        AppContext.newsRead.edit().putBoolean(digestVo.getContentId() + "topic", true).commit();
                        break;
                    case R.id.item_abstract_title:
                        // IntentToNewsDetail must run before mVideoPosition is overwritten,
                        // because it compares the stored playing row with this row to decide
                        // whether the player moves to AppContext.
                        isVideoToNewsDetail = true;
                        IntentToNewsDetail(position + adapter.getHeaderLayoutCount(), digestVo);
                        mVideoPosition = position + adapter.getHeaderLayoutCount();
                        enterDetailActivity(digestVo);
                        break;
                    case R.id.item_video_play://列表内播放视频
                        // The row's container is looked up first because StartVideoPlayer adds the
                        // new player into video_player_tx.
                        video_player_tx = (RelativeLayout) adapter.getViewByPosition(newsRecyclerView, position + adapter.getHeaderLayoutCount(), R.id.video_player_tx);
                        StartVideoPlayer(item, position + adapter.getHeaderLayoutCount());
                        break;
                    case R.id.item_video_image:
                        // The video image opens the recommendation list with the whole digest as a
                        // serializable extra.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("news_detail", (Serializable) item.getDigestVo());
                        IntentSelector.openActivity(getActivity(), VideoRecommendListActivity.class, bundle, 0, IntentSelector.JUMP_TRANSLATEE_TOALPH_IN);
                        break;
                    case R.id.title_layout:
                        // Marked read under the plain content id, the same key used by
                        // enterDetailActivity.
                        IntentSelector.openActivity(getActivity(), digestVo, IntentSelector.JUMP_TRANSLATEE_TOLEFT, 1);
                        AppContext.newsRead.edit().putBoolean(String.valueOf(digestVo.getContentId()), true).commit();
                        break;

                }
            }

        });

        mRefreshLayout.setEnableAutoLoadMore(true);
        // A user refresh scrolls to the top, records the start time, logs analytics and loads as
        // PULL_DOWN_TO_REFRESH, so the update toast may appear.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                newsRecyclerView.scrollToPosition(0);
                mRecycleManager.scrollToPosition(0);
                newsRecycleViewAdapter.notifyDataSetChanged();
                mRefreshStartTime = System.currentTimeMillis();
                MobclickAgent.onEvent(getActivity(), "news_list_new");
                L.e("channele name:" + mChannel.getName() + " onPullDownToRefresh");
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Checks the gate but does not clear it; only the scroll trigger below clears it.
                if (LOADING_MORE_INDEX) {
                    MobclickAgent.onEvent(getActivity(), "news_list_old");
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                }
            }
        });

        newsRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            int pos;

            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                pos = mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("up");

                // The back-to-top button is shown from first visible position 5 onward and hidden
                // below it.
                if (pos >= 5) {
                    EventBus.getDefault().post("show_button");
                } else if (pos < 5) {
                    EventBus.getDefault().post("gone_button");
                }
                int dex;
                // Older items load when the last visible position equals dex exactly. With 20
                // items dex is 16; with 10 items it is 9. A fling that skips past dex does not
                // trigger.
                if (newsRecycleViewAdapter.getData().size() > 14) {
                    dex = newsRecycleViewAdapter.getData().size() - 4;
                } else {
                    dex = newsRecycleViewAdapter.getData().size() - 1;
                }
                if (mRecycleManager.findLastVisibleItemPosition() == dex) {
                    if (LOADING_MORE_INDEX) {
                        MobclickAgent.onEvent(getActivity(), "news_list_old");
                        LOADING_MORE_INDEX = false;
                        loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                    }
                }
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                pos = mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("down");

                if (pos < 5) {
                    EventBus.getDefault().post("gone_button");
                } else if (pos >= 5) {
                    EventBus.getDefault().post("show_button");
                }
            }
        });

        // 1. 刷新布局
        refreshImageSlider(null);
        // 2. 刷新子栏目
        refreshSubColumns(null);
        // 3. 从接口加载数据
        mRefreshLayout.autoRefresh();

        // The header is found after autoRefresh; handleRefresh later stamps this same key, TAG
        // plus channel id, with the current time.
        mPtrClockHeader = (PtrClockRecycleViewHeader) rootView.findViewById(R.id.ptr_clock_header);
        if (null != mChannel) {
            mPtrClockHeader.setLastUpdateTime(TAG + mChannel.getId(), -1);
        }
    }

    /**
     * video_player_tx must already point at the row container. Any previous player is destroyed
     * and detached first, so at most one plays. The image URL is normalized when present, and the
     * row's layout position is stored for scroll and resume checks.
     */
    public void StartVideoPlayer(CustomNewsMultipleItem item, int position) {
        ContentDigestVo vo = (ContentDigestVo)item.getDigestVo();
        String imgUrl = vo.getTitleImg();

        if (null != imgUrl) {
            imgUrl = ImageUrlUtils.getValidImageUrl(imgUrl);
        }

        String mediaPath = vo.getMediaPath();
        String tencentFileId = vo.getTencentFileId();
        String subAppId = vo.getSubAppId();
        if (null != mVideoPlayer) {//如果当前列表中有一个item在播放视频，先停止
            mVideoPlayer.onPlayerDestroy();
            removeVideoParentView();
            mVideoPlayer = null;
        }
        mVideoPlayer = new VideoPlayer(getActivity());
        mVideoPlayer.setVideoUrl(subAppId, tencentFileId, imgUrl, mediaPath, vo.getVideoType());

        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 播放视频
        mVideoPlayer.setPlayerListener(this);
        mVideoPlayer.startPlay();
        mVideoPosition = position;
    }

    /**
     * 1.判断当前适配器中的recycleview是否有正在播放的mVideoPlayer,mVideoPosition表示是正在播放视频的item的位置
     * 2.如果有，判断当前推出的位置是否是正在播放的那个position
     * 3.如果是，则不停止视频，从当前窗口删除，添加到appcontext中
     *
     * @param position
     * @param vo
     */
    public void IntentToNewsDetail(int position, ContentDigestVo vo) {
        // Content type 3 with a live player: if the player is in this row, onPause is told to keep
        // it and it is detached and parked in AppContext. A type-3 row without that match leaves
        // AppContext unchanged, and any other type clears it.
        boolean isVideoPosition = (mVideoPosition == position);
            if (vo.getContentType() == 3 && null != mVideoPlayer) {
                if (isVideoPosition) {
                    isClosePlayer = false;
                    removeVideoParentView();
                    appContext.setPlayer(mVideoPlayer);
                    }
            } else {
                appContext.setPlayer(null);
            }
    }

    /**
     * The parent is cast to RelativeLayout and all its children are removed, not just the player.
     * mVideoPlayer must be non-null here.
     */
    public  void removeVideoParentView(){
        RelativeLayout video_player_parent = (RelativeLayout) mVideoPlayer.getParent();
        if (null != video_player_parent) {
            video_player_parent.removeAllViews();
        }
    }
    /**
     * The title bar and red-packet image of the parent are hidden, the window goes full screen in
     * landscape, and the player moves to the full container. The player is detached before addView
     * because a view can have only one parent.
     */
    public void setFullVideo(){
        if (parentFragment != null) {
            parentFragment.setRedPacketImageStatu(false);
            parentFragment.setTitleHide();
        }
        mVideoPlayer.setFullVideo();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        removeVideoParentView();
        mVideo_player_view_full.addView(mVideoPlayer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    /**
     * Reverses setFullVideo and puts the player back into the row container video_player_tx.
     */
    public void setSmallVideo(){
        if (parentFragment != null) {
            parentFragment.setRedPacketImageStatu(true);
            parentFragment.setTitleShow();
        }
        mVideoPlayer.setSmallVideo();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       removeVideoParentView();
        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Restores portrait only if the player had gone landscape, shows the parent's bars again and
     * releases the player.
     */
    @Override
    public void onPlayerFinished(boolean visibility) {
        if (mIsLandscapeMode) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLandscapeMode = false;
        }
        if (parentFragment != null) {
            parentFragment.setRedPacketImageStatu(true);
            parentFragment.setTitleShow();
        }
        stopPlayVideo();
    }

    @Override
    public void onPlayerRenderRotation(int rotation) {
        // Rotation 1 goes full screen; any other value returns to the small in-row player.
        if (rotation == 1) {
                setFullVideo();
            mIsLandscapeMode = true;
        } else {
            setSmallVideo();
            mIsLandscapeMode = false;
        }
    }

    @Override
    public void onPlayerStart(boolean visibility) {

    }

    @Override
    public void onEndVideo() {

    }

    /**
     * Both the activity and the parent fragment must exist, and each is told only if it implements
     * IUpdateTopBarStatus.
     */
    private void updateTopBarStatus(boolean visibility) {
        FragmentActivity activity = getActivity();
        Fragment parentFragment = getParentFragment();
        if (null != activity && null != parentFragment) {
            if (activity instanceof IUpdateTopBarStatus) {
                ((IUpdateTopBarStatus) activity).updateTopBarStatus(visibility);
            }
            if (parentFragment instanceof IUpdateTopBarStatus){
                ((IUpdateTopBarStatus) parentFragment).updateTopBarStatus(visibility);
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Portrait shows the top bar and landscape hides it, with the window set up for the
        // current night flag.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            UIHelper.initWindowByMainActivityWithFragment(getActivity(),true,isNight);
            updateTopBarStatus(true);
        }else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            UIHelper.initWindowByMainActivityWithFragment(getActivity(), false,isNight);
            updateTopBarStatus(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the support Fragment's private mChildFragmentManager to null through reflection.
        // Either reflection failure is rethrown as a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(CustomFragment.this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void enterDetailActivity(ContentDigestVo vo) {
        FragmentActivity activity = getActivity();
        // Does nothing while detached or for a null digest; otherwise it opens the content and
        // marks its id read.
        if (activity != null && vo != null) {
            IntentSelector.openActivity(activity, vo, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
            AppContext.newsRead.edit().putBoolean(String.valueOf(vo.getContentId()), true).commit();
        }
    }

    /**
     * Refresh requests never carry a date, because getRefreshDigest returns null. While offline,
     * cached digests and banners are shown, but the request below is still started. Loading more
     * uses the last item's sort date as the cursor. Any other action type returns without a
     * request.
     */
    private void loadData(Constant.ActionType actionType) {
        ContentDigestVo cursorDigest = null;
        switch (actionType) {
            case PULL_DOWN_TO_REFRESH:
            case AUTO_PULL_DOWN_TO_REFRESH:
                mCurrentOperator = "new";
                cursorDigest = getRefreshDigest();

                boolean isEmpty = (null == cursorDigest);
                if (Constant.ActionType.PULL_DOWN_TO_REFRESH == actionType) {
                    mActionType = Constant.ActionType.PULL_DOWN_TO_REFRESH;
                }

                if (!NetUtils.isConnected(AppContext.getInstance())) {
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishRefresh();
                }

                // 在无网络情况下，加载缓存的新闻列表
                int oldSize = newsRecycleViewAdapter.getData().size();
                // isEmpty is always true here, so this block runs whenever the device is offline.
                if (isEmpty && !NetUtils.isConnected(AppContext.getInstance())) {
                    List<ContentDigestVo> digests = CacheUtils.getContentDigestList(CacheUtils.getDigestCacheKey(mChannel));
                    if (digests != null && digests.size() > 0) {
                        List<Object> data = new ArrayList<>();
                        for (ContentDigestVo digest : digests) {
                            data.add(digest);
                        }
                        List<CustomNewsMultipleItem> lists = NewsDataUtils.setCustomMulitpleItemData(data);
                        newsRecycleViewAdapter.setNewData(lists);
                        newsRecycleViewAdapter.notifyDataSetChanged();
                    } else if (oldSize == 0 && (null == digests || digests.isEmpty())) {
                        // This break leaves the switch and skips only the banner and content
                        // restore; the request below still starts.
                        break;
                    }
                    List<ContentDigestVo> bannerList = CacheUtils.getContentDigestList(CacheUtils.getBannerCacheKey(mChannel));
                    mImageSliderLayout.setVisibility(View.GONE);
                    hideSubColumnLayout();
                    refreshImageSlider(bannerList);
                    showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                }
                break;
            case PULL_UP_TO_LOAD_MORE:
                mCurrentOperator = "old";
                if (!NetUtils.isConnected(AppContext.getInstance())) {
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishLoadMore();
                }
                // With one item or none there is no usable cursor, so no request is made.
                // mCurrentOperator has already been set to "old".
                if (1 >= newsRecycleViewAdapter.getData().size()) {
                    L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                    return;
                } else {
                    CustomNewsMultipleItem multipleItem = newsRecycleViewAdapter.getItem(newsRecycleViewAdapter.getData().size() - 1);
                    cursorDigest = (ContentDigestVo) multipleItem.getDigestVo();
                }
                break;
            default:
                return;
        }

        // A null cursor or sort date sends a null date; otherwise the date is formatted as
        // yyyy-MM-dd HH:mm:ss.
        String queryDate = cursorDigest == null || cursorDigest.getSortDate() == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cursorDigest.getSortDate());
        L.i(TAG, "当前新闻频道：" + mChannel.getId() + "当前频道地域code：" + mChannel.getAreaCode());
        int channelId = mChannel.getId();
        String areaCode = mChannel.getAreaCode();
        if (null != areaCode && !TextUtils.isEmpty(areaCode)) {
            // Asks for 20 items. The request runs on its own thread and reports to mHandler, which
            // routes it by mCurrentOperator.
            MelrarioCloudQueryIndividuationRequest request = new MelrarioCloudQueryIndividuationRequest(channelId, queryDate, 20);
            request.setHandler(mHandler);
            new Thread(request).start();
        } else {
            MelrarioCloudQueryIndividuationRequest request = new MelrarioCloudQueryIndividuationRequest(channelId, queryDate, 20);
            request.setHandler(mHandler);
            new Thread(request).start();
        }
    }

    /**
     * Stops the refresh, copies the night preference into the adapter, and releases the player
     * unless it was handed to AppContext.
     */
    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        newsRecycleViewAdapter.isNight = isNight;
        if (isClosePlayer) {
            stopPlayVideo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");

        newsRecycleViewAdapter.notifyDataSetChanged();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed (true) on release unless the player was landscape; in
                // that case the flag is cleared and the event passes on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mIsLandscapeMode) {
                        mIsLandscapeMode = false;
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });
        updateDayAndNight();
        // 切换夜间颜色
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        newsRecycleViewAdapter.isNight = isNight;
        if(mVisibleToUser) {
            newsRecycleViewAdapter.notifyDataSetChanged();
            isClosePlayer = true;
            // A player parked in AppContext is taken back. It returns to the row at mVideoPosition
            // with this fragment as listener; with no row it is released. If none was parked, the
            // containers are just cleared.
            mVideoPlayer = appContext.getPlayer();
            if (mVideoPosition < 0) {
                // 没有可放回的视频行（视频是从别处打开的）：交来的播放器停止并释放
                appContext.setPlayer(null);
                stopPlayVideo();
            } else if (null != mVideoPlayer) {
                removeVideoParentView();
                video_player_tx = (RelativeLayout) newsRecycleViewAdapter.getViewByPosition(newsRecyclerView, mVideoPosition, R.id.video_player_tx);
                mVideoPlayer.setPlayerListener(this);
                video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                stopPlayVideo();
            }
        }
        // Rebuilds the sub-column layouts so they pick up a night flag that may have changed.
        refreshSubColumns(channelList);

        if(null != mImageSliderLayout){
            mImageSliderLayout.setDayAndNight();
        }

            loadDataByTime();

    }

    /**
     * Only an empty list triggers an auto refresh. The time is stored under "oldCurrentTime" at
     * that point.
     */
    private void loadDataByTime() {
        if (this.newsRecycleViewAdapter.getData().size() <= 0) {
            loadData(Constant.ActionType.AUTO_PULL_DOWN_TO_REFRESH);
            long currentTimeMillis = System.currentTimeMillis();
            SPUtils.put(getActivity(), "oldCurrentTime", currentTimeMillis); // 存入当前的时间
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i(TAG, "onStart");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, "onDestroyView");
        // mRootView is kept by the fragment, so it is detached from its old parent here to let the
        // next onCreateView add it again. Queued handler messages are dropped; requests still
        // running on their threads are not stopped.
        if (null != mRootView && null != mRootView.getParent()) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 防止内存泄露
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(NEWS_CHANNEL, mChannel);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Records visibility and resets isClosePlayer. When hidden, scrolling stops and the player
        // is released; the adapter check skips calls that arrive before initView.
        super.setUserVisibleHint(isVisibleToUser);
            mVisibleToUser = isVisibleToUser;
            isClosePlayer =true;
            if (!isVisibleToUser) {
                if (newsRecyclerView != null) {
                    newsRecyclerView.stopScroll();
                }
                if(null != newsRecycleViewAdapter && isClosePlayer) {
                    stopPlayVideo();
                }
            }
    }

    /**
     * Called by the base fragment; disables the pull header's refreshing while the page is hidden.
     */
    @Override
    public void onInvisible() {
        L.e("dangjian onInvisible");
        if (mPtrClockHeader != null) {
            L.e("channel id:" + mChannel.getName() + "mPtrClockHeader.disableRefreshing();");
            mPtrClockHeader.disableRefreshing();
        }
    }

    /**
     * Re-enables the pull header's refreshing when the page becomes visible again.
     */
    @Override
    public void onVisible() {
        if (mPtrClockHeader != null) {
            L.e("channel id:" + mChannel.getName() + "mPtrClockHeader.enableRefreshing();");
            mPtrClockHeader.enableRefreshing();
        }
    }

    /**
     * Detaches and destroys the player, then clears the field. mVideoPosition is reset to -1
     * unless a video row just opened its detail page; then that flag is consumed once and the
     * position kept. Both containers are emptied even when no player exists.
     */
    public void stopPlayVideo() {
        if (null != mVideoPlayer) {
            RelativeLayout video_player_parent = (RelativeLayout) mVideoPlayer.getParent();
            if (null != video_player_parent) {
                video_player_parent.removeAllViews();
            }
            mVideoPlayer.onPlayerDestroy();
            this.mVideoPlayer = null;
            if (!isVideoToNewsDetail) {
                mVideoPosition = -1;
            } else {
                isVideoToNewsDetail = false;
            }
        }
        if (null != video_player_tx) {
            video_player_tx.removeAllViews();
        }
        if (null != mVideo_player_view_full) {
            mVideo_player_view_full.removeAllViews();
        }
    }

    /**
     * Uses the same 5-row threshold as the scroll listener, and stores the first visible position
     * in posIndex.
     */
    public void isShowView() {
        posIndex = mRecycleManager.findFirstVisibleItemPosition();
        if (posIndex >= 5) {
            EventBus.getDefault().post("show_button");
        } else if (posIndex < 5) {
            EventBus.getDefault().post("gone_button");
        }
    }

    @TargetApi(11)
    public void onEventMainThread(FragmentChangeByVideoPlayerEventBusModel model) {
        if (null != model) {
            boolean isVideo = model.getVideoType();
            if (!isVideo && mVisibleToUser  && null != newsRecycleViewAdapter) {
                stopPlayVideo();
            }
        }
    }

    /**
     * "back_top" scrolls to the top, and a string equal to this channel's name re-checks the
     * button. The strings this fragment posts itself also arrive here and are ignored unless a
     * channel has the same name.
     */
    public void onEventMainThread(String string) {
        if (string != null) {
            if (string.equals("back_top")) {
                smoothToTop();
            } else if (null != mChannel && string.equals(mChannel.getName())) {
                isShowView();
            }
        }
    }

    /**
     * Turns raw scroll deltas into edge and direction hooks. Its final onScrolled also stops a
     * video whose row leaves the screen and toggles the floating sub-column bar.
     */
    public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The edge checks win over direction. At the very top only onScrolledToTop runs, and
            // at the bottom only onScrolledToBottom runs, both empty here. So the load-more check
            // in onScrolledUp runs only while the list can still scroll both ways.
            if (!recyclerView.canScrollVertically(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollVertically(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledDown();
            } else if (dy > 0) {
                onScrolledUp();
            }

            // A playing row outside the visible range stops the video; for example, a row at 6
            // with rows 8 to 15 visible.
            if (mVideoPosition != -1) {
                int start = mRecycleManager.findFirstVisibleItemPosition();
                int end = mRecycleManager.findLastVisibleItemPosition();
                if (mVideoPosition < start || mVideoPosition > end) {
                    stopPlayVideo();
                }
            }

            // Layout positions count the slider header row, data indexes do not (-1 while the header is first).
            int first = newsRecycleViewAdapter == null ? -1 : mRecycleManager.findFirstVisibleItemPosition() - newsRecycleViewAdapter.getHeaderLayoutCount();
            // This return also covers a first index of -1, so the backwards walk below only starts
            // from a data item.
            if (newsRecycleViewAdapter == null || newsRecycleViewAdapter.getData().size() <= 0 || newsRecycleViewAdapter.getItem(first) == null) {
                return;
            }

            // The floating sub-column header depends on whether a SUB_LAYOUT item sits at or above
            // the first visible row. If that item is the first visible row itself, the header is
            // hidden until the item's top scrolls up past the padding.
            boolean isBannerViewItem = (CustomNewsMultipleItem.SUB_LAYOUT == newsRecycleViewAdapter.getItem(first).getItemType());
            if (!isBannerViewItem) {
                boolean found = false;
                // This walks backwards from the first visible row to position 0. It shows the
                // header if any SUB_LAYOUT row has already been scrolled past, and hides it
                // otherwise.
                for (int i = first; i >= 0; i--) {
                    if (CustomNewsMultipleItem.SUB_LAYOUT == newsRecycleViewAdapter.getItem(i).getItemType()) {
                        found = true;
                        break;
                    }

                }
                if (found) {
                    showSubColumnLayout();
                } else {
                    hideSubColumnLayout();
                }
            } else {
                // The header count is added as pixels. With paddingTop 0 and one header, the bar
                // is hidden while the row's top is at most 1 and shown when the top is lower, for
                // example 5.
                if (recyclerView.getChildAt(0).getTop() <= recyclerView.getPaddingTop() + newsRecycleViewAdapter.getHeaderLayoutCount()) {
                    hideSubColumnLayout();
                } else {
                    showSubColumnLayout();
                }
            }
        }

        /**
         * Each hook is empty by default; the listener in initView overrides only onScrolledUp and
         * onScrolledDown.
         */
        public void onScrolledToTop() {
        }

        public void onScrolledToBottom() {
        }

        public void onScrolledUp() {
        }

        public void onScrolledDown() {

        }
    }

    /**
     * Always null, so every refresh request sends no date and the offline cache path in loadData
     * always runs.
     */
    private ContentDigestVo getRefreshDigest(){
        return null;
    }

}
