package com.melrario.news.rednetcloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.melrario.stub.server.NewsServer;

import com.alibaba.fastjson.JSONObject;
import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.database.UserManager;
import com.melrario.news.support.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Starts the server stand-in in-process for each test and runs wrapper jobs the way the screens do:
 * setHandler(main-looper handler) + new Thread(request).start(), then waits for the handler's message.
 */
public abstract class CloudTestBase {
    protected NewsServer server;

    @Before
    public void startServer() throws Exception {
        server = NewsServer.start(0);
        System.setProperty("melrario.api.url", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("melrario.api.url");
    }

    /** Stores a user as a sign-in would: UserManager row, SP login_status and user_token. */
    protected void signIn(int userId) {
        AppContext app = AppContext.getInstance();
        UserManager.getInstance(app.getDatabaseHelper()).saveUserInfo(new User(String.valueOf(userId), "tester", "tok" + userId));
        SPUtils.put(app, "login_status", true);
        SPUtils.put(app, "user_token", "tok" + userId);
    }

    /** Runs the request as a screen does and checks the message it posts (what = cmdType_, obj = request). */
    protected <T extends BaseMelrarioCloud> T run(T request) throws InterruptedException {
        final Object[] got = new Object[2];
        request.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = msg.what;
                got[1] = msg.obj;
            }
        });
        new Thread(request).start();
        long end = System.currentTimeMillis() + 20000;
        while (got[1] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertSame(request, got[1]);
        assertEquals(request.cmdType_, got[0]);
        return request;
    }

    /** The stand-in's own data, section by section. */
    protected List<JSONObject> data(String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : server.data().getJSONArray(key)) {
            list.add((JSONObject) o);
        }
        return list;
    }

    protected JSONObject content(int contentId) {
        for (JSONObject c : data("contents")) {
            if (c.getIntValue("contentId") == contentId) {
                return c;
            }
        }
        return null;
    }
}
