/*
 * Hosts a search screen whose R.id.content area switches between two child fragments: a history
 * and suggestion panel, added once when the screen is first built, and a result panel stacked over
 * it on the back stack when a search begins. Keywords arrive either from the keyboard's search
 * action or from the first panel through the NewsSearchKeyWordsListener callbacks. Both paths meet
 * in onSaveSearchKeyWords, which records the word, fills the box and calls startSearch.
 * startSearch either swaps the panels or hands the word to the result panel already showing. Night
 * mode is read from shared preferences when the view is made and recolors the header.
 */
package com.melrario.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.KeyBoardUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.nyrm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 改版后的检索界面容器
 * 内嵌两个面版，一个是检索历史和检索记录界面 NewsSearchFragment1
 * 一个是检索结果显示界面  NewsSearchFragment2
 * 每个面版以一个独立的Fragment来实现
 * <p/>
 */
public class MainTabSearchFragment extends BaseCtrlFragment implements NewsSearchFragment1_MainTab.NewsSearchKeyWordsListener {
    private static final String TAG = "MainTabSearchFragment";

    /**
     * Cache key under which the recent keywords are stored, newest first.
     */
    private static final String SP_MOST_RECENTLY_KEY_WORDS = "SP_MOST_RECENTLY_KEY_WORDS";

    /**
     * Later methods find each panel in the child fragment manager by these tags; startSearch and
     * the delete button use them to tell which panel is visible.
     */
    private static final String NEWS_SEARCH_FRAGMENT1_TAG = "NEWS_SEARCH_FRAGMENT1_TAG";
    private static final String NEWS_SEARCH_FRAGMENT2_TAG = "NEWS_SEARCH_FRAGMENT2_TAG";

    private View mRootView;

    private EditText mSearchBox;

    private ImageView mDelete;
    private View mCancel;

    private LinearLayout search_edit_layout, search_top_layout;

    private View search_activity_top_line;

    private RelativeLayout content, search_title_bg;

    private FrameLayout root_view;
    /**
     * Night-mode flag, read once per view creation.
     */
    private boolean isNight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        L.i(TAG, "onCreateView");

        mRootView = inflater.inflate(R.layout.main_tab_news_search, container, false);
        // The flag is read before any view is bound, but updateDayAndNight runs only after
        // initView and the lookups below, because it dereferences all those views.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        initView(savedInstanceState);
        search_top_layout = (LinearLayout) mRootView.findViewById(R.id.search_top_layout);
        search_edit_layout = (LinearLayout) mRootView.findViewById(R.id.search_edit_layout);
        search_activity_top_line = mRootView.findViewById(R.id.search_activity_top_line);
        content = (RelativeLayout) mRootView.findViewById(R.id.content);
        root_view = (FrameLayout) mRootView.findViewById(R.id.root_view);
        search_title_bg = (RelativeLayout) mRootView.findViewById(R.id.search_title_bg);
        updateDayAndNight();
        // The height is adjusted only when the layout contains the title background.
        if (null != search_title_bg) {
            AppUtils.setViewHeight(search_title_bg, getActivity());
        }
        return mRootView;
    }

    /**
     * Only the night branch recolors views; the day look comes from the layout itself. mCancel is
     * cast to TextView, so R.id.cancel must be a TextView.
     */
    public void updateDayAndNight() {
        if (isNight) {
            setAppScreenBrightness(1);
            search_top_layout.setBackgroundResource(R.color.white_night);
            search_edit_layout.setBackgroundResource(R.drawable.bg_voice_search_edit_night);
            ((TextView) mCancel).setTextColor(0xff898989);
            search_activity_top_line.setBackgroundResource(R.color.separator_line_color_night);
            mSearchBox.setTextColor(0xff898989);
            content.setBackgroundResource(R.color.white_night);
            root_view.setBackgroundResource(R.color.coclor_f8f8f8_night);
            mDelete.setImageResource(R.drawable.btn_delete_night_normal);

        } else {
            setAppScreenBrightness(0);
        }
    }

    protected void initView(Bundle savedState) {
        mSearchBox = (EditText) mRootView.findViewById(R.id.search_box);
        mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the editor action; returning false lets the editor apply
                // its default handling, which happens for empty input and for actions other than
                // search.
                boolean isSave = false;
                String text = mSearchBox.getEditableText().toString();
                // Any action with an empty box shows the toast; with text, only IME_ACTION_SEARCH
                // starts a search.
                if (null != text && !TextUtils.isEmpty(text)) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        KeyBoardUtils.closeKeybord(mSearchBox, AppContext.getInstance());
                        isSave = true;
                        onSaveSearchKeyWords(text, isSave);
                    }
                } else {
                    T.showShort(AppContext.getInstance(), "搜索关键字不能为空", 2);
                    return false;
                }

                return isSave;

            }
        });
        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is shown only while the box holds at least one character.
                if (s.length() > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mCancel = mRootView.findViewById(R.id.cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the keyboard; the text and the visible panel stay as they are.
                KeyBoardUtils.closeKeybord(mSearchBox, AppContext.getInstance());
            }
        });
        mDelete = (ImageView) mRootView.findViewById(R.id.delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mSearchBox.getEditableText().toString();
                // With an empty box the tap does nothing. Otherwise, if the result panel is
                // showing, popping the back stack undoes the transaction from startSearch and
                // brings the history panel back, and then the box is cleared and the keyboard
                // reopened.
                if (null != text && !TextUtils.isEmpty(text)) {
                    FragmentManager fm = getChildFragmentManager();
                    Fragment fragment2 = fm.findFragmentByTag(NEWS_SEARCH_FRAGMENT2_TAG);
                    if (fragment2 != null && fragment2.isVisible()) {
                        fm.popBackStack();
                    }
                    mSearchBox.setText("");
                    KeyBoardUtils.openKeybord(mSearchBox, AppContext.getInstance());
                }

            }
        });
        // After recreation the child manager restores its own fragments, so adding the history
        // panel again would put a second copy in the container.
        if (savedState == null && getChildFragmentManager().findFragmentById(R.id.content) == null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.content, new NewsSearchFragment1_MainTab(), NEWS_SEARCH_FRAGMENT1_TAG);
            ft.commit();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard so it does not stay open after the screen is gone.
        KeyBoardUtils.closeKeybord(mSearchBox, AppContext.getInstance());
    }

    @Override
    public void onSaveSearchKeyWords(String searchKeyWords, boolean save2Sp) {
        // Keyboard searches and hot-word taps reach this with save2Sp true, history taps with
        // false.
        if (save2Sp) {
            // History holds at most three words, newest first. For example, stored [a, b, c] with
            // new word d gives subList [a, b], then d goes in front, so [d, a, b] is saved. A word
            // already present, such as b, leaves the list and its order unchanged, though the
            // search still runs.
            List<String> keyWordsList = CacheUtils.getMostRecentlySearchWords(SP_MOST_RECENTLY_KEY_WORDS);
            if (null != keyWordsList && !keyWordsList.isEmpty()) {
                boolean isDuplicate = false;
                for (String word : keyWordsList) {
                    if (word.equals(searchKeyWords)) {
                        isDuplicate = true;
                    }
                }
                if (!isDuplicate) {
                    if (keyWordsList.size() >= 3) {
                        keyWordsList = keyWordsList.subList(0, 2);
                    }
                    keyWordsList.add(0, searchKeyWords);
                }
            } else {
                // With no stored history the list starts with just this word.
                keyWordsList = new ArrayList<String>(3);
                keyWordsList.add(searchKeyWords);
            }
            CacheUtils.putMostRecentlySearchWords(SP_MOST_RECENTLY_KEY_WORDS, keyWordsList);
        }

        // The box shows the keyword with the cursor at its end, so a history or hot-word tap looks
        // the same as typed input.
        mSearchBox.setText(searchKeyWords);
        mSearchBox.setSelection(mSearchBox.getText().length());
        startSearch(searchKeyWords);
        KeyBoardUtils.closeKeybord(mSearchBox, AppContext.getInstance());
    }

    /**
     * 关键词检索，通过关键词进行检索
     *
     * @param searchKeyWords 关键词字符串
     */
    private void startSearch(String searchKeyWords) {
        // Panels are looked up by tag, so these tags must match the ones used when the panels were
        // added.
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment1 = fm.findFragmentByTag(NEWS_SEARCH_FRAGMENT1_TAG);
        Fragment fragment2 = fm.findFragmentByTag(NEWS_SEARCH_FRAGMENT2_TAG);
        //将检索历史和检索搜索界面fragment放入FragmentManger中
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // When history is showing, it is hidden rather than removed, and the result panel is added
        // on the back stack, so a pop restores history with its state. When results are already
        // showing, the word goes to that panel instead of a new one. If neither panel is visible,
        // the call does nothing.
        if (fragment1 != null && fragment1.isVisible()) {
            ft.hide(fragment1);
            ft.add(R.id.content, NewsSearchFragment2_MainTab.newInstance(searchKeyWords), NEWS_SEARCH_FRAGMENT2_TAG);
            ft.addToBackStack(null);
            ft.commit();
        } else if (fragment2 != null && fragment2.isVisible()) {
            // The result panel must implement NewsSearchStartListener; a failed cast or an error
            // inside onSearchStart is printed and ignored.
            try {
                ((NewsSearchStartListener) fragment2).onSearchStart(searchKeyWords);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns up to the first three stored words, or null rather than an empty list when nothing
     * is stored.
     */
    @Override
    public List<String> getSearchKeyWords() {
        List<String> keyWordsList = CacheUtils.getMostRecentlySearchWords(SP_MOST_RECENTLY_KEY_WORDS);
        if (null != keyWordsList && !keyWordsList.isEmpty()) {
            if (keyWordsList.size() >= 3) {
                keyWordsList = keyWordsList.subList(0, 3);
            }
            return keyWordsList;
        }
        return null;
    }

    @Override
    public void clearSearchHistory() {
        // Removes the whole stored keyword list.
        CacheUtils.clearMostRecentlySearchWords(SP_MOST_RECENTLY_KEY_WORDS);
    }

    public void setAppScreenBrightness(int level) {
    }

    /**
     * startSearch casts the visible result panel to this type so it can rerun a search in place
     * with a new keyword.
     */
    public interface NewsSearchStartListener {
        /**
         * 检索开始
         *
         * @param searchKeyWords 检索的关键字
         */
        void onSearchStart(String searchKeyWords);
    }
}
