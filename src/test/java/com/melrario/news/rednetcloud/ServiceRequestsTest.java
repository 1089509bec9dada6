/*
 * Runs service requests through run() and compares their getters with server data or with what the
 * server recorded, including a request made while the server cannot be reached. The last test
 * starts a JDK HttpServer on the loopback address that answers each request with its own method
 * name, so HttpSender.get can be checked for sending GET.
 */
package com.melrario.news.rednetcloud;

import cn.melrario.redcloud.common.model.app.StartupPicVo;
import cn.melrario.redcloud.common.util.HttpSender;

import com.melrario.news.AppTestSupport;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryAreaRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSendModifyMobileSmsCodeRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSendPassportSmsCodeRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSendResetPasswordSmsCodeRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceCreateModeLogRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceGetAppUpdateInfoRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceQueryOpenPicListRequest;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.*;

/** Site and app requests, SMS codes, the message that still comes when the server can't be reached, and the sender's GET. */
public class ServiceRequestsTest extends AppTestSupport {

    @Test
    public void updateInfoAndOpenPicturesOfArea() throws Exception {
        MelrarioCloudServiceGetAppUpdateInfoRequest update = run(new MelrarioCloudServiceGetAppUpdateInfoRequest());
        assertTrue(update.isOperationSuccess());
        assertEquals(server.data().getJSONObject("updateInfo").getString("versionName"), update.getAppInfoResult().getVersionName());

        MelrarioCloudServiceQueryOpenPicListRequest pics = run(new MelrarioCloudServiceQueryOpenPicListRequest("1018001"));
        assertTrue(pics.isOperationSuccess());
        assertFalse(pics.getResult().isEmpty());
        for (StartupPicVo vo : pics.getResult()) {
            // Each picture's area code must be a leading part of the requested code, so pictures
            // of this area or of an area containing it pass.
            assertTrue("1018001".startsWith(vo.getAreaCode()));
        }
    }

    @Test
    public void modeLogIsStored() throws Exception {
        assertTrue(run(new MelrarioCloudServiceCreateModeLogRequest(2, "START_PIC", "click")).isOperationSuccess());
        // The log sent above must be the first one the server recorded, with its id and model type
        // stored as given.
        assertEquals(2, server.modeLogs().get(0).getIntValue("relevanceId"));
        assertEquals("START_PIC", server.modeLogs().get(0).getString("modelType"));
    }

    @Test
    public void smsCodesAreSent() throws Exception {
        MelrarioCloudSendModifyMobileSmsCodeRequest modify = run(new MelrarioCloudSendModifyMobileSmsCodeRequest("13800000000"));
        // The three SMS requests report success differently: a RESULT_OK result, a literal "1"
        // result, and isOperationSuccess, and two of them also return a token.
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
        // An unreachable server must give a failed request and a null result, not an exception out
        // of run.
        assertFalse(req.isOperationSuccess());
        assertNull(req.getResult());
    }

    @Test
    public void getIsSentAsGet() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            byte[] method = ex.getRequestMethod().getBytes("UTF-8");
            // The body length is sent in the headers before the bytes are written, and close ends
            // the exchange.
            ex.sendResponseHeaders(200, method.length);
            ex.getResponseBody().write(method);
            ex.close();
        });
        http.start();
        try {
            // The URL is built from the port actually bound, which getAddress reports after the
            // server is created.
            assertEquals("GET", new HttpSender("http://localhost:" + http.getAddress().getPort() + "/").get());
        } finally {
            // Stopping in finally frees the port even when the assertion fails; 0 means no wait
            // for exchanges still open.
            http.stop(0);
        }
    }
}
