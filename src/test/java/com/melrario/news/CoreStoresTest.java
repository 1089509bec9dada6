package com.melrario.news;

import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.database.UserManager;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CoreStoresTest {

    @Test
    public void searchHistoryIsMutableAndTakesSubList() {
        String key = "SP_MOST_RECENTLY_KEY_WORDS";
        assertNull(CacheUtils.getMostRecentlySearchWords(key));
        CacheUtils.putMostRecentlySearchWords(key, java.util.Arrays.asList("a", "b", "c"));

        // The search tab trims with subList and adds at the front, then stores the view.
        List<String> words = CacheUtils.getMostRecentlySearchWords(key).subList(0, 2);
        words.add(0, "d");
        CacheUtils.putMostRecentlySearchWords(key, words);
        assertEquals(java.util.Arrays.asList("d", "a", "b"), CacheUtils.getMostRecentlySearchWords(key));

        CacheUtils.clearMostRecentlySearchWords(key);
        assertNull(CacheUtils.getMostRecentlySearchWords(key));
    }

    @Test
    public void configGivesStoredUserOnlyWhenLoggedIn() {
        AppContext app = AppContext.getInstance();
        UserManager.getInstance(app.getDatabaseHelper()).saveUserInfo(new User("1001", "tester", "tok"));
        assertNull(Config.getInstance().getUser(app));

        SPUtils.put(app, "login_status", true);
        User user = Config.getInstance().getUser(app);
        assertEquals("1001", user.getUserId());
        assertEquals("tok", user.getToken());
    }
}
