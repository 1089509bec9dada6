/*
 * Builds the search landing screen: a list of past search keywords and a wrapped set of popular
 * keywords fetched in the background. The host activity supplies and clears the history through
 * NewsSearchKeyWordsListener, which onAttach requires, and taps on either kind of keyword go back
 * through that same listener. onCreateView finds the views, rebuilds the history and starts the
 * hot-word request on its own thread with mHandler as the reply target. It also shows the host's
 * loading dialog. The reply arrives on mHandler, which closes that dialog and fills the hot-word
 * area; onDestroy drops pending messages and the handler.
 */
package com.melrario.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.site.SiteSearchHot;

import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceSearchHotRequest;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.FlowLayout;
import com.melrario.nyrm.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewsSearchFragment1 extends Fragment {
    private NewsSearchKeyWordsListener mListener;
    private LinearLayout mSearchHistory;
    private TextView mClearHistory;
    private LayoutInflater mInflater;
    private FlowLayout mHotSearch;
    private View mDescription;
    private LinearLayout content_layout;
    private View search_hot_line;
    /**
     * Night flag read from preferences once per onCreateView; every later styling choice in this
     * class reads this field, not the preference.
     */
    private boolean isNight;

    /**
     * Host contract: getSearchKeyWords supplies the history list, clearSearchHistory wipes it, and
     * onSaveSearchKeyWords runs a search for a tapped keyword, with save2Sp false for history
     * entries and true for hot words.
     */
    public interface NewsSearchKeyWordsListener {
        void onSaveSearchKeyWords(String selectedKeyWords, boolean save2Sp);

        void clearSearchHistory();

        List<String> getSearchKeyWords();
    }

    public NewsSearchFragment1() {
    }

    public static NewsSearchFragment1 newInstance() {
        return new NewsSearchFragment1();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Activity activity = getActivity();
            // Replies that land after the host is gone or finishing are dropped, so the views and
            // the host dialog are not touched then.
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    // 热词查询结果
                    case 4118:
                        MelrarioCloudServiceSearchHotRequest request = (MelrarioCloudServiceSearchHotRequest) msg.obj;
                        handleHotSearch(request);
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater comes from the activity, not from the argument, and is kept for the history
        // and hot-word rows built later.
        mInflater = LayoutInflater.from(getActivity());
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight",false);
        View view = mInflater.inflate(R.layout.fragment_news_search1, container, false);
        // initView must run before initData, which fills mSearchHistory and toggles mClearHistory;
        // both lookups below must come before updateDayAndNight, which colours them.
        initView(view);
        content_layout = (LinearLayout) view.findViewById(R.id.content_layout);
        search_hot_line = view.findViewById(R.id.search_hot_line);
        initData();
        updateDayAndNight();
        return view;
    }


    /**
     * 夜间模式  白天模式
     */

    public void updateDayAndNight() {
        // Only night resources are applied; with the flag false nothing is set, so the day look is
        // whatever the layout declares, and views already tinted for night are not switched back.
        if(isNight){
            search_hot_line.setBackgroundResource(R.color.coclor_dddddd_night);
            content_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
            mClearHistory.setBackgroundResource(R.drawable.bg_news_search_clear_history_fff_night);
        }
    }

    private void initView(View view) {
        mSearchHistory = (LinearLayout) view.findViewById(R.id.search_history);
        mClearHistory = (TextView) view.findViewById(R.id.clear_history);
        mClearHistory.setVisibility(View.GONE);
        // Clearing empties the rows on screen and asks the host to clear its stored list; the host
        // is not read again, so the rows stay gone until initSearchHistory next runs.
        mClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 清空搜索历史数据
                mSearchHistory.removeAllViews();
                mListener.clearSearchHistory();
                mClearHistory.setVisibility(View.GONE);
            }
        });
        mHotSearch = (FlowLayout) view.findViewById(R.id.hot_search);
        // Hot words and the caption start empty and hidden, so nothing shows until a successful
        // reply with results arrives.
        mHotSearch.removeAllViews();
        mDescription = view.findViewById(R.id.description);
        mDescription.setVisibility(View.GONE);
    }

    private void initData() {
        initSearchHistory();

        MelrarioCloudServiceSearchHotRequest request = new MelrarioCloudServiceSearchHotRequest(10);
        request.setHandler(mHandler);
        // The result reaches the fragment only through the handler set above, so setHandler must
        // be called before the thread starts.
        new Thread(request).start();

        ((BaseCtrlActivity) getActivity()).showLoadingDlg("正在加载...");//添加等待

    }

    /**
     * 初始化搜索历史记录
     */
    private void initSearchHistory() {
        // Rebuilds from scratch on each call, so repeated calls from onHiddenChanged never
        // duplicate rows. For a host list of two keywords, two rows are added and the clear button
        // shows; for a null or empty list, no row is added and the button stays hidden.
        mSearchHistory.removeAllViews();
        List<String> searchKeyWords = mListener.getSearchKeyWords();
        boolean isShow;
        if (searchKeyWords != null && !searchKeyWords.isEmpty()) {
            for (final String keyWords : searchKeyWords) {
                View convertView = mInflater.inflate(R.layout.item_news_search_history, mSearchHistory, false);
                TextView mSearchLabel = (TextView) convertView.findViewById(R.id.search_label);
                View mLine = convertView.findViewById(R.id.search_history_line1);
                if(isNight){
                    convertView.setBackgroundResource(R.drawable.bg_news_search_history_night);
                    mSearchLabel.setTextColor(0xff898989);
                    mSearchLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_night_history),null,null,null);
                    mLine.setBackgroundResource(R.color.separator_line_color_night);
                }
                mSearchLabel.setText(keyWords);
                // The keyword is stored as the row tag and read back in the click handler, so each
                // row reports its own text.
                convertView.setTag(keyWords);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String selectedKeyWords = (String) view.getTag();
                        // Blank tags are ignored; history taps are forwarded with save2Sp false.
                        if (selectedKeyWords != null && !TextUtils.isEmpty(selectedKeyWords)) {
                            mListener.onSaveSearchKeyWords(selectedKeyWords, false);
                        }
                    }
                });
                mSearchHistory.addView(convertView);
            }
            isShow = true;
        } else {
            isShow = false;
        }
        mClearHistory.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a rebuild, which picks up keywords the host saved while
        // this fragment was hidden.
        if (!hidden) {
            initSearchHistory();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails at attach time with its own name
            // in the message, before any history lookup or tap uses it.
            mListener = (NewsSearchKeyWordsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement NewsSearchKeyWordsListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 处理热词查询结果
     */
    private void handleHotSearch(MelrarioCloudServiceSearchHotRequest request) {
        Activity activity = getActivity();
        // The dialog is closed before the success check, so a failed request closes it too; on
        // failure the hot-word area keeps its empty initial state.
        if (activity != null && !activity.isFinishing()) {
            ((BaseCtrlActivity) activity).dismissLoadingDlg();
            if (mHotSearch == null || request == null || !request.isOperationSuccess()) return;
            mHotSearch.removeAllViews();
            List<SiteSearchHot> result = request.getResult();
            if (result != null && !result.isEmpty()) {
                // The caption appears only when there is at least one hot word; an empty or null
                // result leaves it hidden.
                mDescription.setVisibility(View.VISIBLE);
                for (SiteSearchHot hot : result) {
                    TextView convertView = (TextView) mInflater.inflate(R.layout.item_news_search_text, mHotSearch, false);
                    if(isNight) {
                        convertView.setBackgroundResource(R.drawable.bg_news_search_clear_history_night);
                        convertView.setTextColor(0xff898989);
                    }
                    convertView.setText(hot.getHotWords());
                    convertView.setTag(hot.getHotWords());
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The analytics event is sent before the search is forwarded. Hot
                            // words are passed with save2Sp true and are not checked for
                            // blanks.
                            MobclickAgent.onEvent(getActivity(),"news_search_hot");
                            String hotKeyWords = (String) view.getTag();
                            mListener.onSaveSearchKeyWords(hotKeyWords, true);
                        }
                    });
                    mHotSearch.addView(convertView);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping every pending callback and message means a reply still in the queue is never
        // handled after destruction; the null check keeps a second pass from dereferencing the
        // cleared field.
        if (mHandler != null) {
            //移除消息
            mHandler.removeMessages(4165);
            //清空所有消息
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
