/*
 * Checks feed, topic, push and channel-word requests against expectations computed from the same
 * JSON data the server holds. expectedIds filters the contents items either by push flag or by
 * channel with banners left out, and newestFirst sorts them and returns their ids. ids turns a
 * request's results into the same form, so results and expectations compare as ordered lists.
 */
package com.melrario.news.rednetcloud;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.alibaba.fastjson.JSONObject;
import com.melrario.news.AppTestSupport;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryChannelWordsRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryListByTopicRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryPushContentListRequest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** Channel, feed and detail requests. */
public class ContentRequestsTest extends AppTestSupport {

    /** Ids of the non-banner items of these channels (or pushed items), newest first, as the data has them. */
    private List<Integer> expectedIds(List<Integer> channels, boolean pushed) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject c : data("contents")) {
            // In push mode the channel list is never read, which is why null can be passed below;
            // getIntValue gives 0 for a missing flag, so an item without a banner field counts as
            // a non-banner item.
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
            // y is compared with x so that greater sortDate strings come first; on equal dates the
            // larger contentId goes first, for example ids 7 and 9 give 9, 7.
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
    public void listByTopicGivesTopicAndMembers() throws Exception {
        MelrarioCloudQueryListByTopicRequest req = run(new MelrarioCloudQueryListByTopicRequest(501));
        assertTrue(req.isOperationSuccess());
        assertEquals("春耕时节", req.getTopicInfo().getTopicName());
        List<JSONObject> members = new ArrayList<JSONObject>();
        for (JSONObject c : data("contents")) {
            // Members are the items of topic 501 without the topic flag, so the topic's own entry
            // is left out.
            if (c.getIntValue("topicId") == 501 && c.getIntValue("topicFlag") != 1) {
                members.add(c);
            }
        }
        assertEquals(newestFirst(members), ids(req.getTopicNewsList("501")));
    }

    @Test
    public void pushContentAndChannelWords() throws Exception {
        MelrarioCloudQueryPushContentListRequest push = run(new MelrarioCloudQueryPushContentListRequest(null, 1));
        assertTrue(push.isOperationSuccess());
        // The push request's banner list must hold every pushed item, in newest-first order.
        assertEquals(expectedIds(null, true), ids(push.getBannerList()));

        MelrarioCloudQueryChannelWordsRequest words = run(new MelrarioCloudQueryChannelWordsRequest(15703));
        assertTrue(words.isOperationSuccess());
        List<String> expected = new ArrayList<String>();
        for (JSONObject w : data("channelWords")) {
            if (w.getIntValue("channelId") == 15703) {
                expected.add(w.getString("words"));
            }
        }
        // Only the count and the first word are compared, so the order of the remaining words is
        // not checked.
        assertEquals(expected.size(), words.getChannelWordsResponse().size());
        assertEquals(expected.get(0), words.getChannelWordsResponse().get(0).getWords());
        // The top image is looked up in the data by the channel id as a string key.
        assertEquals(server.data().getJSONObject("channelTopImgs").getString("15703"), words.getChannelTopImg());
    }
}
