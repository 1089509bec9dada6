/*
 * Shows a pull-to-refresh feed of news from the user's subscribed columns: a fixed header with two
 * shortcut buttons, then digest rows, and a single row that holds a list of recommended columns.
 * loadData sets mCurrentOperator, picks a date cursor and runs a query request on a new thread.
 * The result comes back through nHandler to handleRefresh, which replaces the list for "new" and
 * appends to it for "old". Subscribe and "change batch" clicks follow the same thread-then-handler
 * route. initView must run before loadData and updateDayAndNight, because both use the views and
 * adapter it creates.
 */
package com.melrario.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.activity.ColumnDetailActivity;
import com.melrario.news.activity.MySubscribeActivity;
import com.melrario.news.activity.RecommendSubScribeActivity;
import com.melrario.news.adapter.NewsSubscribeMultipleItem;
import com.melrario.news.adapter.NewsSubscribeRecycleViewAdapter;
import com.melrario.news.adapter.SmoothScrollLayoutManager;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetHotSubUserChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQuerySubContentListRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.NewsDataUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.MyTextView;
import com.melrario.news.widget.PtrClockRecycleViewHeader;
import com.melrario.news.widget.galleryview.GalleryView;
import com.melrario.nyrm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻页-基于recycleView的订阅栏目列表
 */
public class MainTabSubscribeFragment extends BaseCtrlFragment {
    /**
     * Used only as the log tag; NEWS_CHANNEL holds the same text but serves as the saved-state
     * bundle key for mChannel.
     */
    private static final String TAG = "NewsRecycleViewSubscribeFragment";
    private static final String NEWS_CHANNEL = "NewsRecycleViewSubscribeFragment";

    /**
     * 根布局视图(充当内容DataRootContent)
     */
    private View mRootView;
    /**
     * 下拉刷新的容器视图
     */
    private SmartRefreshLayout mRefreshableView;
    /**
     * 列表视图
     */
    private RecyclerView mListView;

    private SmoothScrollLayoutManager mRecycleManager;
    /**
     * 列表Adapter
     */
    private NewsSubscribeRecycleViewAdapter mAdapter;
    /***
     *  头部动画View
     */
    private PtrClockRecycleViewHeader mPtrClockHeader;
    /**
     * 列表中是否带有推荐栏目
     */
    private boolean SubRecommend = true;
    /**
     * "none", "new" or "old"; set by loadData and read by handleRefresh to choose between
     * replacing the list and appending to it, so it must be set before the request thread starts.
     */
    private String mCurrentOperator = "none";
    private Constant.ActionType mActionType = Constant.ActionType.ACTION_NONE;
    /**
     * 是否允许滚动加载更多
     */
    private boolean LOADING_MORE_INDEX = true;
    /**
     * Cleared after the first successful refresh.
     */
    private boolean mIsFirst = true;
    /**
     * 开启刷新时间
     */
    private long mRefreshStartTime = -1;
    private RelativeLayout find_title_bg;
    private TextView find_title_bg_tv;
    /**
     * Holds the layout position of the row whose subscribe switch was tapped; handleAddColumn sets
     * it back to -1 once the insert request answers.
     */
    private int mCurrentAddPosition = -1; // 记录添加栏目的position
    private View mHeadView;
    private boolean isNight;
    private User mUser;
    /**
     * 存放图片的集合
     */
    private List<GalleryView> mGalleryList = new ArrayList<GalleryView>();
    /**
     * Header views found in initView from mHeadView; updateDayAndNight recolours them, so it
     * cannot run before initView.
     */
    LinearLayout item_add_sub;
    RelativeLayout add_sub_layout;
    RelativeLayout my_sub_layout;
    TextView add_subscribe;
    TextView my_subscribe;
    MyTextView changeSubscribe;
    View top_line;
    View line_center;
    View bottom_line;
    private View itemHot;
    /**
     * Default channel for this page, replaced in onCreateView by the copy saved under NEWS_CHANNEL
     * when state is restored; its id and area code key the header's last-update time and its name
     * is matched against EventBus strings.
     */
    private NewsChannel mChannel = new NewsChannel("0", 15719, "新田号", 0, 1, "1018001");

    /**
     * Finishes setting up the default channel that the field initializer built, before any saved
     * state can replace it.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public MainTabSubscribeFragment() {
        mChannel.setDisplayType(1);
        mChannel.setType(3);
        mChannel.setIsLocal(0);
        mChannel.setH5Link("");
    }

    /**
     * 三方sdk接口句柄-Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler nHandler = new Handler() {

        // Runs on the looper of the thread that built the fragment; each request below is given
        // this handler through setHandler and started on its own thread, and the result object
        // comes back in msg.obj for the matching case.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4105:// 刷新新闻列表
                    final MelrarioCloudQuerySubContentListRequest service = (MelrarioCloudQuerySubContentListRequest) msg.obj;
                    if ("new".equals(mCurrentOperator)) {
                        // 刷新动画至少展示1秒
                        long timeSpan = System.currentTimeMillis() - mRefreshStartTime - 1000;
                        // Keeps the refresh animation on screen for at least one second from
                        // mRefreshStartTime. Example: a reply 400 ms after the pull gives 400 -
                        // 1000 = -600, so handling is posted 600 ms later. While the start time is
                        // still -1, the span is huge and positive, so handling runs at once.
                        if (timeSpan < 0) {
                            mRefreshableView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handleRefresh(service);
                                }
                            }, -timeSpan);
                        } else {
                            handleRefresh(service);
                        }
                    } else {
                        handleRefresh(service);
                    }
                    break;
                // Reply to the subscribe request sent from mOnChildItemClickListener.
                case 4131:// 添加订阅栏目
                    MelrarioCloudInsertUserChannelRequest insertRequest = (MelrarioCloudInsertUserChannelRequest) msg.obj;
                    handleAddColumn(insertRequest);
                    break;

                // Reply to the "change batch" request sent from the item-child click listener in
                // initView.
                case 4128:// 换一批热门栏目
                    MelrarioCloudGetHotSubUserChannelRequest hotChannelRequest = (MelrarioCloudGetHotSubUserChannelRequest) msg.obj;
                    handleHotColumn(hotChannelRequest);
                    break;
            }
        }
    };

    /**
     * 添加栏目事件handle
     *
     * @param request
     */
    private void handleAddColumn(MelrarioCloudInsertUserChannelRequest request) {
        // The reply can come after the activity has gone; returning early skips the adapter update
        // and the toast.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // On success the adapter is told which channel is now subscribed, so the recommended card
        // can redraw its state.
        if (request.isOperationSuccess()) {
            mAdapter.updateChannelStatus(request.getChannelID());
            com.melrario.news.support.utils.T.showShort(getActivity(), "订阅成功", 1);
        } else {
            com.melrario.news.support.utils.T.showShort(getActivity(), "订阅失败", 0);
        }
        // Runs on both success and failure, so a failed subscribe does not leave the position set.
        mCurrentAddPosition = -1;
    }

    /**
     * 换一批热门栏目事件handle
     *
     * @param request
     */
    private void handleHotColumn(MelrarioCloudGetHotSubUserChannelRequest request) {
        // The change button was greyed out when tapped; this restores its normal look for the
        // current day or night mode before the result is checked.
        if (null != changeSubscribe) {
            if (isNight) {
                changeSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed_night);
                changeSubscribe.setTextColor(this.getActivity().getResources().getColor(R.color.red_night));
            } else {
                changeSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed);
                changeSubscribe.setTextColor(this.getActivity().getResources().getColor(R.color.unsubscribed_color));
            }
        }
        // An empty hot list counts as success with nothing to show, so the current cards stay and
        // only a toast appears.
        if (request.isOperationSuccess()) { // 业务成功

            List<UserChannelVo> hotChannels = request.getResult();
            if (hotChannels != null && !hotChannels.isEmpty()) {
                mAdapter.changeHotSubscribe(hotChannels);
            } else {
                com.melrario.news.support.utils.T.showShort(getActivity(), "可订阅栏目库存不足了", 2);
            }
        } else {
            // Failure path: restores the button look again and asks the user to retry.
            if (isNight) {
                changeSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed_night);
                changeSubscribe.setTextColor(this.getActivity().getResources().getColor(R.color.red_night));
            } else {
                changeSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed);
                changeSubscribe.setTextColor(this.getActivity().getResources().getColor(R.color.unsubscribed_color));
            }
            com.melrario.news.support.utils.T.showShort(getActivity(), getString(R.string.retry_tip), 2);
        }
    }

    /**
     * 新闻列表刷新/加载更多结果handle
     *
     * @param request
     */
    private void handleRefresh(MelrarioCloudQuerySubContentListRequest request) {
        // Both the refresh and the load-more animations are stopped first, whatever the result or
        // operator.
        mRefreshableView.finishRefresh();
        mRefreshableView.finishLoadMore();
        // On failure load-more is re-enabled so the next scroll to the end can try again, and the
        // list is left unchanged.
        if (!request.isOperationSuccess()) {
            LOADING_MORE_INDEX = true;
            showContent(BaseCtrlActivity.BackGroundType.CONTENT);
            return;
        }
        // Mixed list that holds digest objects and, at most once, the whole hot-channel list as a
        // single element; NewsDataUtils turns it into adapter items.
        List<Object> dataList = new ArrayList<Object>();
        List<ContentDigestVo> digestList = request.getDigestList();
        // A "new" reply replaces the list. An "old" reply only appends digests and never adds a
        // recommendation row.
        if ("new".equals(mCurrentOperator)) {
            List<UserChannelVo> hotChannel = request.getHotChannel();
            // No digests: the list is either only the recommendation row or empty. SubRecommend
            // records whether that row exists, and loadData relies on it when counting news rows.
            if (digestList == null || digestList.isEmpty()) {
                if (hotChannel != null && !hotChannel.isEmpty()) {
                    SubRecommend = true;
                    // The digest list here is null or empty, so this arm is never taken and the
                    // hot row goes in at index 0.
                    if (digestList != null && digestList.size() >= 3) {
                        dataList.add(3, hotChannel);
                    } else {
                        dataList.add(digestList != null ? digestList.size() : 0, hotChannel);
                    }
                } else {
                    SubRecommend = false;
                }
                // The new rows and the adapter's current data are both passed to NewsDataUtils,
                // and its result replaces the adapter content.
                List<NewsSubscribeMultipleItem> newMulitpleItemList = NewsDataUtils.removeSubscribeDuplicateNewData(dataList,
                        mAdapter.getData());
                mAdapter.setNewData(newMulitpleItemList);
                mAdapter.notifyDataSetChanged();
                showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                return;
            }
            // Worked placement: with 5 digests the list becomes d0, d1, d2, hot, d3, d4. With 2
            // digests it becomes d0, d1, hot.
            dataList.addAll(digestList);
            // 推荐栏目插在第三条新闻之后，不足三条时放在末尾
            if (hotChannel != null && !hotChannel.isEmpty()) {
                if (digestList.size() >= 3) {
                    dataList.add(3, hotChannel);
                } else {
                    dataList.add(digestList.size(), hotChannel);
                }
            }
            List<NewsSubscribeMultipleItem> newMulitpleItemList = NewsDataUtils.removeSubscribeDuplicateNewData(dataList,
                    mAdapter.getData());
            mAdapter.setNewData(newMulitpleItemList);
            // The same hot list is also handed to the adapter's changeHotSubscribe, next to the
            // row placed in the data.
            mAdapter.changeHotSubscribe(hotChannel);
            mAdapter.notifyDataSetChanged();
            // Only the digests are cached, under the channel's key. loadData reads this cache when
            // offline or when the list is empty, so recommendations are not restored from it.
            CacheUtils.putContentDigestList(CacheUtils.getDigestCacheKey(mChannel), digestList);
            // Stamps the header's last-update time under a key made from the channel id and area
            // code, the same key initView sets with -1.
            mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), System.currentTimeMillis());
            if (mIsFirst) {
                mIsFirst = false;
            }
            showContent(BaseCtrlActivity.BackGroundType.CONTENT);
        } else if ("old".equals(mCurrentOperator)) {
            if (digestList != null && !digestList.isEmpty()) {
                List<Object> oldDataList = new ArrayList<Object>();
                for (ContentDigestVo vo : digestList) {
                    oldDataList.add(vo);
                }
                // Converts the digests to adapter items without the duplicate check used for
                // refreshes.
                List<NewsSubscribeMultipleItem> newMulitpleItemList = NewsDataUtils.setSubscribeNewsMulitpleItemData(oldDataList);
                mAdapter.addData(newMulitpleItemList);
                LOADING_MORE_INDEX = true;
            } else {
                // Uses the application context so the toast does not depend on the activity still
                // being there.
                com.melrario.news.support.utils.T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
                LOADING_MORE_INDEX = true;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(TAG, "onAttach");
    }

    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. While registered, EventBus delivers
        // posted strings to onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");


        // The parent is MainTabNewsFragment, or MainTabTabFragment (type-7 page), which has no title to show.
        MainTabNewsFragment main = getParentFragment() instanceof MainTabNewsFragment ? (MainTabNewsFragment) getParentFragment() : null;
        // The parent is told to switch its title with mode 1 only when it is a
        // MainTabNewsFragment.
        if (null != main) {
            main.setMainNewsTitleHideOrShow(1);
        }
        // 获取传入参数
        if (null != savedInstanceState) {
            // Replaces the default channel with the one saved in onSaveInstanceState, so the cache
            // key and header key match the earlier instance.
            mChannel = (NewsChannel) savedInstanceState.getSerializable(NEWS_CHANNEL);
        }
        // The night flag is read only here; onResume reuses this value.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

        // A new header is inflated on every call, but initView only looks up header views on the
        // first pass, when mRootView is null.
        mHeadView = inflater.inflate(R.layout.item_add_subscribe, null);

        mUser = Config.getInstance().getUser(AppContext.getInstance());
        // The root view is kept across view re-creation, and onDestroyView detaches it from its
        // old parent. When it already exists, the list is only scrolled to the top and refreshed
        // after layout.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.main_tab_fragment_news_recycleview, container, false);
            find_title_bg = (RelativeLayout) mRootView.findViewById(R.id.find_title_bg);
            find_title_bg_tv = (TextView) mRootView.findViewById(R.id.find_title_bg_tv);
            initView();
            L.e("channel name" + ":" + mChannel.getName() + " onCreateView" + ", initView;");
        } else {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.scrollToPosition(0);
                    mRefreshableView.autoRefresh();
                }
            });
        }
        //栏目名称
        if (find_title_bg_tv != null) {
            find_title_bg_tv.setText(mChannel.getName());
        }
        //设置导航高度
        if (find_title_bg != null) {
            AppUtils.setViewHeight(find_title_bg, getActivity());
        }
        // Every view creation starts an automatic refresh, which is this page's "new" path.
        loadData(Constant.ActionType.AUTO_PULL_DOWN_TO_REFRESH);
        updateDayAndNight();
        return mRootView;
    }

    /**
     * Applies day or night backgrounds, header icons and divider colours. The icon bounds are set
     * to the drawable's minimum size because setCompoundDrawables, unlike the intrinsic-bounds
     * variant, draws nothing without bounds.
     */
    public void updateDayAndNight() {
        if (isNight) {
            mRefreshableView.setBackgroundResource(R.drawable.bg_fragment_news_night);
            mListView.setBackgroundResource(R.color.news_digest_background_color_night);
            item_add_sub.setBackgroundResource(R.color.news_digest_background_color_night);
            add_sub_layout.setBackgroundResource(R.drawable.bg_item_news_night);
            my_sub_layout.setBackgroundResource(R.drawable.bg_item_news_night);

            Drawable subscribeIcon = getResources().getDrawable(R.drawable.icon_subscribe_m);
            subscribeIcon.setBounds(0, 0, subscribeIcon.getMinimumWidth(), subscribeIcon.getMinimumHeight());
            my_subscribe.setCompoundDrawables(subscribeIcon, null, null, null);//只放刚才的图

            Drawable recommendIcon = getResources().getDrawable(R.drawable.icon_recommend_m);
            recommendIcon.setBounds(0, 0, recommendIcon.getMinimumWidth(), recommendIcon.getMinimumHeight());
            add_subscribe.setCompoundDrawables(recommendIcon, null, null, null);//只放刚才的图

            top_line.setBackgroundResource(R.color.coclor_dddddd_night);
            line_center.setBackgroundResource(R.color.coclor_dddddd_night);
            bottom_line.setBackgroundResource(R.color.coclor_dddddd_night);
        } else {
            mRefreshableView.setBackgroundResource(R.color.news_digest_background_color);
            mListView.setBackgroundResource(R.color.news_digest_background_color);
            item_add_sub.setBackgroundResource(R.color.news_digest_background_color);
            add_sub_layout.setBackgroundResource(R.drawable.my_subscribe_button_selector);
            my_sub_layout.setBackgroundResource(R.drawable.my_subscribe_button_selector);

            Drawable subscribeIcon = getResources().getDrawable(R.drawable.icon_subscribe);
            subscribeIcon.setBounds(0, 0, subscribeIcon.getMinimumWidth(), subscribeIcon.getMinimumHeight());
            my_subscribe.setCompoundDrawables(subscribeIcon, null, null, null);//只放刚才的图

            Drawable recommendIcon = getResources().getDrawable(R.drawable.icon_recommend);
            recommendIcon.setBounds(0, 0, recommendIcon.getMinimumWidth(), recommendIcon.getMinimumHeight());
            add_subscribe.setCompoundDrawables(recommendIcon, null, null, null);//只放刚才的图

            top_line.setBackgroundResource(R.color.coclor_dddddd);
            line_center.setBackgroundResource(R.color.coclor_dddddd);
            bottom_line.setBackgroundResource(R.color.coclor_dddddd);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private View mToast;
    private TextView mToastMsg;

    /**
     * Finds the banner used for "new data" messages and hides it, so showToast can reveal it
     * later.
     */
    private void initToast(View root) {
        mToast = root.findViewById(R.id.toast);
        mToastMsg = (TextView) root.findViewById(R.id.new_data_toast_message);
        mToast.setVisibility(View.GONE);
    }

    /**
     * Does nothing until initToast has found both views.
     */
    private void showToast(final String msg) {
        if (null == mToast || null == mToastMsg) {
            return;
        }
        // Timeline: the banner appears 300 ms after the call, stays 500 ms, then fades from full
        // to 0.1 alpha over 1000 ms and is hidden when the fade ends, about 1.8 s in all.
        mToast.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToast.setVisibility(View.VISIBLE);
                mToastMsg.setText(msg);
                mToast.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlphaAnimation aAnimation = new AlphaAnimation(1.0f, 0.1f);
                        aAnimation.setDuration(1000);
                        mToast.startAnimation(aAnimation);
                        aAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mToast.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }
                        });
                    }
                }, 500);
            }
        }, 300);
    }

    /**
     * Builds the list, adapter, header and listeners once per root view. It ends with autoRefresh,
     * which goes through onRefresh, so mRefreshStartTime is set for that first load.
     */
    protected void initView() {
        super.initView(mRootView);
        initToast(mRootView);

        //设置头部订阅
        item_add_sub = (LinearLayout) mHeadView.findViewById(R.id.item_add_sub);
        add_sub_layout = (RelativeLayout) mHeadView.findViewById(R.id.add_sub_layout);
        add_subscribe = (TextView) mHeadView.findViewById(R.id.add_subscribe);
        my_sub_layout = (RelativeLayout) mHeadView.findViewById(R.id.my_sub_layout);
        my_subscribe = (TextView) mHeadView.findViewById(R.id.my_subscribe);

        top_line = mHeadView.findViewById(R.id.top_line);
        line_center = mHeadView.findViewById(R.id.line_center);
        bottom_line = mHeadView.findViewById(R.id.bottom_line);


        // The two header buttons open the recommended-columns screen and the user's own
        // subscriptions.
        add_sub_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentSelector.openActivity(getActivity(), RecommendSubScribeActivity.class, null, 0, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
            }
        });
        my_sub_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentSelector.openActivity(getActivity(), MySubscribeActivity.class, null, 0, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
            }
        });
        // Header content is moved while the pull is in progress.
        mRefreshableView = (SmartRefreshLayout) mRootView.findViewById(R.id.new_list_layout);
        mRefreshableView.setEnableHeaderTranslationContent(true);
        mListView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecycleManager = new SmoothScrollLayoutManager(getActivity());

        mListView.setLayoutManager(mRecycleManager);
        // The same click listener is passed to the constructor and to setClickListener. It handles
        // the image and subscribe switch on the recommended cards.
        mAdapter = new NewsSubscribeRecycleViewAdapter(getActivity(), mOnChildItemClickListener);
        mAdapter.setClickListener(mOnChildItemClickListener);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mListView.setAdapter(mAdapter);
        mListView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.notifyDataSetChanged();
        // "Change batch" button: it finds the button's view, adding the header count to turn the
        // data index into a layout position. The button is greyed out until handleHotColumn
        // restores it, and the hot-list request is started on a new thread. mUser must be non-null
        // with a numeric user id.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NewsSubscribeMultipleItem item = (NewsSubscribeMultipleItem) adapter.getItem(position);
                if (view.getId() == R.id.change_subscribe) {
                    changeSubscribe = (MyTextView) adapter.getViewByPosition(mListView, position + adapter.getHeaderLayoutCount(), R.id.change_subscribe);
                    changeSubscribe.setBackgroundResource(R.drawable.bg_item_subscribed);
                    changeSubscribe.setTextColor(MainTabSubscribeFragment.this.getActivity().getResources().getColor(R.color.coclor_bbbbbb));
                    MelrarioCloudGetHotSubUserChannelRequest request = new MelrarioCloudGetHotSubUserChannelRequest(Integer.valueOf(mUser.getUserId()));
                    request.setHandler(nHandler);
                    new Thread(request).start();
                }
            }
        });

        // 开启滚动监听
        mListView.addOnScrollListener(new OnVerticalScrollListener() {
            // Layout positions here include the header row, while the adapter data sizes used
            // below do not.
            int dex; // 最后一条位置
            int pos; // 第一条可见的位置

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                // The "down" and "up" strings and the show or hide messages for the back-to-top
                // button are posted to EventBus. The button shows once the first visible position
                // is 5 or more.
                pos = mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("down");
                if (pos < 5) {
                    EventBus.getDefault().post("gone_button");
                } else if (pos >= 5) {
                    EventBus.getDefault().post("show_button");
                }
            }

            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                pos = mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("up");
                if (pos >= 5) {
                    EventBus.getDefault().post("show_button");
                } else if (pos < 5) {
                    EventBus.getDefault().post("gone_button");
                }
                // Prefetch trigger: with more than 14 rows it fires 4 rows before the end,
                // otherwise at the last row. Example: 20 rows give 16, and 10 rows give 9. The
                // value is compared for equality with the last visible layout position.
                dex = mAdapter.getData().size() > 14 ? mAdapter.getData().size() - 4 : mAdapter.getData().size() - 1;
                // 判断最后一条的item是否可见，是的话加载底下的数据
                if (mRecycleManager.findLastVisibleItemPosition() == dex) {
                    // Gate against repeated requests while scrolling. It is cleared here and set
                    // again by handleRefresh, or by loadData when no user is logged in.
                    if (LOADING_MORE_INDEX) {
                        MobclickAgent.onEvent(getActivity(), "news_list_old");
                        LOADING_MORE_INDEX = false;
                        loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                    }
                }
            }
        });

        // SmartRefreshLayout can also start load-more by itself. That path calls loadData directly
        // and is not gated by LOADING_MORE_INDEX.
        mRefreshableView.setEnableAutoLoadMore(true);
        //刷新
        mRefreshableView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 刷新列表
                mListView.scrollToPosition(0);
                // The list is moved to the top before the new data arrives, and the start time is
                // recorded for the one-second minimum in nHandler.
                mRecycleManager.scrollToPosition(0);
                mAdapter.notifyDataSetChanged();
                mRefreshStartTime = System.currentTimeMillis();
                MobclickAgent.onEvent(getActivity(), "news_list_new");
                L.e("channele name:" + mChannel.getName() + " onPullDownToRefresh");
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }
        });
        //加载
        mRefreshableView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                MobclickAgent.onEvent(getActivity(), "news_list_old");
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
            }
        });
        // 点击新闻条目进入详情页
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContentDigestVo data = null;
                // Only digest rows open a detail page; the recommendation row's payload is a list
                // and is skipped.
                if (mAdapter.getItem(position).getDigestVo() instanceof ContentDigestVo) {
                    data = (ContentDigestVo) mAdapter.getItem(position).getDigestVo();
                    enterDetailActivity(data);
                }
            }
        });
        // Header added after the adapter is set up, so every later position conversion subtracts
        // or adds getHeaderLayoutCount.
        mAdapter.addHeaderView(mHeadView);
        // 手动触发
        mRefreshableView.autoRefresh();
        // The header clock starts with -1 as the last-update time for this channel key;
        // handleRefresh overwrites it after a successful refresh.
        mPtrClockHeader = (PtrClockRecycleViewHeader) mRootView.findViewById(R.id.ptr_clock_header);
        mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), -1);

        mPtrClockHeader.setChannelName(mChannel.getName());
    }


    /**
     * Finds which of the three recommended cards owns the clicked view. It scans the visible rows
     * for one containing item_hot, then compares v with each card's image area and subscribe
     * switch. Without a logged-in user id it only shows a retry toast.
     */
    private View.OnClickListener mOnChildItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == mUser || null == mUser.getUserId()) {
                com.melrario.news.support.utils.T.showShort(getActivity(), getString(R.string.retry_tip), 2);
                return;
            }
            // Visible layout positions. getChildAt takes an index relative to the first visible
            // child, hence the subtraction below.
            int firstVisableItem = mRecycleManager.findFirstVisibleItemPosition();
            int lastVisableItem = mRecycleManager.findLastVisibleItemPosition();
            for (int index = firstVisableItem; index <= lastVisableItem; index++) {
                if (mAdapter.getItemCount() <= 0) {
                    return;
                }
                // The last matching row's hot view is kept in the field; rows without item_hot are
                // skipped.
                itemHot = mListView.getChildAt(index - mRecycleManager.findFirstVisibleItemPosition()).findViewById(R.id.item_hot);
                if (itemHot == null) {
                    continue;
                }
                //找到点击的是哪个
                int[] similar_channel = {R.id.item1, R.id.item2, R.id.item3};//推荐栏目的三个布局
                // The card index i, from 0 to 2, is also the index into the row's hot-channel
                // list.
                int number = similar_channel.length;
                for (int i = 0; i < number; i++) {
                    View item = itemHot.findViewById(similar_channel[i]);
                    // Image tapped: the column is opened in ColumnDetailActivity. A column with no
                    // status is marked not subscribed and tagged with the user id first, so the
                    // detail screen gets a complete object.
                    if (v == item.findViewById(R.id.image_layout_gallery)) { //点击图片询点击的是第几个
                        Bundle bundle = new Bundle();
                        /**
                         * 获取正在被点击的栏目
                         */
                        List<UserChannelVo> columns = (List<UserChannelVo>) mAdapter.getItem(index - mAdapter.getHeaderLayoutCount()).getDigestVo();
                        // Subtracting the header count turns the layout position into an index
                        // into the adapter data. That row's payload is the whole hot-channel list,
                        // and i picks one of its three cards; a missing card opens nothing.
                        if (i >= columns.size()) {
                            return;
                        }
                        UserChannelVo column = columns.get(i);
                        if (column.getStatus() == null) {
                            column.setStatus(Constant.STATUS_NO.toString());
                            column.setUserId(Integer.valueOf(mUser.getUserId()));
                        }
                        bundle.putSerializable("news_detail", column);
                        Activity activity = getActivity();
                        // Checked just before opening, since the activity may be finishing.
                        if (null == activity || activity.isFinishing()) {
                            return;
                        }
                        IntentSelector.openActivity(getActivity(), ColumnDetailActivity.class, bundle, 0, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
                        return;
                        //点击的是订阅按钮
                    } else if (v == item.findViewById(R.id.switch_subscribe)) {
                        List<UserChannelVo> columns = (List<UserChannelVo>) mAdapter.getItem(index - mAdapter.getHeaderLayoutCount()).getDigestVo();
                        if (i >= columns.size()) {
                            return;
                        }
                        UserChannelVo column = columns.get(i);
                        // Already subscribed, with status equal to STATUS_OK: the tap is consumed
                        // with no request.
                        if (column.getStatus() != null && Constant.STATUS_OK.toString().equals(column.getStatus())) {
                            // 已订阅，业务跳过；
                        } else {
                            // The column is first written to the local subscription table, then
                            // the server insert runs on a new thread. Its reply reaches
                            // handleAddColumn through nHandler.
                            mCurrentAddPosition = index;
                            ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper())
                                    .insertSubscribeColumns(column);
                            MelrarioCloudInsertUserChannelRequest request = new MelrarioCloudInsertUserChannelRequest(
                                    column.getChannelId());
                            request.setHandler(nHandler);
                            new Thread(request).start();
                            MobclickAgent.onEvent(getActivity(), "subscribe_on");
                        }
                        return;
                    }
                }
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Clears Fragment's private mChildFragmentManager field by reflection after detach. If the
     * field cannot be found or set, detach fails with a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens the digest's detail page and records its content id as read. commit() writes the
     * preference synchronously on the calling thread.
     */
    public void enterDetailActivity(ContentDigestVo data) {

        FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        IntentSelector.openActivity(activity, data, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
        AppContext.newsRead.edit().putBoolean(String.valueOf(data.getContentId()), true).commit();
    }


    /**
     * Always returns null, so in loadData isInit is always true and a refresh query is sent with a
     * null date.
     */
    private ContentDigestVo getRefreshDigest() {
        return null;
    }

    /**
     * Builds and sends one query of 20 items. The date cursor is null for refresh, and for
     * load-more it is the sort date of the last digest shown. It also sets mCurrentOperator, which
     * handleRefresh reads when the reply arrives.
     */
    private void loadData(Constant.ActionType type) {
        // Without a user id nothing is requested; both animations are stopped and load-more is
        // re-enabled, so the list can try again later.
        if (null == mUser || null == mUser.getUserId()) {
            mRefreshableView.finishRefresh();
            mRefreshableView.finishLoadMore();
            LOADING_MORE_INDEX = true;
            return;
        }
        String queryDate = null;
        ContentDigestVo digest = null;
        switch (type) {
            case ACTION_NONE:
                break;
            case PULL_DOWN_TO_REFRESH:
            case AUTO_PULL_DOWN_TO_REFRESH:
                // Must be set before the thread starts, because the reply is read against this
                // value.
                mCurrentOperator = "new";
                digest = getRefreshDigest();
                boolean isInit = digest == null;
                if (Constant.ActionType.PULL_DOWN_TO_REFRESH == type) {
                    mActionType = Constant.ActionType.PULL_DOWN_TO_REFRESH;
                }
                // When offline, a message banner is shown, but the method may still go on below.
                boolean isConnected = NetUtils.isConnected(AppContext.getInstance());
                if (!isConnected) {
                    showToast(getString(R.string.network_error));
                }
                // Number of data rows without the header; 0 means the list is empty.
                int tempCount = mAdapter.getItemCount() - mAdapter.getHeaderLayoutCount();
                // Since isInit is always true, this is "offline, or list empty". The cached
                // digests are shown if there are any.
                if ((isInit && !isConnected)
                        || (tempCount == 0)) {
                    List<ContentDigestVo> cacheData = CacheUtils.getContentDigestList(CacheUtils.getDigestCacheKey(mChannel));
                    if (null != cacheData && cacheData.size() > 0) {
                        List<Object> oldDataList = new ArrayList<Object>();
                        for (ContentDigestVo vo : cacheData) {
                            oldDataList.add(vo);
                        }
                        List<NewsSubscribeMultipleItem> newMulitpleItemList = NewsDataUtils.setSubscribeNewsMulitpleItemData(oldDataList);
                        mAdapter.setNewData(newMulitpleItemList);
                        mAdapter.notifyDataSetChanged();
                    } else if (tempCount == 0 && (cacheData == null || cacheData.isEmpty())) {
                        break;
                    }
                    // Reached with cached data, or offline with a list that already has rows. The
                    // refresh animation stops and content is shown. Only the offline case returns
                    // without querying; an online empty list shows the cache and still queries.
                    mRefreshableView.finishRefresh();
                    showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                    if (isInit && !isConnected) {
                        return;
                    }
                }
                break;
            // Load-more refuses to run on an empty list. When SubRecommend is set, one row is the
            // recommendation list, so one is subtracted. Example: header plus only the hot row
            // gives 2 - 1 - 1 = 0, which returns.
            case PULL_UP_TO_LOAD_MORE:
                mCurrentOperator = "old";
                if (SubRecommend) {
                    //当前新闻列表为空，不允许取历史
                    if ((mAdapter.getItemCount() - mAdapter.getHeaderLayoutCount() - 1) == 0) {
                        L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                        mRefreshableView.finishLoadMore();
                        return;
                    }
                } else {//当前新闻列表为空，不允许取历史
                    if ((mAdapter.getItemCount() - mAdapter.getHeaderLayoutCount()) == 0) {
                        L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                        mRefreshableView.finishLoadMore();
                        return;
                    }
                }

                if (null == mAdapter.getItem(mAdapter.getData().size() - 1)) {
                    break;
                }

                // The cursor comes from the last digest. If the last row is the recommendation
                // list, the row before it is used, which requires it to be a digest.
                if (mAdapter.getItem(mAdapter.getData().size() - 1).getDigestVo() instanceof ContentDigestVo) {
                    digest = (ContentDigestVo) mAdapter.getItem(mAdapter.getData().size() - 1).getDigestVo();
                } else {  //最后一条为推荐栏目时取倒数第二条
                    digest = (ContentDigestVo) mAdapter.getItem(mAdapter.getData().size() - 2).getDigestVo();
                }
                break;

            default:
                return;
        }
        // A null cursor means no date is sent. Otherwise it is formatted as "yyyy-MM-dd HH:mm:ss"
        // in the default time zone.
        queryDate = (digest != null && digest.getSortDate() != null) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(digest.getSortDate()) : null;
        MelrarioCloudQuerySubContentListRequest queryNewsService = new MelrarioCloudQuerySubContentListRequest(queryDate, 20);
        queryNewsService.setHandler(nHandler);
        new Thread(queryNewsService).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG, "onStop");
    }

    /**
     * Reapplies day or night colours and passes the current flag to the adapter before redrawing,
     * since rows read isNight from the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        updateDayAndNight();
        mAdapter.isNight = isNight;
        mAdapter.notifyDataSetChanged();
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
        // Detaches the kept root view from its container, so the next onCreateView can return it
        // again; a view can have only one parent. Pending nHandler messages are dropped, so late
        // replies do not reach the dead views.
        if (null != mRootView && null != mRootView.getParent()) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        if (null != nHandler) {
            nHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under NEWS_CHANNEL and read back in onCreateView.
        outState.putSerializable(NEWS_CHANNEL, mChannel);
    }

    /**
     * Only logs; no refresh state is changed when the page is hidden or shown.
     */
    @Override
    public void onInvisible() {
        if (mPtrClockHeader != null) {
            L.e("channel id:" + mChannel.getName() + "mPtrClockHeader.disableRefreshing();");
        }

    }

    @Override
    public void onVisible() {
        if (mPtrClockHeader != null) {
            L.e("channel id:" + mChannel.getName() + "mPtrClockHeader.enableRefreshing();");
        }
    }

    /**
     * 返回顶部
     */
    public void smoothToTop() {
        // Jumps straight to the top when the last visible position is past 35, and animates for
        // shorter distances. Example: a last visible position of 40 jumps, while 20 scrolls
        // smoothly. The back-to-top button is then hidden.
        if (mListView != null) {
            if (mRecycleManager != null) {
                int dex = mRecycleManager.findLastVisibleItemPosition();
                if (dex > 35) {
                    mListView.scrollToPosition(0);
                } else {
                    mListView.smoothScrollToPosition(0);
                }
            }
            EventBus.getDefault().post("gone_button");
        }
    }

    /**
     * Repeats the scroll listener's rule: the back-to-top button shows when the first visible
     * position is 5 or more, otherwise it is hidden.
     */
    public void isShowView() {
        if (mRecycleManager.findFirstVisibleItemPosition() >= 5) {
            EventBus.getDefault().post("show_button");
        } else if (mRecycleManager.findFirstVisibleItemPosition() < 5) {
            EventBus.getDefault().post("gone_button");
        }
    }

    /**
     * Receives strings posted on EventBus. "back_top" scrolls to the top, and this channel's name
     * re-checks whether the back-to-top button should show.
     */
    public void onEventMainThread(String string) {
        if (string != null) {
            if (string.equals("back_top")) {
                smoothToTop();
            } else if (string.equals(mChannel.getName())) {
                isShowView();
            }
        }
    }

    /**
     * 列表滚动监听内部类
     */
    public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Checks run in order: top, then bottom, then direction. A scroll that reaches either edge
         * only fires the edge callback, so the load-more check in onScrolledUp does not run at the
         * very bottom. A negative dy calls onScrolledDown and a positive dy calls onScrolledUp.
         */
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!recyclerView.canScrollVertically(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollVertically(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledDown();
            } else if (dy > 0) {
                onScrolledUp();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // No extra handling of state changes; subclasses get only the four callbacks below.
            super.onScrollStateChanged(recyclerView, newState);
        }

        /**
         * 当列表向下滚动时被触发
         */
        public void onScrolledDown() {
        }

        /**
         * 当列表向上滚动时被触发
         */
        public void onScrolledUp() {
        }

        /**
         * 当列表滚动到底部时被触发
         */
        public void onScrolledToBottom() {
        }

        /**
         * 当列表滚动到顶部时被触发
         */
        public void onScrolledToTop() {
        }
    }


}
