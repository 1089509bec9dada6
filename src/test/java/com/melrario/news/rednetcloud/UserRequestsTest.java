/*
 * Runs requests that need a signed-in user and checks either what the server stored for that user
 * or what it returned. The share test reads the recorded share log and the user's initial area
 * back from the server; the breaking-news test signs in as the owner of the first breaking-news
 * record, so that the user's own list cannot be empty.
 */
package com.melrario.news.rednetcloud;

import cn.melrario.redcloud.common.model.app.BreakingNewsVo;

import com.alibaba.fastjson.JSONObject;
import com.melrario.news.AppTestSupport;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryBreakingNewsListRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudShareLogRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUpdateInitAreaRequest;

import org.junit.Test;

import static org.junit.Assert.*;

/** Requests of a signed-in user no screen test runs: share log, area, breaking news. */
public class UserRequestsTest extends AppTestSupport {

    @Test
    public void shareLogAndInitAreaAreStored() throws Exception {
        signIn(7005);
        MelrarioCloudShareLogRequest share = run(new MelrarioCloudShareLogRequest(1001,
                MelrarioCloudShareLogRequest.NEWS_SHARE, MelrarioCloudShareLogRequest.SHARE_QQ));
        assertTrue(share.isOperationSuccess());
        assertTrue(share.getResult());
        JSONObject log = server.shareLogs().get(0);
        assertEquals(7005, log.getIntValue("userId"));
        // The NEWS_SHARE constant must arrive at the server as share type "CONTENT", and SHARE_QQ
        // as share mode "SHARE_QQ".
        assertEquals("CONTENT", log.getString("shareType"));
        assertEquals("SHARE_QQ", log.getString("shareMode"));

        assertTrue(run(new MelrarioCloudUpdateInitAreaRequest("1018001")).isOperationSuccess());
        // The server keeps the initial area per user id, here 7005.
        assertEquals("1018001", server.initArea(7005));
    }

    @Test
    public void breakingNewsOfAllOrOfTheUser() throws Exception {
        int owner = data("breakingNews").get(0).getIntValue("userId");
        signIn(owner);
        MelrarioCloudQueryBreakingNewsListRequest all = run(new MelrarioCloudQueryBreakingNewsListRequest(null, 2, null));
        assertTrue(all.isOperationSuccess());
        // With 2 as the second argument exactly two items come back, and the second is not newer
        // than the first, so equal times still pass.
        assertEquals(2, all.getBreakingNewsList().size());
        assertFalse(all.getBreakingNewsList().get(1).getCreatedTime().after(all.getBreakingNewsList().get(0).getCreatedTime()));

        // With 1 as the third argument every item returned must belong to the signed-in owner,
        // which the loop checks one by one.
        MelrarioCloudQueryBreakingNewsListRequest mine = run(new MelrarioCloudQueryBreakingNewsListRequest(null, 20, 1));
        assertFalse(mine.getBreakingNewsList().isEmpty());
        for (BreakingNewsVo vo : mine.getBreakingNewsList()) {
            assertEquals(Integer.valueOf(owner), vo.getUserId());
        }
    }
}
