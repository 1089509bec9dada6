/*
 * Shows search results for a keyword, split into type tabs, in a list that loads more on pull-up.
 * initData builds the tab strip from MainTabNewsFragment.mSearchType, or from four built-in types
 * when that is empty, and starts the first search on a new thread. A tab click, a pull-up or
 * onSearchStart starts another search. Each request is kept in mSearchRequest and replies through
 * mHandler, where only the latest one reaches handleHotSearchContent, which fills the adapter and
 * switches between the result, no-network and empty views.
 */
package com.melrario.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.SearchTypeVo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout.OnTabClickListener;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.NewsSearchAdapter;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSearchContentListRequest;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.widget.dialog.LoadingDialog;
import com.melrario.nyrm.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Created through newInstance so the keyword is kept in the fragment arguments;
 * MainTabSearchFragment can push a new keyword later through onSearchStart.
 */
public class NewsSearchFragment2_MainTab extends Fragment
        implements MainTabSearchFragment.NewsSearchStartListener {

    private static final String ARG_PARAM_SEARCH_KEY_WORDS = "KEY_WORDS";
    private RelativeLayout search_result_rel;
    private FrameLayout root_view;
    private RelativeLayout no_network;
    private RelativeLayout empty_result;
    private LinearLayout content_layout;
    private View search2_top_line;

    private PullToRefreshListView mRefreshableView;
    private ListView mListView;
    private TextView mResult;
    private View mResultLayout;
    private View mNoNetwork;
    private View mEmptyResult;
    private View mEmptyView;
    private NewsSearchAdapter mAdapter;

    private String mKeyWords; //搜索关键字

    private LoadingDialog mLoadingDlg;
    // The latest search request; replies to earlier ones are dropped.
    private MelrarioCloudSearchContentListRequest mSearchRequest;
    private int mCurrentCount = 20;
    /**
     * Night-mode flag, read from the shared preference "isNight" on each onCreateView and used
     * only by the night branch of updateDayAndNight.
     */
    private boolean isNight;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment NewsSearchFragment2_MainTab.
     */
    public static NewsSearchFragment2_MainTab newInstance(String keyWords) {
        NewsSearchFragment2_MainTab fragment = new NewsSearchFragment2_MainTab();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_SEARCH_KEY_WORDS, keyWords);
        fragment.setArguments(args);
        return fragment;
    }

    public NewsSearchFragment2_MainTab() {

    }

    private SmartTabLayout smartTabLayout;
    private ViewPager mViewPager;

    /**
     * Screen width in pixels, read in initData to size the tabs.
     */
    private int w_screen;

    /**
     * Width given to each tab when there are at most five types: the screen width divided by the
     * type count, e.g. 1080 px over 4 types gives 270 px. With six or more types it keeps its
     * earlier value, and tabs wrap their text instead.
     */
    private int tab_screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the public constructor is used directly, which leaves
        // mKeyWords null until onSearchStart sets it.
        if (getArguments() != null) {
            mKeyWords = getArguments().getString(ARG_PARAM_SEARCH_KEY_WORDS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isNight = (boolean) SPUtils.get(AppContext.getInstance(),"isNight",false);
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_search2, container, false);
        // initView must run first: it sets mEmptyView, mAdapter and the list, which the lookups
        // below and initData use.
        initView(rootView);
        search_result_rel = (RelativeLayout) rootView.findViewById(R.id.search_result_rel);
        root_view = (FrameLayout) rootView.findViewById(R.id.root_view);
        no_network = (RelativeLayout) mEmptyView.findViewById(R.id.no_network);
        empty_result = (RelativeLayout) mEmptyView.findViewById(R.id.empty_result);
        content_layout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        search2_top_line = rootView.findViewById(R.id.search2_top_line);
        smartTabLayout = (SmartTabLayout) rootView.findViewById(R.id.viewpagertab);
        // initData needs smartTabLayout, found just above, and the adapter from initView; it also
        // sends the first request.
        initData();
        updateDayAndNight();
        return rootView;
    }

    //更新背景
    public void updateDayAndNight(){
            // Only night colors are set here; day colors come from the layout, so with isNight
            // false this changes nothing.
            if(isNight){
                root_view.setBackgroundResource(R.color.coclor_f8f8f8_night);
                search_result_rel.setBackgroundResource(R.color.coclor_f8f8f8_night);
                no_network.setBackgroundResource(R.color.coclor_f8f8f8_night);
                ImageView night_wifi_imageView = (ImageView) no_network.findViewById(R.id.img);
                night_wifi_imageView.setImageResource(R.drawable.icon_no_night_wifi);
                empty_result.setBackgroundResource(R.color.coclor_f8f8f8_night);
                ImageView night_image = (ImageView) empty_result.findViewById(R.id.img);
                night_image.setImageResource(R.drawable.icon_no_night_result);
                mRefreshableView.getRefreshableView().setBackgroundResource(R.color.coclor_f8f8f8_night);
                mRefreshableView.setBackgroundResource(R.color.coclor_f8f8f8_night);
                content_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
                mEmptyView.setBackgroundResource(R.color.coclor_f8f8f8_night);
                search2_top_line.setBackgroundResource(R.color.separator_line_color_night);
                // The height is set after the drawable because setDivider resets the divider
                // height from the drawable's intrinsic height.
                mListView.setDivider(new ColorDrawable(0xFF2B2D30));
                mListView.setDividerHeight(1);
            }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows when the fragment comes back into view, e.g. after a result opened from
        // the list is closed.
        if(mAdapter!=null)
            mAdapter.notifyDataSetChanged();
    }

    private void initView(ViewGroup rootView) {
        mResultLayout = rootView.findViewById(R.id.search_result_layout);
        mResult = (TextView) rootView.findViewById(R.id.search_result);
        mRefreshableView = (PullToRefreshListView) rootView
                .findViewById(R.id.search_listview);
        // Only pull-up is enabled: pages are requested forward from the last loaded item, and
        // pull-down does nothing.
        mRefreshableView.setMode(Mode.PULL_FROM_END);
        mListView = mRefreshableView.getRefreshableView();

        mEmptyView = rootView.findViewById(R.id.empty_view);
        mNoNetwork = mEmptyView.findViewById(R.id.no_network);
        mEmptyResult = mEmptyView.findViewById(R.id.empty_result);
        // The list shows mEmptyView while the adapter is empty; handleHotSearchContent toggles its
        // two children, no_network and empty_result, to pick which message appears.
        mRefreshableView.setEmptyView(mEmptyView);

        mAdapter = new NewsSearchAdapter(getActivity());
        mRefreshableView.setAdapter(mAdapter);
        mRefreshableView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows with a negative id are skipped. Otherwise the id is used as the adapter
                // index, the item is opened, and its contentId is stored as true in newsRead.
                if (id >= 0) {
                    ContentDigestVo news = (ContentDigestVo) mAdapter
                            .getItem((int) id);
                    IntentSelector.openActivity(getActivity(), news,
                            IntentSelector.JUMP_TRANSLATEE_TOLEFT);
                    AppContext.newsRead.edit()
                            .putBoolean(String.valueOf(news.getContentId()), true)
                            .commit();
                }
            }
        });
        /**
         * 下拉事件和上拉事件
         */
        mRefreshableView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {
                    /**
                     * 下拉
                     */
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }

                    /**
                     * 上拉加载
                     */
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if (mAdapter == null) {
                            return;
                        }
                        // loadMore itself returns early when initData has not yet set mTypeList
                        // and mViewPager.
                        loadMore();
                    }
                });
    }



    private void initData() {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;

        // The list is taken by reference from MainTabNewsFragment, not copied. When it is null or
        // empty, getNormalTypeList assigns a four-type fallback, so mTypeList is non-empty from
        // here on.
        mTypeList = MainTabNewsFragment.mSearchType;

        if (mTypeList == null || mTypeList.size() == 0) {
            //mTypeList是空，给一个兜底数据
            getNormalTypeList();
        }

        int number = mTypeList.size();

        // Because the list is non-empty, the zero check always passes; it keeps the division below
        // from running on zero. Six or more types skip the division.
        boolean fitsScreen = (number != 0) & (number <= 5);

        if (fitsScreen) {
            tab_screen = w_screen / number;
        }

        mAdapter.setmSearchKeyWords(mKeyWords);

        showLoadingDlg("正在加载...");
        mNoNetwork.setVisibility(View.GONE);
        mEmptyResult.setVisibility(View.GONE);

        // Hides the result count, but only while the list is empty; a successful reply shows it
        // again.
        if (mAdapter != null && mAdapter.getCount() == 0) {
            mResultLayout.setVisibility(View.INVISIBLE);
        }

        // 取当前列表最后一条数据的时间作为请求起点
        String lastUpdateDate = null;
        // When called from onCreateView or onSearchStart, the adapter has just been created or
        // cleared, so this normally leaves the date null and the request asks for the first page.
        if (mAdapter != null && mAdapter.getCount() != 0) {
            ContentDigestVo vo = (ContentDigestVo) mAdapter.getItem(mAdapter
                    .getCount() - 1);
            if (vo != null && vo.getSortDate() != null) {
                lastUpdateDate = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss").format(vo.getSortDate());
            }
        }

        // The provider must be set before setViewPager, which builds one tab per page through it.
        smartTabLayout.setCustomTabView(mProvider);

        // A fresh ViewPager is created on each call. It supplies the tab count, mTypeList size,
        // and the current position that loadMore reads.
        mViewPager = new ViewPager(getActivity());
        mViewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return false;
            }

            @Override
            public int getCount() {
                return mTypeList.size();
            }

        });

        smartTabLayout.setViewPager(mViewPager);

        smartTabLayout.setOnTabClickListener(new OnTabClickListener() {

            @Override
            public void onTabClicked(int position) {
                // A tab click restarts the search: the list is emptied, pull-up is restored, and
                // the first 20 items of that type are requested with no start date. Storing the
                // request in mSearchRequest makes any reply to an earlier request be dropped.
                mAdapter.clear();
                mRefreshableView.setMode(Mode.PULL_FROM_END);
                showLoadingDlg("正在加载...");
                MelrarioCloudSearchContentListRequest request = new MelrarioCloudSearchContentListRequest(
                        mKeyWords, null, 20, mTypeList.get(position).getId());
                request.setHandler(mHandler);
                mSearchRequest = request;
                new Thread(request).start();

            }
        });

        smartTabLayout.setOnPageChangeListener(mPageChangeListener);
        // Called by hand so tab 0 is bold and colored on first show; setViewPager has already put
        // the tab views into mTabTexts.
        mPageChangeListener.onPageSelected(0);

        // The first request always uses the first type, which matches the tab just highlighted.
        MelrarioCloudSearchContentListRequest request = new MelrarioCloudSearchContentListRequest(
                mKeyWords, lastUpdateDate, 20, mTypeList.get(0).getId());
        request.setHandler(mHandler);
        mSearchRequest = request;
        new Thread(request).start();


    }

    private void loadMore() {
        if (mTypeList == null || mViewPager == null) {
            return;
        }
        // Paging cursor: the sort date of the last loaded item, in the same yyyy-MM-dd HH:mm:ss
        // form that initData uses. It stays null when the list is empty, which asks for the first
        // page.
        String lastUpdateDate = null;
        if (mAdapter != null && mAdapter.getCount() != 0) {
            ContentDigestVo vo = (ContentDigestVo) mAdapter.getItem(mAdapter
                    .getCount() - 1);
            if (vo != null && vo.getSortDate() != null) {
                lastUpdateDate = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss").format(vo.getSortDate());
            }
        }
        // The type comes from the ViewPager's current position; the keyword and page size of 20
        // stay as in the first request.
        int currentItem = mViewPager.getCurrentItem();
        MelrarioCloudSearchContentListRequest request = new MelrarioCloudSearchContentListRequest(
                mKeyWords, lastUpdateDate, 20, mTypeList.get(currentItem)
                .getId());
        request.setHandler(mHandler);
        mSearchRequest = request;
        new Thread(request).start();
    }

    /**
     * Replies are expected with what set to 4103 and the request itself in obj; other codes are
     * ignored.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            /* 当Activity已销毁的情况下，不用再处理Handler消息 */
            Activity host = getActivity();
            if (host == null || host.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 4103:
                    MelrarioCloudSearchContentListRequest request = (MelrarioCloudSearchContentListRequest) msg.obj;
                    // A reply to an earlier tab, word or page is dropped, so it is not added to the
                    // list the latest request has cleared.
                    if (request != mSearchRequest) {
                        break;
                    }
                    // Every reply to the latest request is passed on, so a failed request also
                    // closes the dialog, ends the pull-up spinner and shows no_network.
                    handleHotSearchContent(request);
                    break;
            }
        }
    };

    /**
     * Fallback tabs used when no type list was loaded: ids 1 to 4 with matching sort values. The
     * first one is the type initData requests first.
     */
    private void getNormalTypeList() {
        List<SearchTypeVo> tempList = new ArrayList<SearchTypeVo>();
        SearchTypeVo type1 = new SearchTypeVo();
        type1.setTypeName("全部");
        type1.setId(1);
        type1.setSort(1);

        SearchTypeVo type2 = new SearchTypeVo();
        type2.setTypeName("新闻");
        type2.setId(2);
        type2.setSort(2);

        SearchTypeVo type3 = new SearchTypeVo();
        type3.setTypeName("视频");
        type3.setId(3);
        type3.setSort(3);

        SearchTypeVo type4 = new SearchTypeVo();
        type4.setTypeName("订阅号");
        type4.setId(4);
        type4.setSort(4);

        tempList.add(type1);
        tempList.add(type2);
        tempList.add(type3);
        tempList.add(type4);

        mTypeList = tempList;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The refresh spinner and dialog are closed first, so every outcome ends them. A failed or
     * missing request shows no_network and leaves the loaded rows untouched.
     */
    private void handleHotSearchContent(
            MelrarioCloudSearchContentListRequest searchContentRequest) {
        mRefreshableView.onRefreshComplete();
        dismissLoadingDlg();
        if (searchContentRequest == null
                || !searchContentRequest.isOperationSuccess()) {
            mResultLayout.setVisibility(View.GONE);
            mNoNetwork.setVisibility(View.VISIBLE);
            mEmptyResult.setVisibility(View.GONE);
            return;
        }
        List<ContentDigestVo> data = searchContentRequest
                .getResult();
        // An empty first page shows the empty-result view and disables pulling. onSearchStart
        // and a tab click switch pulling back on.
        if (mAdapter.getCount() == 0 && (data == null || data.isEmpty())) {
            mResultLayout.setVisibility(View.GONE);
            mNoNetwork.setVisibility(View.GONE);
            mEmptyResult.setVisibility(View.VISIBLE);
            mAdapter.clear();
            mRefreshableView.setMode(Mode.DISABLED);
            return;
        }
        // A later page that comes back empty keeps the loaded rows and only shows a short
        // no-more-news toast.
        if (data == null || data.isEmpty()) {
            T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
            return;
        }
        // Only the digits of the count text are colored: for 135 the text is 135个结果 and characters
        // 0 to 3 get the red span. With no total, the previous text stays.
        Integer totalCount = searchContentRequest.getTotalCount();
        if (totalCount != null) {
            int length = totalCount.toString().length();
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    totalCount.toString() + "个结果");
            builder.setSpan(new ForegroundColorSpan(0xFFEE191A),
                    0, length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mResult.setText(builder);
        }

        mResultLayout.setVisibility(View.VISIBLE);
        // The position of the first new row is taken before appending and counts header rows.
        // After appending, that row is placed half a row above the bottom edge. For example, with
        // a 1200 px list and 200 px rows, 20 loaded rows plus one header give selection 21 at 1100
        // px from the top.
        int selection = mAdapter.getCount()
                + mListView.getHeaderViewsCount();
        mAdapter.appendList(data, true);
        View v = mListView.getChildAt(0);
        if (mListView != null && v != null) {
            int offset = mListView.getHeight() - v.getHeight() / 2;
            mListView.setSelectionFromTop(selection,
                    offset);
        }

    }

    /**
     * Tab text views by position, filled by mProvider when tabs are built and restyled by
     * mPageChangeListener; a rebuild overwrites the entries for the same positions.
     */
    private HashMap<Integer, TextView> mTabTexts = new HashMap<>();

    /**
     * Tabs are inflated without a parent, so layout params are set here. Up to five types share
     * the screen width equally through tab_screen; with more, each tab wraps its text and gets 5
     * dp side margins.
     */
    SmartTabLayout.TabProvider mProvider = new SmartTabLayout.TabProvider() {

        @Override
        public View createTabView(ViewGroup container, final int position,
                                  PagerAdapter adapter) {
            TextView text = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.main_news_tab_item_text, null);
            if (mTypeList != null && mTypeList.size() > position) {
                text.setText(mTypeList.get(position).getTypeName());
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (mTypeList != null && mTypeList.size() <= 5) {
                params.width = tab_screen;
                text.setLayoutParams(params);
            } else {
                int margin = DensityUtils.dp2px(getActivity(), 5);
                params.setMargins(margin, 0, margin, 0);
                text.setLayoutParams(params);
            }
            mTabTexts.put(position, text);

            return text;
        }
    };

    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // The selected tab turns bold in the selected color, and every other stored tab turns
            // plain in the normal color. The loop reads keys 0 to size-1 as createTabView stored
            // them.
            if (mTabTexts == null) {
                return;
            }
            if (mTabTexts.get(position) == null) {
                return;
            }
            mTabTexts.get(position).setTypeface(Typeface.DEFAULT_BOLD);
            mTabTexts.get(position).setTextColor(getActivity()
                    .getResources().getColor(R.color.news_channel_selected_color));
            mTabTexts.get(position).postInvalidate();
            for (int i = 0; i < mTabTexts.size(); i++) {

                if (position != i) {
                    mTabTexts.get(i).setTypeface(Typeface.DEFAULT);
                    mTabTexts.get(i).setTextColor(
                            getActivity().getResources()
                                    .getColor(R.color.news_channel_normal_color_default));
                    mTabTexts.get(i).postInvalidate();
                }
            }

        }
    };

    /**
     * Current tab types, set in initData and read by the tab provider, the pager adapter, tab
     * clicks and loadMore.
     */
    private List<SearchTypeVo> mTypeList;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending search replies are removed, and the field is cleared so this fragment no longer
        // handles later ones; the loading dialog they would have closed is closed here.
        dismissLoadingDlg();
        if (mHandler != null) {
            mHandler.removeMessages(4103);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Starts a search for a new keyword sent by MainTabSearchFragment. Pull-up is restored, the
     * list is emptied, and initData rebuilds the tabs and starts a first-tab search, which
     * replaces mSearchRequest so older replies are dropped.
     */
    @Override
    public void onSearchStart(String keyWords) {
        mRefreshableView.setMode(Mode.PULL_FROM_END);
        mKeyWords = keyWords;
        mCurrentCount = 20;
        if (mAdapter != null) {
            mAdapter.clear();
        }
        initData();
    }

    /**
     * A dialog that is already showing is reused with the new text, so back-to-back loads open
     * only one dialog. Otherwise any old reference is dropped and a new dialog is shown on the
     * current activity.
     */
    public void showLoadingDlg(String text) {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.setLoadText(text);
            return;
        }
        dismissLoadingDlg();
        mLoadingDlg = new LoadingDialog(getActivity());
        mLoadingDlg.setLoadText(text);
        mLoadingDlg.show();
    }

    /**
     * Only a showing dialog is dismissed and forgotten. With none showing, this does nothing, so
     * the reply handler and onDestroy can both call it.
     */
    public void dismissLoadingDlg() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            L.e("dismissLoadingDlg");
            mLoadingDlg.dismiss();
            mLoadingDlg = null;
        }

    }
}
