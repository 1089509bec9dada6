/*
 * Checks the discovery tab's WebView and the other web screens: the URL built from a link plus
 * user parameters and the night flag, the progress bar, the error view with tap-to-reload, the
 * openH5Link bridge call, H5FindDetailActivity, and the title and URL of WebViewActivity and
 * UserPrivacyActivity. Each test reads the WebView through Robolectric's shadow: getLastLoadedUrl
 * gives what was loaded, and the registered WebChromeClient and WebViewClient are called directly
 * to feed in progress and errors.
 */
package com.melrario.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.util.AESHelper;

import com.melrario.news.AppContext;
import com.melrario.news.AppTestSupport;
import com.melrario.news.activity.H5FindDetailActivity;
import com.melrario.news.activity.UserPrivacyActivity;
import com.melrario.news.activity.WebViewActivity;
import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.nyrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Discovery tab (MainTabFindFragment) and the web pages it and others open.
 */
public class FindPagesTest extends AppTestSupport {

    /**
     * DISCOVERY loads with no user parameters, while MOMENT gets them appended, so the two links
     * show both ways of building the URL.
     */
    private static final String DISCOVERY = "http://wap.portal.example/discovery/index.html";
    private static final String MOMENT = "http://moment.news.example/find/index.html";

    /**
     * content_key is the link to load and content_name the title shown above it.
     */
    private MainTabFindFragment openTab(String link) {
        MainTabFindFragment fragment = new MainTabFindFragment();
        Bundle args = new Bundle();
        args.putString("content_key", link);
        args.putString("content_name", "发现");
        fragment.setArguments(args);
        return show(fragment);
    }

    private static WebView webView(View root) {
        return (WebView) root.findViewById(R.id.find_webview);
    }

    @Test
    public void tabLoadsMomentPageWithUserParamsAndProgress() {
        // The stored token comes back as the pptoken parameter.
        SPUtils.put(AppContext.getInstance(), "user_token", "tok1");
        View root = openTab(MOMENT).getView();
        assertEquals("发现", text(root, R.id.find_title_bg_tv));
        // The parameters must appear in this exact order, since the whole URL is compared as one
        // string.
        String expected = MOMENT + "?ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID()
                + "&appversion=" + AppUtils.getVersionName(AppContext.getInstance())
                + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid()) + "&pptoken=tok1";
        assertEquals(expected, shadowOf(webView(root)).getLastLoadedUrl());

        ProgressBar bar = (ProgressBar) root.findViewById(R.id.progress_bar);
        // Calls the chrome client by hand: 40 shows the bar at 40, and 100 hides it.
        shadowOf(webView(root)).getWebChromeClient().onProgressChanged(webView(root), 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(webView(root)).getWebChromeClient().onProgressChanged(webView(root), 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void nightUrlStartsQueryWhenLinkHasNone() {
        SPUtils.put(AppContext.getInstance(), "isNight", true);
        // Night mode with no other parameters starts the query itself: "?isNight=1".
        assertEquals(DISCOVERY + "?isNight=1", shadowOf(webView(openTab(DISCOVERY).getView())).getLastLoadedUrl());
        String moment = shadowOf(webView(openTab(MOMENT).getView())).getLastLoadedUrl();
        // With user parameters present the night flag is added last, after "&".
        assertTrue(moment, moment.startsWith(MOMENT + "?ostype=android&"));
        assertTrue(moment, moment.endsWith("&isNight=1"));
    }

    @Test
    public void loadErrorShowsErrorViewAndTapReloads() {
        View root = openTab(DISCOVERY).getView();
        WebView web = webView(root);
        // Loading a blank page first changes the last loaded URL, so seeing DISCOVERY again after
        // the tap proves the tap reloaded it.
        web.loadUrl("about:blank");
        // The older error callback carries the failing URL directly.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", DISCOVERY);
        View error = root.findViewById(R.id.find_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());

        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(DISCOVERY, shadowOf(web).getLastLoadedUrl());
        // a failed image of the page leaves the page shown
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        // Uses the newer error callback, which takes a request and an error object.
        shadowOf(web).getWebViewClient().onReceivedError(web, image, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void bridgeOpenH5LinkOpensDetailOrSystemViewer() {
        MainTabFindFragment tab = openTab(DISCOVERY);
        WebView web = webView(tab.getView());
        // The bridge gets a JSON payload with the link and share flag.
        postToBridge(web, "openH5Link", "{\"h5Link\":\"http://moment.news.example/a.html\",\"shareFlag\":\"0\"}");
        Intent detail = assertStarted(tab.getActivity(), H5FindDetailActivity.class);
        assertEquals("http://moment.news.example/a.html", detail.getStringExtra("url"));
        assertEquals("http://moment.news.example/a.html", detail.getStringExtra("h5link"));
        assertEquals("0", detail.getStringExtra("shareFlag"));
        assertEquals(AppUtils.getVersionName(AppContext.getInstance()), detail.getStringExtra("version"));

        // A link to an .apk file goes to a plain ACTION_VIEW intent instead of the detail screen.
        postToBridge(web, "openH5Link", "{\"h5Link\":\"http://moment.news.example/app.apk\"}");
        Intent apk = next(tab.getActivity());
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals("http://moment.news.example/app.apk", apk.getDataString());
    }

    @Test
    public void h5DetailShowsItsLinkWithBackButton() {
        Intent intent = new Intent(AppContext.getInstance(), H5FindDetailActivity.class)
                .putExtra("url", "http://moment.news.example/a.html")
                .putExtra("h5link", "http://moment.news.example/a.html");
        Activity page = Robolectric.buildActivity(H5FindDetailActivity.class, intent).setup().get();
        assertEquals("http://moment.news.example/a.html",
                shadowOf((WebView) page.findViewById(R.id.find_webview)).getLastLoadedUrl());
        // The back control finishes the detail screen.
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void serviceInfoPagesShowTitleAndUrl() {
        // an H5 channel opened through IntentSelector.openSubColumn
        ChannelInfoVo channel = new ChannelInfoVo();
        // Channel type 2 is an H5 channel, so openSubColumn sends it to a web screen.
        channel.setChannelType(2);
        channel.setChannelName("活动");
        channel.setH5Link("http://moment.news.example/activity/index.html");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentSelector.openSubColumn(from, channel);
        Intent toWeb = assertStarted(from, WebViewActivity.class);
        // Builds the web screen from the captured intent and checks that it shows the channel name
        // and loads the channel's link.
        assertPage(Robolectric.buildActivity(WebViewActivity.class, toWeb).setup().get(), "活动", channel.getH5Link());

        // the user agreement, as the last guide page sends it
        ServiceInfoVo vo = new ServiceInfoVo();
        vo.setServiceName("用户协议及隐私政策");
        vo.setServiceUrl("http://moment.news.example/privacyPolicy/protocol.html");
        // The user agreement screen takes its title and URL from a ServiceInfoVo passed under
        // "news_detail".
        Intent toPrivacy = new Intent(AppContext.getInstance(), UserPrivacyActivity.class).putExtra("news_detail", vo);
        assertPage(Robolectric.buildActivity(UserPrivacyActivity.class, toPrivacy).setup().get(), vo.getServiceName(), vo.getServiceUrl());
    }

    /**
     * Both web screens share the title and WebView ids, so one check serves them.
     */
    private static void assertPage(Activity page, String title, String url) {
        assertEquals(title, text(page, R.id.find_title_bg_tv));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.find_webview)).getLastLoadedUrl());
    }
}
