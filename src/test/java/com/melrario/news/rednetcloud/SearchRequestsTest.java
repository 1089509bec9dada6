package com.melrario.news.rednetcloud;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.alibaba.fastjson.JSONObject;
import com.melrario.news.AppTestSupport;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSearchContentListRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSearchSpecialListRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSearchTopicListRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceSearchHotRequest;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;

/** Search jobs: content by keyword and type, topics, hot words, subscription accounts. */
public class SearchRequestsTest extends AppTestSupport {

    private int countTitles(String word, int contentType) {
        int n = 0;
        for (JSONObject c : data("contents")) {
            if (c.getString("title").contains(word) && (contentType == 0 || c.getIntValue("contentType") == contentType)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void searchByKeywordAndTypeWithTotalCount() throws Exception {
        int total = countTitles("春耕", 0);
        assertTrue(total > 2);
        // type 1 (全部), two per page: the count is of all matches, the pages follow the date cursor
        MelrarioCloudSearchContentListRequest first = run(new MelrarioCloudSearchContentListRequest("春耕", null, 2, 1));
        assertTrue(first.isOperationSuccess());
        assertEquals(Integer.valueOf(total), first.getTotalCount());
        assertEquals(2, first.getResult().size());
        String cursor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(first.getResult().get(1).getSortDate());
        MelrarioCloudSearchContentListRequest rest = run(new MelrarioCloudSearchContentListRequest("春耕", cursor, 20, 1));
        assertEquals(total - 2, rest.getResult().size());
        Set<Integer> seen = new HashSet<Integer>();
        for (ContentDigestVo vo : first.getResult()) {
            seen.add(vo.getContentId());
        }
        for (ContentDigestVo vo : rest.getResult()) {
            assertTrue(vo.getTitle().contains("春耕"));
            assertTrue(seen.add(vo.getContentId()));
        }

        // type 3 (视频): only video items
        MelrarioCloudSearchContentListRequest video = run(new MelrarioCloudSearchContentListRequest("春耕", null, 20, 3));
        assertEquals(Integer.valueOf(countTitles("春耕", 3)), video.getTotalCount());
        for (ContentDigestVo vo : video.getResult()) {
            assertEquals(Integer.valueOf(3), vo.getContentType());
        }

        MelrarioCloudSearchContentListRequest none = run(new MelrarioCloudSearchContentListRequest("没有这个词", null, 20, 1));
        assertTrue(none.isOperationSuccess());
        assertEquals(Integer.valueOf(0), none.getTotalCount());
        assertTrue(none.getResult().isEmpty());
    }

    @Test
    public void searchTopicsByName() throws Exception {
        MelrarioCloudSearchTopicListRequest req = run(new MelrarioCloudSearchTopicListRequest("夏汛", null, 10));
        assertTrue(req.isOperationSuccess());
        assertFalse(req.getResult().isEmpty());
        for (ContentDigestVo vo : req.getResult()) {
            assertEquals(Integer.valueOf(1), vo.getTopicFlag());
            assertEquals(Integer.valueOf(502), vo.getTopicId());
        }
    }

    @Test
    public void hotWordsInSortOrder() throws Exception {
        MelrarioCloudServiceSearchHotRequest req = run(new MelrarioCloudServiceSearchHotRequest(3));
        assertTrue(req.isOperationSuccess());
        assertEquals(3, req.getResult().size());
        for (int i = 0; i < 3; i++) {
            for (JSONObject w : data("hotWords")) {
                if (w.getIntValue("sort") == i + 1) {
                    assertEquals(w.getString("hotWords"), req.getResult().get(i).getHotWords());
                }
            }
        }
    }

    @Test
    public void searchSubscriptionAccountsByName() throws Exception {
        signIn(7001);
        MelrarioCloudSearchSpecialListRequest req = run(new MelrarioCloudSearchSpecialListRequest(1, "号"));
        assertTrue(req.isOperationSuccess());
        assertEquals(data("userChannels").size(), req.getResult().size());
        for (UserChannelVo vo : req.getResult()) {
            assertTrue(vo.getChannelName().contains("号"));
            assertEquals("0", vo.getStatus());
            assertEquals(Integer.valueOf(7001), vo.getUserId());
        }
        assertTrue(run(new MelrarioCloudSearchSpecialListRequest(1, "城事")).getResult().size() == 1);
    }
}
