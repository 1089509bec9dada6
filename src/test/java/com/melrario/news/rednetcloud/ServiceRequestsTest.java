package com.melrario.news.rednetcloud;

import cn.melrario.redcloud.common.model.app.StartupPicVo;

import com.alibaba.fastjson.JSONObject;
import com.melrario.news.AppTestSupport;
import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryAreaRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSendModifyMobileSmsCodeRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSendPassportSmsCodeRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSendResetPasswordSmsCodeRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceCreateModeLogRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceGetAppConfigInfoRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceGetAppUpdateInfoRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceQueryOpenPicListRequest;
import com.melrario.news.support.utils.SPUtils;

import org.junit.Test;

import static org.junit.Assert.*;

/** Site and app jobs, SMS codes, and the message that still comes when the server can't be reached. */
public class ServiceRequestsTest extends AppTestSupport {

    @Test
    public void areasAsInTheData() throws Exception {
        MelrarioCloudQueryAreaRequest req = run(new MelrarioCloudQueryAreaRequest());
        assertTrue(req.isOperationSuccess());
        assertEquals(data("areas").size(), req.getResult().size());
        assertEquals(data("areas").get(0).getString("areaName"), req.getResult().get(0).getAreaName());
    }

    @Test
    public void appConfigGoesToPreferences() throws Exception {
        MelrarioCloudServiceGetAppConfigInfoRequest req = run(new MelrarioCloudServiceGetAppConfigInfoRequest());
        assertTrue(req.isOperationSuccess());
        JSONObject config = server.data().getJSONObject("appConfig");
        assertEquals(config.getJSONObject("topBgImg").getString("imgUrl"), req.getTopImgResult().getImgUrl());
        assertEquals(config.getJSONObject("suspensionConfig").getString("imgUrl"), req.getSuspensionConfigResult().get("imgUrl"));
        assertEquals(data("searchTypes").size(), req.getSearchTypeVos().size());

        AppContext app = AppContext.getInstance();
        req.getCommentState();
        req.getBreakPhone();
        assertEquals("1".equals(config.getString("appMyComment")), SPUtils.get(app, "my_comment_state", null));
        assertEquals(String.valueOf(config.getInteger("appBootCount")), SPUtils.get(app, "AppBootCount", ""));
        assertEquals(config.getString("breakingNewsPhone"), SPUtils.get(app, "breaking_phone", ""));
    }

    @Test
    public void updateInfoAndOpenPicturesOfArea() throws Exception {
        MelrarioCloudServiceGetAppUpdateInfoRequest update = run(new MelrarioCloudServiceGetAppUpdateInfoRequest());
        assertTrue(update.isOperationSuccess());
        assertEquals(server.data().getJSONObject("updateInfo").getString("versionName"), update.getAppInfoResult().getVersionName());

        MelrarioCloudServiceQueryOpenPicListRequest pics = run(new MelrarioCloudServiceQueryOpenPicListRequest("1018001"));
        assertTrue(pics.isOperationSuccess());
        assertFalse(pics.getResult().isEmpty());
        for (StartupPicVo vo : pics.getResult()) {
            assertTrue("1018001".startsWith(vo.getAreaCode()));
        }
    }

    @Test
    public void modeLogIsStored() throws Exception {
        assertTrue(run(new MelrarioCloudServiceCreateModeLogRequest(2, "START_PIC", "click")).isOperationSuccess());
        assertEquals(2, server.modeLogs().get(0).getIntValue("relevanceId"));
        assertEquals("START_PIC", server.modeLogs().get(0).getString("modelType"));
    }

    @Test
    public void smsCodesAreSent() throws Exception {
        MelrarioCloudSendModifyMobileSmsCodeRequest modify = run(new MelrarioCloudSendModifyMobileSmsCodeRequest("13800000000"));
        assertEquals(MelrarioCloudSendModifyMobileSmsCodeRequest.RESULT_OK, modify.getResult());
        assertFalse(modify.getSmsToken().isEmpty());
        assertEquals("1", run(new MelrarioCloudSendPassportSmsCodeRequest("13800000000")).getResult());
        MelrarioCloudSendResetPasswordSmsCodeRequest reset = run(new MelrarioCloudSendResetPasswordSmsCodeRequest("13800000000"));
        assertTrue(reset.isOperationSuccess());
        assertFalse(reset.getSmsToken().isEmpty());
    }

    @Test
    public void unreachableServerStillReportsFailure() throws Exception {
        serverUnreachable();
        MelrarioCloudQueryAreaRequest req = run(new MelrarioCloudQueryAreaRequest());
        assertFalse(req.isOperationSuccess());
        assertNull(req.getResult());
    }
}
