/*
 * Search screen that keeps two fragments in R.id.content: NewsSearchFragment1 for history and hot
 * words, and NewsSearchFragment2_MainTab for results. A search from the keyboard or from a history
 * word goes through onSaveSearchKeyWords, which may save the word, fills the box and calls
 * startSearch. The first search hides the history fragment and adds the results fragment on the
 * back stack; later searches reuse it. The delete button pops that back stack to return to the
 * history view. History holds at most three words, stored through CacheUtils.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.fragment.NewsSearchFragment1;
import com.melrario.news.fragment.NewsSearchFragment2_MainTab;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.KeyBoardUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.nyrm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面(独立Activity，首页标题栏进入)
 * 检索历史和热词 NewsSearchFragment1，检索结果 NewsSearchFragment2_MainTab，共用 R.id.content
 * 检索历史与搜索页签 MainTabSearchFragment 共用同一个缓存 key
 */
public class NewsSearchActivity extends BaseCtrlActivity implements NewsSearchFragment1.NewsSearchKeyWordsListener {

    private static final String SP_MOST_RECENTLY_KEY_WORDS = "SP_MOST_RECENTLY_KEY_WORDS";
    private static final String NEWS_SEARCH_FRAGMENT1_TAG = "NEWS_SEARCH_FRAGMENT1_TAG";
    private static final String NEWS_SEARCH_FRAGMENT2_TAG = "NEWS_SEARCH_FRAGMENT2_TAG";

    private EditText mSearchBox;
    private View mDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_news_search);
        mSearchBox = (EditText) findViewById(R.id.search_box);
        mDelete = findViewById(R.id.delete);
        mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The empty check comes first, so any editor action on an empty box shows the
                // toast, not only the search key.
                String text = mSearchBox.getEditableText().toString();
                if (TextUtils.isEmpty(text)) {
                    T.showShort(AppContext.getInstance(), "搜索关键字不能为空", 2);
                    return false;
                }
                // Only the search action is consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Words typed here are saved to history before the search starts.
                    onSaveSearchKeyWords(text, true);
                    return true;
                }
                return false;
            }
        });
        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is shown only while the box has text.
                mDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box means there is nothing to clear and no results page to close.
                if (TextUtils.isEmpty(mSearchBox.getEditableText().toString())) {
                    return;
                }
                FragmentManager fm = getSupportFragmentManager();
                Fragment fragment2 = fm.findFragmentByTag(NEWS_SEARCH_FRAGMENT2_TAG);
                // Popping the back stack undoes the transaction from startSearch, which removes
                // the results and shows the history fragment again.
                if (fragment2 != null && fragment2.isVisible()) {
                    fm.popBackStack();
                }
                mSearchBox.setText("");
                KeyBoardUtils.openKeybord(mSearchBox, AppContext.getInstance());
            }
        });
        // 取消：关闭键盘并退出搜索
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybord(mSearchBox, AppContext.getInstance());
                finish();
            }
        });
        // 夜间模式：搜索栏配色与 MainTabSearchFragment 相同
        if ((boolean) SPUtils.get(AppContext.getInstance(), "isNight", false)) {
            findViewById(R.id.search_top_layout).setBackgroundResource(R.color.white_night);
            findViewById(R.id.search_edit_layout).setBackgroundResource(R.drawable.bg_voice_search_edit_night);
            findViewById(R.id.root_view).setBackgroundResource(R.color.coclor_f8f8f8_night);
            ((TextView) findViewById(R.id.cancel)).setTextColor(0xff898989);
            mSearchBox.setTextColor(0xff898989);
        }
        // After a rebuild the fragment manager restores the fragments itself; adding one again
        // would stack a second history fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, NewsSearchFragment1.newInstance(), NEWS_SEARCH_FRAGMENT1_TAG)
                    .commit();
        }
    }

    @Override
    public void onSaveSearchKeyWords(String selectedKeyWords, boolean save2Sp) {
        // 与 MainTabSearchFragment 相同：新词放最前，最多三条，重复的不再加入
        if (save2Sp) {
            // Example: history [a, b, c] with new word d gives [d, a, b]; if d is already in the
            // list the order is left unchanged; an empty or missing list becomes [d].
            List<String> keyWordsList = CacheUtils.getMostRecentlySearchWords(SP_MOST_RECENTLY_KEY_WORDS);
            if (keyWordsList == null || keyWordsList.isEmpty()) {
                keyWordsList = new ArrayList<String>(3);
                keyWordsList.add(selectedKeyWords);
            } else if (!keyWordsList.contains(selectedKeyWords)) {
                if (keyWordsList.size() >= 3) {
                    // Keeps the two newest words so that the new one makes three.
                    keyWordsList = keyWordsList.subList(0, 2);
                }
                keyWordsList.add(0, selectedKeyWords);
            }
            CacheUtils.putMostRecentlySearchWords(SP_MOST_RECENTLY_KEY_WORDS, keyWordsList);
        }
        mSearchBox.setText(selectedKeyWords);
        // Moves the cursor to the end of the text just set.
        mSearchBox.setSelection(mSearchBox.getText().length());
        startSearch(selectedKeyWords);
        KeyBoardUtils.closeKeybord(mSearchBox, AppContext.getInstance());
    }

    private void startSearch(String searchKeyWords) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment1 = fm.findFragmentByTag(NEWS_SEARCH_FRAGMENT1_TAG);
        Fragment fragment2 = fm.findFragmentByTag(NEWS_SEARCH_FRAGMENT2_TAG);
        // If neither fragment is visible, the search does nothing.
        if (fragment1 != null && fragment1.isVisible()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(fragment1);
            ft.add(R.id.content, NewsSearchFragment2_MainTab.newInstance(searchKeyWords), NEWS_SEARCH_FRAGMENT2_TAG);
            // Recorded on the back stack so that the delete button and system back return to the
            // history fragment.
            ft.addToBackStack(null);
            ft.commit();
        } else if (fragment2 != null && fragment2.isVisible()) {
            ((NewsSearchFragment2_MainTab) fragment2).onSearchStart(searchKeyWords);
        }
    }

    @Override
    public void clearSearchHistory() {
        CacheUtils.clearMostRecentlySearchWords(SP_MOST_RECENTLY_KEY_WORDS);
    }

    @Override
    public List<String> getSearchKeyWords() {
        List<String> keyWordsList = CacheUtils.getMostRecentlySearchWords(SP_MOST_RECENTLY_KEY_WORDS);
        // Callers get null rather than an empty list when there is no history.
        if (keyWordsList == null || keyWordsList.isEmpty()) {
            return null;
        }
        // Caps the result at three words even if more were stored.
        return keyWordsList.size() > 3 ? keyWordsList.subList(0, 3) : keyWordsList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the keyboard on exit, however the screen is closed.
        KeyBoardUtils.closeKeybord(mSearchBox, AppContext.getInstance());
    }
}
