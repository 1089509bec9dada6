package com.melrario.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.stub.server.NewsServer;

import com.alibaba.fastjson.JSONObject;
import com.melrario.news.bean.User;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.SPUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server stand-in started in-process for each test (the app finds it through
 * melrario.api.url), a user stored as a sign-in would leave it, requests run as the screens run them (a thread
 * reporting to a main-looper handler) and waiting for them while the main looper runs, and the screens' plumbing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected NewsServer server;

    @Before
    public void startServer() throws Exception {
        server = NewsServer.start(0);
        serverReachable();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(JsonClient.URL_PROPERTY);
    }

    /** Points the app at a port where nothing listens, until {@link #serverReachable()}. */
    protected static void serverUnreachable() {
        System.setProperty(JsonClient.URL_PROPERTY, "http://localhost:1");
    }

    protected void serverReachable() {
        System.setProperty(JsonClient.URL_PROPERTY, server.getUrl());
    }

    /** Stores a user as a sign-in would: UserManager row, SP login_status and user_token. */
    protected static void signIn(int userId) {
        AppContext app = AppContext.getInstance();
        UserManager.getInstance(app.getDatabaseHelper()).saveUserInfo(new User(String.valueOf(userId), "tester", "tok" + userId));
        SPUtils.put(app, "login_status", true);
        SPUtils.put(app, "user_token", "tok" + userId);
    }

    /** The active network as ConnectivityManager reports it; a negative type means none. */
    protected static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    // ------------------------------------------------------------------ waiting

    /** Runs what the main looper has due. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the request threads answer and the main looper handle their replies until done holds (10 s at most). */
    protected void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            sleep(20);
        }
        idle();
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets a second load (one a screen starts again on resume or by auto refresh) land too. */
    protected void settle() {
        for (int i = 0; i < 15; i++) {
            idle();
            sleep(20);
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    // ------------------------------------------------------------------ requests and the stand-in's data

    /** Runs the request as a screen does and checks the message it posts (what = cmdType_, obj = request). */
    protected <T extends BaseMelrarioCloud> T run(T request) {
        final Message[] got = new Message[1];
        request.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        });
        new Thread(request).start();
        waitFor(() -> got[0] != null);
        assertSame(request, got[0].obj);
        assertEquals(cmdType(request), got[0].what);
        return request;
    }

    /** The request's protected cmdType_, the code its callers' handlers test. */
    private static int cmdType(BaseMelrarioCloud request) {
        try {
            Field field = BaseMelrarioCloud.class.getDeclaredField("cmdType_");
            field.setAccessible(true);
            return field.getInt(request);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The stand-in's own data, section by section. */
    protected List<JSONObject> data(String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : server.data().getJSONArray(key)) {
            list.add((JSONObject) o);
        }
        return list;
    }

    // ------------------------------------------------------------------ screens

    /** Opens a detail screen on the item whose id it gets under news_detail. */
    protected static <T extends Activity> T open(Class<T> screen, String id) {
        Intent intent = new Intent(AppContext.getInstance(), screen).putExtra("news_detail", id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Shows the fragment in a new activity. */
    protected <F extends Fragment> F show(F fragment) {
        return add(Robolectric.buildActivity(FragmentActivity.class).setup().get(), fragment);
    }

    protected <F extends Fragment> F add(FragmentActivity host, F fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "tag").commitNow();
        idle();
        return fragment;
    }

    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The next screen started from here is this one; its intent. */
    protected static Intent assertStarted(Activity from, Class<?> screen) {
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next screen started from here is this one, given this news_detail extra. */
    protected static Intent assertStarted(Activity from, Class<?> screen, String newsDetail) {
        Intent intent = assertStarted(from, screen);
        assertEquals(newsDetail, intent.getStringExtra("news_detail"));
        return intent;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static List<String> tabTexts(SmartTabLayout tabs) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; tabs.getTabAt(i) != null; i++) {
            texts.add(((TextView) tabs.getTabAt(i)).getText().toString());
        }
        return texts;
    }

    /** Calls the page's jsBridge.postNotification(name, json) as the page's script does. */
    protected static void postToBridge(WebView web, String name, String json) {
        try {
            Object bridge = shadowOf(web).getJavascriptInterface("jsBridge");
            Method post = bridge.getClass().getMethod("postNotification", String.class, String.class);
            post.setAccessible(true);
            post.invoke(bridge, name, json);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
