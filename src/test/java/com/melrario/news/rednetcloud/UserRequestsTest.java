package com.melrario.news.rednetcloud;

import cn.melrario.redcloud.common.model.app.BreakingNewsVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;
import cn.melrario.redcloud.common.model.app.UserCollectionVo;

import com.alibaba.fastjson.JSONObject;
import com.melrario.news.AppTestSupport;
import com.melrario.news.rednetcloud.cloudsdk.MelraRioCloudGetHotSubUserChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudDeleteUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetAllUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserLikeRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryBreakingNewsListRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQuerySubContentListRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudShareLogRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUpdateInitAreaRequest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

/** Jobs of a signed-in user: collections, likes, subscriptions, logs, area, breaking news. */
public class UserRequestsTest extends AppTestSupport {

    private List<Integer> collectionIds() throws Exception {
        MelrarioCloudGetAllUserCollectionRequest all = run(new MelrarioCloudGetAllUserCollectionRequest());
        assertTrue(all.isOperationSuccess());
        List<Integer> ids = new ArrayList<Integer>();
        for (UserCollectionVo vo : all.getResult()) {
            assertEquals(content(vo.getContentId()).getString("title"), vo.getTitle());
            ids.add(vo.getContentId());
        }
        return ids;
    }

    @Test
    public void collectionsAfterInsertAndDelete() throws Exception {
        // without a user the server refuses, and the handler still hears of it
        assertFalse(run(new MelrarioCloudInsertUserCollectionRequest(1201)).isOperationSuccess());

        signIn(7002);
        assertTrue(collectionIds().isEmpty());
        assertTrue(run(new MelrarioCloudInsertUserCollectionRequest(1201)).getResult());
        assertTrue(run(new MelrarioCloudInsertUserCollectionRequest(1001)).getResult());
        assertFalse(run(new MelrarioCloudInsertUserCollectionRequest(1001)).getResult());
        assertEquals(java.util.Arrays.asList(1001, 1201), collectionIds());

        MelrarioCloudDeleteUserCollectionRequest delete = run(new MelrarioCloudDeleteUserCollectionRequest(1201));
        assertTrue(delete.isOperationSuccess());
        assertTrue(delete.getResult());
        assertEquals(Integer.valueOf(1201), delete.getDeleteId());
        assertFalse(run(new MelrarioCloudDeleteUserCollectionRequest(1201)).getResult());
        assertEquals(java.util.Arrays.asList(1001), collectionIds());
    }

    @Test
    public void likeCountsOncePerUser() throws Exception {
        signIn(7003);
        MelrarioCloudInsertUserLikeRequest like = run(new MelrarioCloudInsertUserLikeRequest(1001, 101));
        assertTrue(like.isOperationSuccess());
        assertTrue(like.getResult());
        assertFalse(run(new MelrarioCloudInsertUserLikeRequest(1001, 101)).getResult());
    }

    @Test
    public void hotChannelsLeaveOutSubscribedOnes() throws Exception {
        signIn(7004);
        int subscribedId = data("userChannels").get(0).getIntValue("channelId");
        MelrarioCloudInsertUserChannelRequest insert = run(new MelrarioCloudInsertUserChannelRequest(subscribedId));
        assertTrue(insert.isOperationSuccess());
        assertEquals(Integer.valueOf(subscribedId), insert.getChannelID());

        // the feed holds the subscribed account's items only, its hot row leaves that account out
        MelrarioCloudQuerySubContentListRequest feed = run(new MelrarioCloudQuerySubContentListRequest(null, 20));
        assertTrue(feed.isOperationSuccess());
        int expected = 0;
        for (JSONObject c : data("contents")) {
            if (c.getIntValue("channelId") == subscribedId) {
                expected++;
            }
        }
        assertEquals(expected, feed.getDigestList().size());
        for (ContentDigestVo vo : feed.getDigestList()) {
            assertEquals(subscribedId, content(vo.getContentId()).getIntValue("channelId"));
        }
        Set<Integer> seen = new HashSet<Integer>();
        for (UserChannelVo vo : feed.getHotChannel()) {
            assertTrue(seen.add(vo.getChannelId()));
        }

        // "换一批": further batches go on through the accounts not subscribed, never the subscribed one
        for (int i = 0; i < 2; i++) {
            MelraRioCloudGetHotSubUserChannelRequest hot = run(new MelraRioCloudGetHotSubUserChannelRequest(7004));
            assertTrue(hot.isOperationSuccess());
            for (UserChannelVo vo : hot.getResult()) {
                assertNotEquals(subscribedId, vo.getChannelId().intValue());
                assertEquals("0", vo.getStatus());
                seen.add(vo.getChannelId());
            }
        }
        assertEquals(data("userChannels").size() - 1, seen.size());
    }

    @Test
    public void shareLogAndInitAreaAreStored() throws Exception {
        signIn(7005);
        MelrarioCloudShareLogRequest share = run(new MelrarioCloudShareLogRequest(1001,
                MelrarioCloudShareLogRequest.NEWS_SHARE, MelrarioCloudShareLogRequest.SHARE_QQ));
        assertTrue(share.isOperationSuccess());
        assertTrue(share.getResult());
        JSONObject log = server.shareLogs().get(0);
        assertEquals(7005, log.getIntValue("userId"));
        assertEquals("CONTENT", log.getString("shareType"));
        assertEquals("SHARE_QQ", log.getString("shareMode"));

        assertTrue(run(new MelrarioCloudUpdateInitAreaRequest("1018001")).isOperationSuccess());
        assertEquals("1018001", server.initArea(7005));
    }

    @Test
    public void breakingNewsOfAllOrOfTheUser() throws Exception {
        int owner = data("breakingNews").get(0).getIntValue("userId");
        signIn(owner);
        MelrarioCloudQueryBreakingNewsListRequest all = run(new MelrarioCloudQueryBreakingNewsListRequest(null, 2, null));
        assertTrue(all.isOperationSuccess());
        assertEquals(2, all.getContentDigestVos().size());
        assertFalse(all.getContentDigestVos().get(1).getCreatedTime().after(all.getContentDigestVos().get(0).getCreatedTime()));

        MelrarioCloudQueryBreakingNewsListRequest mine = run(new MelrarioCloudQueryBreakingNewsListRequest(null, 20, 1));
        assertFalse(mine.getContentDigestVos().isEmpty());
        for (BreakingNewsVo vo : mine.getContentDigestVos()) {
            assertEquals(Integer.valueOf(owner), vo.getUserId());
        }
    }
}
