package com.melrario.news.rednetcloud;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDetailVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.alibaba.fastjson.JSONObject;
import com.melrario.news.AppTestSupport;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryChannelWordsRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryContentDetailRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryIndexListRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryIndividuationRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryListByPidRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryListByTopicRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryPushContentListRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryVideoChannelRequest;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;

/** Channel, feed and detail jobs. */
public class ContentRequestsTest extends AppTestSupport {

    /** Ids of the non-banner items of these channels (or pushed items), newest first, as the data has them. */
    private List<Integer> expectedIds(List<Integer> channels, boolean pushed) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject c : data("contents")) {
            boolean in = pushed ? c.getIntValue("push") == 1
                    : channels.contains(c.getInteger("channelId")) && c.getIntValue("banner") != 1;
            if (in) {
                items.add(c);
            }
        }
        return newestFirst(items);
    }

    private static List<Integer> newestFirst(List<JSONObject> items) {
        Collections.sort(items, (x, y) -> {
            int d = y.getString("sortDate").compareTo(x.getString("sortDate"));
            return d != 0 ? d : y.getInteger("contentId") - x.getInteger("contentId");
        });
        List<Integer> ids = new ArrayList<Integer>();
        for (JSONObject c : items) {
            ids.add(c.getInteger("contentId"));
        }
        return ids;
    }

    private static List<Integer> ids(List<ContentDigestVo> list) {
        List<Integer> ids = new ArrayList<Integer>();
        for (ContentDigestVo vo : list) {
            ids.add(vo.getContentId());
        }
        return ids;
    }

    @Test
    public void videoChannelListsSubChannelsByPriority() throws Exception {
        MelrarioCloudQueryVideoChannelRequest req = run(new MelrarioCloudQueryVideoChannelRequest(15703));
        assertTrue(req.isOperationSuccess());
        List<JSONObject> subs = new ArrayList<JSONObject>();
        for (JSONObject c : data("channels")) {
            if (c.getIntValue("parentId") == 15703) {
                subs.add(c);
            }
        }
        Collections.sort(subs, (x, y) -> x.getInteger("priority") - y.getInteger("priority"));
        assertEquals(subs.size(), req.getResult().size());
        for (int i = 0; i < subs.size(); i++) {
            ChannelInfoVo vo = req.getResult().get(i);
            assertEquals(subs.get(i).getInteger("channelId"), vo.getChannelId());
            assertEquals(subs.get(i).getString("channelName"), vo.getChannelName());
            assertEquals(subs.get(i).getInteger("channelType"), vo.getChannelType());
        }
    }

    @Test
    public void individuationPagesByDateCursor() throws Exception {
        List<Integer> all = expectedIds(Arrays.asList(101), false);
        MelrarioCloudQueryIndividuationRequest first = run(new MelrarioCloudQueryIndividuationRequest(101, null, 5));
        assertTrue(first.isOperationSuccess());
        assertEquals(all.subList(0, 5), ids(first.getDigestList()));
        assertNotNull(first.getChannelList());

        Date last = first.getDigestList().get(4).getSortDate();
        String cursor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(last);
        MelrarioCloudQueryIndividuationRequest second = run(new MelrarioCloudQueryIndividuationRequest(101, cursor, 5));
        assertTrue(second.isOperationSuccess());
        for (ContentDigestVo vo : second.getDigestList()) {
            assertTrue(vo.getSortDate().before(last));
        }
        assertEquals(all.subList(5, 10), ids(second.getDigestList()));
        assertTrue(second.getBannerList().isEmpty());
    }

    @Test
    public void indexListOfAreaAddsItsSubChannel() throws Exception {
        MelrarioCloudQueryIndexListRequest req = run(new MelrarioCloudQueryIndexListRequest("71", "1018001", null, 20));
        assertTrue(req.isOperationSuccess());
        assertEquals(expectedIds(Arrays.asList(71, 7101), false), ids(req.getDigestListResponse()));
        for (JSONObject ext : data("channelExtAttrs")) {
            if (ext.getIntValue("channelId") == 71) {
                assertEquals(ext.getJSONObject("weatherInfo").getString("attrValue"), req.getWeatherInfo().getAttrValue());
            }
        }
    }

    @Test
    public void listByPidGivesParentAndCategoryLists() throws Exception {
        MelrarioCloudQueryListByPidRequest req = run(new MelrarioCloudQueryListByPidRequest(100, "refresh"));
        assertTrue(req.isOperationSuccess());
        assertEquals(Integer.valueOf(100), req.getSubColumnInfo().getChannelId());
        assertEquals("推荐", req.getSubColumnInfo().getChannelName());
        assertEquals(expectedIds(Arrays.asList(100), false), ids(req.getCategoryNewsList("100")));
        assertEquals("refresh", req.getOperationType());
    }

    @Test
    public void listByTopicGivesTopicAndMembers() throws Exception {
        MelrarioCloudQueryListByTopicRequest req = run(new MelrarioCloudQueryListByTopicRequest(501));
        assertTrue(req.isOperationSuccess());
        assertEquals("春耕时节", req.getTopicInfo().getTopicName());
        List<JSONObject> members = new ArrayList<JSONObject>();
        for (JSONObject c : data("contents")) {
            if (c.getIntValue("topicId") == 501 && c.getIntValue("topicFlag") != 1) {
                members.add(c);
            }
        }
        assertEquals(newestFirst(members), ids(req.getTopicNewsList("501")));
    }

    @Test
    public void contentDetailOfTopicItem() throws Exception {
        MelrarioCloudQueryContentDetailRequest req = run(new MelrarioCloudQueryContentDetailRequest(1201));
        assertTrue(req.isOperationSuccess());
        ContentDetailVo vo = req.getResult();
        assertEquals(content(1201).getString("title"), vo.getTitle());
        assertEquals(content(1201).getJSONObject("detail").getString("contentTex"), vo.getContentTex());
        assertEquals(Integer.valueOf(501), vo.getTopic().getId());
        assertFalse(ids(vo.getContentInfoList()).contains(1201));

        assertFalse(run(new MelrarioCloudQueryContentDetailRequest(999999)).isOperationSuccess());
    }

    @Test
    public void pushContentAndChannelWords() throws Exception {
        MelrarioCloudQueryPushContentListRequest push = run(new MelrarioCloudQueryPushContentListRequest(null, 1));
        assertTrue(push.isOperationSuccess());
        assertEquals(expectedIds(null, true), ids(push.getBannerList()));

        MelrarioCloudQueryChannelWordsRequest words = run(new MelrarioCloudQueryChannelWordsRequest(15703));
        assertTrue(words.isOperationSuccess());
        List<String> expected = new ArrayList<String>();
        for (JSONObject w : data("channelWords")) {
            if (w.getIntValue("channelId") == 15703) {
                expected.add(w.getString("words"));
            }
        }
        assertEquals(expected.size(), words.getChannelWordsResponse().size());
        assertEquals(expected.get(0), words.getChannelWordsResponse().get(0).getWords());
        assertEquals(server.data().getJSONObject("channelTopImgs").getString("15703"), words.getChannelTopImg());
    }
}
