/*
 * Builds a tabbed channel screen: a SmartTabLayout bound to a ViewPager whose pages are channel
 * fragments. onCreateView binds the views and starts a background channel query for mChannelId.
 * The reply reaches mHandler on the thread that created the fragment, which stores the list and
 * calls initTabLayout. initTabLayout sorts channels by priority, picks a fragment class per
 * channel type and builds the adapter. It styles the tabs through mProvider and
 * mPageChangeListener, which share mTabTexts and nChannelList. The channel id can come through the
 * constructor and survives recreation through the arguments bundle.
 */
package com.melrario.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.IUpdateTopBarStatus;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.common.Constant;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryVideoChannelRequest;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.MediaViewPage;
import com.melrario.nyrm.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 改版重构的tab容器
 *
 */

public class MainTabTabFragment extends BaseCtrlFragment implements IUpdateTopBarStatus {

    private static final String TAG = "MainTabTabFragment";
    private View mRootView;
    private View mTitleBar;
    private View meidia_title_bg;
    private TextView meidia_title_bg_tv;
    private MediaViewPage mViewPager;
    /**
     * TAB标识集合
     */
    private List<ChannelInfoVo> mChannelList;
    /**
     * Channels in sorted order, one per page, so a tab position indexes both this list and the
     * pager.
     */
    private List<ChannelInfoVo> nChannelList;

    private SmartTabLayout smartTabLayout;
    /**
     * Tab text views by position, filled by mProvider as tabs are created and restyled on each
     * page change.
     */
    private HashMap<Integer, TextView> mTabTexts = new HashMap<Integer, TextView>();
    private LinearLayout new_tab_linear;
    /**
     * 模块ID,不同模块使用不同的ID即可
     */
    private int mChannelId = 15719;
    private boolean isNight;
    /**
     * Equal tab width in pixels set by initTabLayout; w_screen is the screen width in pixels,
     * taken in onCreate.
     */
    private int tab_screen;
    private int w_screen;

    public MainTabTabFragment() {
    }

    @SuppressLint("ValidFragment")
    public MainTabTabFragment(Integer channelId) {
        // The id is also written into the arguments as a string, and onCreate parses it back. So
        // 15719 becomes "15719" and returns as 15719 even after the system rebuilds the fragment
        // with the no-argument constructor.
        this.mChannelId = channelId;
        // 频道id也放进arguments，重建时系统用无参构造恢复，仍能拿到频道
        Bundle args = new Bundle();
        args.putString("content_key", String.valueOf(channelId));
        setArguments(args);
    }

    public static MainTabTabFragment newInstance() {
        return new MainTabTabFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 主tab或构造方法传入的频道id（"content_key"），没有则用默认频道
        if (getArguments() != null && getArguments().getString("content_key") != null) {
            // Without arguments or without the key, the field's default id stays.
            mChannelId = Integer.valueOf(getArguments().getString("content_key"));
        }
        // Starts empty, so the initTabLayout call in onCreateView returns early until the query
        // reply fills the list.
        mChannelList = new ArrayList<ChannelInfoVo>();
        w_screen = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        // Order matters: initView binds the pager and tab layout that initTabLayout checks, and
        // loadData then fetches the channels that rebuild the tabs.
        mRootView = inflater.inflate(R.layout.fragment_main_news_tab, container, false);
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        initView(mRootView);
        initChannel();
        initTabLayout();
        loadData();
        updateDayAndNight();
        return mRootView;
    }

    public void loadData() {
        // The request runs on its own thread and delivers its result through mHandler; each view
        // creation starts a new query.
        MelrarioCloudQueryVideoChannelRequest request = new MelrarioCloudQueryVideoChannelRequest(mChannelId);
        request.setHandler(mHandler);
        new Thread(request).start();
    }

    public void updateDayAndNight() {
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reply can arrive after the fragment has left its activity; it is then dropped.
            if (getActivity() == null) {
                return;
            }
            // 频道查询结果
            if (msg.what == 4104) {
                // Message 4104 carries the finished request in msg.obj. A failed request or an
                // empty result leaves the current tabs untouched.
                MelrarioCloudQueryVideoChannelRequest queryChannelRequest = (MelrarioCloudQueryVideoChannelRequest) msg.obj;
                if (queryChannelRequest.isOperationSuccess()) {
                    mChannelList = queryChannelRequest.getResult();
                    if (null != mChannelList && mChannelList.size() > 0) {
                        initTabLayout();
                    }
                }

            }
        }
    };

    public void initChannel() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Swipe paging is off in landscape and on otherwise.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mViewPager.setPagingEnabled(false);
        } else {
            mViewPager.setPagingEnabled(true);
        }
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        new_tab_linear = (LinearLayout) root.findViewById(R.id.new_tab_linear);
        meidia_title_bg = root.findViewById(R.id.meidia_title_bg);
        meidia_title_bg_tv = (TextView) root.findViewById(R.id.meidia_title_bg_tv);
        mTitleBar = root.findViewById(R.id.title_bar);

        mViewPager = (MediaViewPage) root.findViewById(R.id.view_pager);
        smartTabLayout = (SmartTabLayout) root.findViewById(R.id.viewpagertab);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void initTabLayout() {

        // Returns quietly when the views are not bound yet or no channels are known.
        if (smartTabLayout == null || mViewPager == null) return;
        if (mChannelList == null || mChannelList.isEmpty()) {
            return;
        }

        int size = mChannelList.size();
        // Tabs share the width evenly for one to five channels. For example, a 1080-pixel screen
        // with 4 channels gives 270 pixels per tab. With more than five, tab_screen keeps its
        // previous value.
        if (size != 0 & size <= 5) {
            tab_screen = w_screen / size;

        }

        // Old page views are cleared before the new adapter is set. Channels are then sorted by
        // ascending priority, which fixes both page and tab order.
        mViewPager.removeAllViews();
        //1添加显示的fragment
        //2设置适配器
        //3导入ViewPagerTabLayout
        //对频道集合的字段进行排序
        Collections.sort(mChannelList, new Comparator<ChannelInfoVo>() {
            @Override
            public int compare(ChannelInfoVo channel1, ChannelInfoVo channel2) {
                return channel1.getPriority() - channel2.getPriority();

            }
        });

        FragmentPagerItems fragmentPagerItems = new FragmentPagerItems(getActivity());
        nChannelList = new ArrayList<>();
        for (int i = 0; i < mChannelList.size(); i++) {
            ChannelInfoVo channelBean = mChannelList.get(i);
            // The page index i becomes the channel's position.
            NewsChannel newsChannel = new NewsChannel("174", channelBean.getChannelId(), channelBean.getChannelName(), i,
                    channelBean.getStuats(), channelBean.getAreaCode());
            newsChannel.setH5Link(channelBean.getH5Link());
            newsChannel.setDisplayType(channelBean.getDisplayType());
            newsChannel.setName(channelBean.getChannelName());

            //频道类型
            int type = channelBean.getChannelType();
            Class fragmentClass = null;

            // Type 7 maps to MainTabSubscribeFragment, 3 to CustomFragment, 1 and 4 to
            // TabNewsRecycleViewFragment, and 2 to TabH5NewsFragment. Any type other than 5 and 6
            // falls back to TabNewsRecycleViewFragment. Every channel is added to nChannelList,
            // which keeps it aligned with the pages.
            if (7 == type) {
                fragmentClass = MainTabSubscribeFragment.class;
                nChannelList.add(channelBean);
            } else if (3 == type) {
                fragmentClass = CustomFragment.class;
                nChannelList.add(channelBean);
            } else if (1 == type || 4 == type) {
                fragmentClass = TabNewsRecycleViewFragment.class;
                nChannelList.add(channelBean);
            } else if (2 == type) {
                fragmentClass = TabH5NewsFragment.class;
                nChannelList.add(channelBean);
            } else if (6 == type || 5 == type) {
                nChannelList.add(channelBean);
                Bundle bundle = new Bundle();
                bundle.putSerializable("arguments", channelBean);
                fragmentPagerItems.add(FragmentPagerItem.of(mChannelList.get(i).getChannelName(), VideoFragmentRecycleView.class, bundle));
                continue;
            } else {
                //如果type没有对应，则使用默认类
                fragmentClass = TabNewsRecycleViewFragment.class;
                nChannelList.add(channelBean);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("arguments", newsChannel);
            fragmentPagerItems.add(FragmentPagerItem.of(mChannelList.get(i).getChannelName(), fragmentClass, bundle));
        }
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), fragmentPagerItems);
        mViewPager.setAdapter(adapter);
        // The custom tab view is set before setViewPager, which creates the tabs from it.
        smartTabLayout.setCustomTabView(mProvider);
        smartTabLayout.setViewPager(mViewPager);
        smartTabLayout.setOnPageChangeListener(mPageChangeListener);
        // The listener is called directly so the first tab gets the selected style right away.
        mViewPager.setCurrentItem(0, false);
        mPageChangeListener.onPageSelected(0);

    }

    SmartTabLayout.TabProvider mProvider = new SmartTabLayout.TabProvider() {

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            // The tab label comes from nChannelList at the same position, which is why that list
            // must follow the page order.
            TextView itemView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.main_news_tab_item_text, null);
            if (null != nChannelList && nChannelList.size() > position) {
                itemView.setText(nChannelList.get(position).getChannelName());
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Four or fewer channels get the fixed width tab_screen; otherwise tabs wrap their
            // text.
            if (null != nChannelList && nChannelList.size() <= 4) {
                params.width = tab_screen;
                itemView.setLayoutParams(params);
            } else {
                itemView.setLayoutParams(params);
            }

            // Overwrites any view stored earlier for this position when the tabs are rebuilt.
            mTabTexts.put(position, itemView);
            return itemView;
        }
    };

    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Every tab gets the same text size; the selected one turns red and the rest turn
            // gray, a lighter gray at night.
            if (mTabTexts == null) return;
            if (mTabTexts.get(position) == null) return;
            mTabTexts.get(position).setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources().getInteger(R.integer.main_column_text_size));
            mTabTexts.get(position).setTextColor(0xffD72007);
            for (int i = 0; i < mTabTexts.size(); i++) {
                if (position != i) {
                    mTabTexts.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources().getInteger(R.integer.main_column_text_size));
                    if (isNight) {
                        mTabTexts.get(i).setTextColor(0xff898989);
                    } else {
                        mTabTexts.get(i).setTextColor(0xff545454);
                    }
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
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Night mode is reread on each resume so a change made elsewhere applies here. The
        // "close_button" string is then posted to EventBus subscribers.
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        updateDayAndNight();
        L.i(TAG, "onResume");
        EventBus.getDefault().post("close_button");
        loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
    }

    private void loadData(Constant.ActionType actionType) {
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
        // Detaches the root view from its parent if it is still attached.
        if (null != mRootView && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands this fragment to the application's reference watcher once it is destroyed.
        AppContext.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Uses reflection to set the support Fragment's private mChildFragmentManager field to
        // null on detach. If that field is absent or cannot be written, detach fails with a
        // RuntimeException.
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

    @Override
    public void updateTopBarStatus(boolean isVisible) {
        // Ignored when detached or before the views are bound; otherwise the tab row and the title
        // bar are shown or hidden together.
        if (getActivity() == null || mTitleBar == null) {
            return;
        }
        if (isVisible) {
            new_tab_linear.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            new_tab_linear.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
        }

    }
}
