/*
 * Hosts the home news tabs. It fetches the home channel list and the app config on background
 * threads, and both replies come back through the handler declared in this class. A channel reply
 * is sorted by priority, then filtered and reordered by the order saved under CHANNEL_ORDER_KEY,
 * and becomes one pager page per channel; the page's fragment class depends on the channel type.
 * The tab strip uses custom text views recorded by position, which mPageChangeListener recolors.
 * onResume rebuilds the tabs when the saved order changed and recolors them when the night
 * preference changed.
 */
package com.melrario.news.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.SearchTypeVo;

import com.melrario.news.activity.ChannelManageActivity;
import com.melrario.news.activity.NewsSearchActivity;
import com.melrario.news.activity.WebViewActivity;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryVideoChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceGetAppConfigInfoRequest;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.MediaViewPage;
import com.melrario.nyrm.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页新闻tab容器：标题栏（搜索、频道管理）+ 首页频道的tab
 * 频道页（CustomFragment、MainTabSubscribeFragment）通过 setMainNewsTitleHideOrShow、
 * setTitleHide/setTitleShow、setRedPacketImageStatu 控制标题栏
 */
public class MainTabNewsFragment extends BaseCtrlFragment {

    private static final String TAG = "MainTabNewsFragment";
    /**
     * 首页频道id：0 取各个一级频道
     */
    public static final int MAIN_NEWS_CHANNEL_ID = 0;
    /**
     * 频道管理保存的首页频道顺序（频道id，逗号分隔）
     */
    public static final String CHANNEL_ORDER_KEY = "main_news_channel_order";

    /**
     * 搜索类型，来自app配置接口
     */
    public static List<SearchTypeVo> mSearchType;

    private View mRootView;
    private View mMainTitle;
    private View mTitleBar;
    private LinearLayout new_tab_linear;
    private ImageView mRedPacketImage;
    private MediaViewPage mViewPager;
    private SmartTabLayout smartTabLayout;
    /**
     * 接口返回的首页频道
     */
    private List<ChannelInfoVo> mChannelList = new ArrayList<ChannelInfoVo>();
    /**
     * 按频道管理的顺序显示的频道，下标即tab位置
     */
    private List<ChannelInfoVo> nChannelList = new ArrayList<ChannelInfoVo>();
    /**
     * Tab text views keyed by tab position. mProvider fills this map as the strip creates tabs,
     * and it is cleared on each rebuild. onPageSelected looks the views up by keys 0 to size-1.
     */
    private HashMap<Integer, TextView> mTabTexts = new HashMap<Integer, TextView>();
    /**
     * 当前tab用的频道顺序，与保存的不同时重建tab
     */
    private String mShownOrder;
    /**
     * Night flag last applied to the views. onResume compares it with the preference to decide
     * whether to recolor.
     */
    private boolean isNight;
    /**
     * app配置的悬浮（红包）图片链接，isShow为"1"时才显示
     */
    private String mRedPacketLink;
    /**
     * Width of one tab, set in initTabLayout only when there are four channels or fewer. The
     * provider reads it only in that case.
     */
    private int tab_screen;
    /**
     * Screen width in pixels, taken in onCreate and divided among up to four tabs.
     */
    private int w_screen;

    public MainTabNewsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        w_screen = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        mRootView = inflater.inflate(R.layout.fragment_main_news, container, false);
        // The flag is read before initView and updateDayAndNight, so the first coloring already
        // matches the preference.
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        initView(mRootView);
        // Both requests start on new threads and reply later through the handler. The tabs and the
        // red packet image therefore appear only after onCreateView has returned.
        loadData();
        loadSearchType();
        updateDayAndNight();
        return mRootView;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mMainTitle = root.findViewById(R.id.main_news_title);
        mTitleBar = root.findViewById(R.id.title_bar);
        new_tab_linear = (LinearLayout) root.findViewById(R.id.new_tab_linear);
        mRedPacketImage = (ImageView) root.findViewById(R.id.main_news_red_packet);
        mViewPager = (MediaViewPage) root.findViewById(R.id.view_pager);
        smartTabLayout = (SmartTabLayout) root.findViewById(R.id.viewpagertab);
        // Keeps one page on either side of the current one alive, so a neighbor is ready when the
        // user swipes.
        mViewPager.setOffscreenPageLimit(1);
        root.findViewById(R.id.main_news_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewsSearchActivity.class));
            }
        });
        mRedPacketImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is visible only when mRedPacketLink is non-empty, so a tap opens that
                // link in WebViewActivity under the red packet title.
                ServiceInfoVo serviceInfoVo = new ServiceInfoVo();
                serviceInfoVo.setServiceName(getString(R.string.main_news_red_packet));
                serviceInfoVo.setServiceUrl(mRedPacketLink);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("news_detail", serviceInfoVo);
                startActivity(intent);
            }
        });
        root.findViewById(R.id.main_news_channel_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 把当前显示的频道交给频道管理，排序和删除的结果存到 CHANNEL_ORDER_KEY
                ArrayList<NewsChannel> channels = new ArrayList<NewsChannel>();
                // Each channel's order is its current tab position; for example, the third tab
                // gets 2.
                for (int i = 0; i < nChannelList.size(); i++) {
                    channels.add(toNewsChannel(nChannelList.get(i), i));
                }
                Intent intent = new Intent(getActivity(), ChannelManageActivity.class);
                intent.putExtra(ChannelManageActivity.CHANNEL_LIST, channels);
                startActivity(intent);
            }
        });
    }

    public void loadData() {
        // The handler below expects the reply to this request under what 4104.
        MelrarioCloudQueryVideoChannelRequest request = new MelrarioCloudQueryVideoChannelRequest(MAIN_NEWS_CHANNEL_ID);
        request.setHandler(mHandler);
        // Every call builds a new request on a new thread, since a request object runs once.
        new Thread(request).start();
    }

    private void loadSearchType() {
        MelrarioCloudServiceGetAppConfigInfoRequest request = new MelrarioCloudServiceGetAppConfigInfoRequest();
        // The reply to this request is handled under what 4119.
        request.setHandler(mHandler);
        new Thread(request).start();
    }

    public void updateDayAndNight() {
        // Returns early when onCreateView has not yet bound the views.
        if (mMainTitle == null) return;
        if (isNight) {
            mMainTitle.setBackgroundColor(getResources().getColor(R.color.main_news_title_bg_night));
            mRootView.setBackgroundColor(getResources().getColor(R.color.main_news_bg_night));
        } else {
            mMainTitle.setBackgroundColor(getResources().getColor(R.color.main_news_title_bg));
            mRootView.setBackgroundColor(getResources().getColor(R.color.main_news_bg));
        }
    }

    /**
     * Declared in this class, so here it hides BaseCtrlFragment's mHandler, and both requests
     * report to it. It is a plain Handler on the thread that constructs the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what carries the cmdType of the request that sent the message, and msg.obj is that
            // request itself.
            if (msg.what == 4104) {
                // 首页频道
                MelrarioCloudQueryVideoChannelRequest request = (MelrarioCloudQueryVideoChannelRequest) msg.obj;
                // A reply that comes after the fragment has left its activity builds no tabs.
                if (getActivity() != null && request.isOperationSuccess() && request.getResult() != null && request.getResult().size() > 0) {
                    // A failed or empty reply keeps the current tabs. A non-empty reply replaces
                    // the list and rebuilds every tab.
                    mChannelList = request.getResult();
                    initTabLayout();
                }
            } else if (msg.what == 4119) {
                // app配置：开关、搜索类型和悬浮红包
                MelrarioCloudServiceGetAppConfigInfoRequest request = (MelrarioCloudServiceGetAppConfigInfoRequest) msg.obj;
                if (request.isOperationSuccess()) {
                    // app的开关存到SP：我的评论、评论页https、昵称头像、爆料电话
                    request.getCommentState();
                    request.getCommentHttps();
                    request.getNickAndAvatarState();
                    request.getBreakPhone();
                    // Overwritten on each successful config reply and shared by all instances
                    // through the static field.
                    mSearchType = request.getSearchTypeVos();
                    Map<String, String> suspension = request.getSuspensionConfigResult();
                    // The link is stored only when isShow is "1"; otherwise any earlier link stays
                    // as it was.
                    if (suspension != null && "1".equals(suspension.get("isShow"))) {
                        mRedPacketLink = suspension.get("linkUrl");
                    }
                    // Shows the image only if a link has been stored, as setRedPacketImageStatu
                    // checks.
                    setRedPacketImageStatu(true);
                }
            }
        }
    };

    private void initTabLayout() {
        // Covers replies that arrive before the views exist. It also keeps size above zero for the
        // division below, since keptChannels falls back to the full list when no id matches.
        if (mViewPager == null || smartTabLayout == null || mChannelList.isEmpty()) return;
        // Sorts mChannelList in place by ascending priority; for example, priorities 3, 1, 2
        // become 1, 2, 3. This order is used when no saved order applies.
        Collections.sort(mChannelList, new Comparator<ChannelInfoVo>() {
            @Override
            public int compare(ChannelInfoVo channel1, ChannelInfoVo channel2) {
                return channel1.getPriority() - channel2.getPriority();
            }
        });
        // The order read here is remembered, so onResume can tell when channel management has
        // saved a different one.
        mShownOrder = (String) SPUtils.get(getActivity(), CHANNEL_ORDER_KEY, "");
        nChannelList = keptChannels(mChannelList, mShownOrder);

        int size = nChannelList.size();
        // With four or fewer channels each tab gets an equal share; for example, 1080 px over 3
        // channels gives 360 px each. With more channels tab_screen keeps its previous value.
        if (size <= 4) {
            tab_screen = w_screen / size;
        }
        // 换了顺序后同一位置是另一个频道，旧的频道页不能复用（翻走后被 detach 的页也按 tag 找出来移除）
        if (mViewPager.getAdapter() != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Walks each position of the old adapter. The tags are the ones FragmentPagerAdapter
            // gives its pages, built from the pager id and the position.
            for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
                Fragment page = getChildFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + i);
                if (page != null) {
                    transaction.remove(page);
                }
            }
            // Committed at once, so the old pages are gone before the new adapter looks up
            // fragments under the same tags. The state-loss variant lets this run even after the
            // state has been saved, for example for a reply that arrives while paused.
            transaction.commitNowAllowingStateLoss();
        }
        // Cleared before the new tabs are made, so mProvider fills it with only the new positions.
        mTabTexts.clear();

        FragmentPagerItems fragmentPagerItems = new FragmentPagerItems(getActivity());
        for (int i = 0; i < size; i++) {
            ChannelInfoVo channelBean = nChannelList.get(i);
            int type = channelBean.getChannelType();
            Bundle bundle = new Bundle();
            Class fragmentClass;
            // The channel type picks the page. Types 5 and 6 get the raw ChannelInfoVo for
            // VideoFragmentRecycleView. Every other type gets a NewsChannel whose order is its tab
            // position: 7, 3 and 2 map to their own fragments, and any other type, such as 1 or 4,
            // goes to TabNewsRecycleViewFragment.
            if (6 == type || 5 == type) {
                bundle.putSerializable("arguments", channelBean);
                fragmentClass = VideoFragmentRecycleView.class;
            } else {
                bundle.putSerializable("arguments", toNewsChannel(channelBean, i));
                if (7 == type) {
                    fragmentClass = MainTabSubscribeFragment.class;
                } else if (3 == type) {
                    fragmentClass = CustomFragment.class;
                } else if (2 == type) {
                    fragmentClass = TabH5NewsFragment.class;
                } else {
                    fragmentClass = TabNewsRecycleViewFragment.class;
                }
            }
            fragmentPagerItems.add(FragmentPagerItem.of(channelBean.getChannelName(), fragmentClass, bundle));
        }
        // A new adapter replaces the old one. Each page is created from its item's class and
        // bundle when first needed.
        mViewPager.setAdapter(new FragmentPagerItemAdapter(getChildFragmentManager(), fragmentPagerItems));
        // Set before setViewPager, which creates the tab views through the provider.
        smartTabLayout.setCustomTabView(mProvider);
        smartTabLayout.setViewPager(mViewPager);
        smartTabLayout.setOnPageChangeListener(mPageChangeListener);
        // The rebuilt strip starts on the first tab. Calling the listener directly colors the tabs
        // whether or not the pager reports the selection.
        mViewPager.setCurrentItem(0, false);
        mPageChangeListener.onPageSelected(0);
    }

    /**
     * 按保存的顺序取频道，没保存过（或一个都对不上）时用接口的顺序
     */
    private List<ChannelInfoVo> keptChannels(List<ChannelInfoVo> channels, String order) {
        // A null or empty order means nothing has been saved, so the whole sorted list is copied.
        if (TextUtils.isEmpty(order)) {
            return new ArrayList<ChannelInfoVo>(channels);
        }
        List<ChannelInfoVo> kept = new ArrayList<ChannelInfoVo>();
        // Follows the saved order rather than priority. With order "12,5,99" and channels 5, 7 and
        // 12, the result is 12 then 5: channel 7 is dropped and id 99 is ignored. Ids are compared
        // as text.
        for (String id : order.split(",")) {
            for (ChannelInfoVo channel : channels) {
                if (id.equals(String.valueOf(channel.getChannelId()))) {
                    kept.add(channel);
                }
            }
        }
        // A new list is returned in every case, so nChannelList never shares its list with
        // mChannelList.
        return kept.isEmpty() ? new ArrayList<ChannelInfoVo>(channels) : kept;
    }

    private NewsChannel toNewsChannel(ChannelInfoVo channelBean, int order) {
        // Builds the NewsChannel that channel pages and channel management receive. The order
        // argument is the tab position passed by the caller.
        NewsChannel newsChannel = new NewsChannel("174", channelBean.getChannelId(), channelBean.getChannelName(), order,
                channelBean.getStuats(), channelBean.getAreaCode());
        newsChannel.setH5Link(channelBean.getH5Link());
        newsChannel.setDisplayType(channelBean.getDisplayType());
        newsChannel.setIsLocal(channelBean.getIsLocal());
        return newsChannel;
    }

    /**
     * The strip calls this once per tab position while setViewPager builds the tabs. Each view is
     * also recorded in mTabTexts for later recoloring.
     */
    SmartTabLayout.TabProvider mProvider = new SmartTabLayout.TabProvider() {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            TextView itemView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.main_news_tab_item_text, container, false);
            // Takes the name from nChannelList, which lines up with the adapter items because both
            // are built from that list in initTabLayout.
            itemView.setText(nChannelList.get(position).getChannelName());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 四个及以下频道平分宽度，多了按文字宽度滚动
            if (nChannelList.size() <= 4) {
                params.width = tab_screen;
            }
            itemView.setLayoutParams(params);
            mTabTexts.put(position, itemView);
            return itemView;
        }
    };

    /**
     * Sets the text size of every tab and colors the selected one. Besides page changes, it is
     * called directly after a rebuild and when the night flag changes.
     */
    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // 选中的tab红色，其它灰色
            for (int i = 0; i < mTabTexts.size(); i++) {
                // Relies on mTabTexts holding keys 0 to size-1, one view per position from the
                // provider.
                TextView text = mTabTexts.get(i);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.main_column_text_size));
                if (i == position) {
                    text.setTextColor(0xffD72007);
                } else if (isNight) {
                    // Unselected tabs use a lighter grey at night.
                    text.setTextColor(0xff898989);
                } else {
                    text.setTextColor(0xff545454);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, because the mine tab writes its switch into this preference.
        boolean night = (boolean) SPUtils.get(getActivity(), "isNight", false);
        if (night != isNight) {
            isNight = night;
            updateDayAndNight();
            // The tab texts are recolored too, since their unselected color depends on isNight.
            mPageChangeListener.onPageSelected(mViewPager.getCurrentItem());
        }
        // 从频道管理回来，顺序变了就重建tab
        if (mShownOrder != null && !mShownOrder.equals(SPUtils.get(getActivity(), CHANNEL_ORDER_KEY, ""))) {
            // mShownOrder stays null until the first tabs are built, so nothing is rebuilt before
            // the channel reply arrives. A rebuild reuses the cached mChannelList without sending
            // a new request.
            initTabLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops replies still queued, so handleMessage does not run for a destroyed fragment. The
        // request threads themselves keep running.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 频道页创建时调用，1显示首页标题栏，其它隐藏
     */
    public void setMainNewsTitleHideOrShow(int status) {
        if (mMainTitle == null) return;
        // Any value other than 1, such as 0, hides the title.
        mMainTitle.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 全屏播放视频时隐藏红包图片(false)，退出全屏时恢复(true)
     */
    public void setRedPacketImageStatu(boolean show) {
        if (mRedPacketImage == null) return;
        // Even with show set to true, the image stays hidden until a config reply has stored a
        // non-empty link.
        mRedPacketImage.setVisibility(show && !TextUtils.isEmpty(mRedPacketLink) ? View.VISIBLE : View.GONE);
    }

    /**
     * 全屏播放视频时隐藏标题栏和频道tab
     */
    public void setTitleHide() {
        // One null check covers all three views, because initView binds them together.
        if (mMainTitle == null) return;
        mMainTitle.setVisibility(View.GONE);
        mTitleBar.setVisibility(View.GONE);
        new_tab_linear.setVisibility(View.GONE);
    }

    /**
     * 退出全屏时恢复标题栏和频道tab
     */
    public void setTitleShow() {
        if (mMainTitle == null) return;
        mMainTitle.setVisibility(View.VISIBLE);
        mTitleBar.setVisibility(View.VISIBLE);
        new_tab_linear.setVisibility(View.VISIBLE);
    }
}
