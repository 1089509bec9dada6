/*
 * Runs the topic-name search for "夏汛" and checks that every result is a topic entry of topic 502;
 * the non-empty check comes first, so the loop cannot pass on an empty result.
 */
package com.melrario.news.rednetcloud;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppTestSupport;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSearchTopicListRequest;

import org.junit.Test;

import static org.junit.Assert.*;

/** The topic search, which no screen test runs. */
public class SearchRequestsTest extends AppTestSupport {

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
}
