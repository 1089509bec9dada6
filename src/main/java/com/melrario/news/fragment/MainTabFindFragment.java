/*
 * Shows a web page inside a tab fragment, built from a link passed in the fragment arguments.
 * onCreateView inflates the layout once and keeps it, then initView wires the error view and
 * progress bar, and initWebView configures the WebView and loads the link through loadUrl. loadUrl
 * adds client query parameters to links that match a listed prefix, and it stores a day URL and a
 * night URL. onResume compares the stored night setting with nightIndex, then either loads the
 * other URL or calls a page script. Pages call back through the jsBridge object, which opens links
 * in a detail activity or hands .apk links to the system.
 */
package com.melrario.news.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.activity.H5FindDetailActivity;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.database.UserManager;
import cn.melrario.redcloud.common.util.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.support.utils.WebViewUtils;
import com.melrario.nyrm.R;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:发现Fragment<br>
 */

public class MainTabFindFragment extends BaseCtrlFragment {

    /**
     * Link read from the arguments under "content_key"; the first load uses it, and a tap on the
     * error view loads it again.
     */
    private String findLink;
    private String tabName;
    private String mCommentId;
    private String mUserId;
    private String mAppVersion;
    private String mCommentType;
    private String nightFindUrl;
    private String dayFindUrl;
    /**
     * Share flag passed to the detail activity; postNotification resets it to "1" whenever a
     * request carries no shareFlag text.
     */
    private String mShareFlag = "1";

    private RelativeLayout find_title_bg;
    private TextView find_title_bg_tv;

    private View mView;
    private WebView mWebView;
    private View findError;
    private long timeout = 10000;
    private Timer timer;
    /**
     * A message whose what is 1 shows the error view; every other code only goes to the base
     * handler. The no-argument Handler binds to the looper of the thread that creates the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                findError.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };
    private ImageView mDefaultBackroundErrorImage;
    private ProgressBar mProgressBar;
    private LinearLayout drawer_layout;
    private String mH5link = "";
    private FragmentActivity activity;
    private boolean isNight;
    private int nightIndex = -1;//默认值-1,页面加载之后进行赋值1，0。在当前页，白天切换到夜间模式，赋值1，重置dom节点就能重新加载了。
    /**
     * Only onPageFinished sets this, and nothing here clears it, so after the first finished load
     * onResume may call the page script.
     */
    private boolean isFinished = false;

    @Override
    protected void initView(View view) {
        // Views are looked up in mView rather than the parameter; onCreateView passes mView
        // itself, so both are the same inflated layout.
        drawer_layout = (LinearLayout) mView.findViewById(R.id.drawer_layout);
        findError = mView.findViewById(R.id.find_error);
        mDefaultBackroundErrorImage = (ImageView) mView.findViewById(R.id.default_background_image_error);
        // tabName stays null when the fragment was created without arguments, and then the title
        // keeps its layout text.
        if (tabName != null && find_title_bg_tv != null) {
            find_title_bg_tv.setText(tabName);
        }
        initProgressBar();
        initWebView();
        // A tap retries findLink through loadUrl, so query parameters and the day or night choice
        // are built again, and the error view hides.
        findError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(findLink);
                findError.setVisibility(View.GONE);
            }
        });
        super.initView(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so findLink is already set when initWebView loads it.
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if (bundle != null) {
            findLink = bundle.getString("content_key");
            tabName = bundle.getString("content_name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The night setting is read before the first build so that the loadUrl call inside
        // initWebView picks the matching URL.
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        // The inflated view is cached, so a later onCreateView returns it without reloading the
        // page.
        if (mView == null) {
            mView = inflater.inflate(R.layout.activity_find, container, false);
            find_title_bg = (RelativeLayout) mView.findViewById(R.id.find_title_bg);
            find_title_bg_tv = (TextView) mView.findViewById(R.id.find_title_bg_tv);

            initView(mView);
            updateDayAndNight();
        }
        // The title height is adjusted on every call, including when the cached view is reused.
        if(find_title_bg != null){
            //设置顶部高度
            AppUtils.setViewHeight(find_title_bg, getActivity());
        }
        return mView;
    }

    /**
     * Runs at the start of every loadUrl. With no user the id becomes "", and from then on it
     * counts as filled.
     */
    public void initData() {
        activity = getActivity();
        // Filled only while null; once any value is stored, including "" or the tourist id, later
        // calls keep it.
        if (mUserId == null) {
            User user = Config.getInstance().getUser(activity);
            if (user != null) {
                mUserId = user.getUserId();
            } else {
                mUserId = "";
            }
        }
        if (mAppVersion == null) {
            mAppVersion = AppUtils.getVersionName(AppContext.getInstance());
        }
    }

    /**
     * 初始化进度条
     */
    private void initProgressBar() {
        // Range 0 to 100 matches the newProgress values WebChromeClient reports.
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }

    /**
     * 初始化webview
     */
    public void initWebView() {
        mWebView = (WebView) mView.findViewById(R.id.find_webview);
        //启用JS
        mWebView.getSettings().setJavaScriptEnabled(true);
        //启用缩放操作
        mWebView.getSettings().setSupportZoom(true);
        //开启dom存储
        mWebView.getSettings().setDomStorageEnabled(true);
        //设置cache的大小为8M
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = AppContext.getInstance().getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        //一个WebView是否应该访问文件数据
        mWebView.getSettings().setAllowFileAccess(true);
        //启用或禁用离线支持
        mWebView.getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //视屏直接在webview自动播放的问题
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        //安卓5.0https为http的时候还是报错，在原来的方法上设置访问混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //处理页面加载、错误处理
        mWebView.setWebViewClient(new WebViewClient() {

            // Returning true for every URL means the WebView does not follow a link itself. Links
            // ending in .apk go to an ACTION_VIEW intent; pages open other links through jsBridge.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page shows the progress bar and hides a previous error view.
                mProgressBar.setVisibility(View.VISIBLE);
                findError.setVisibility(View.GONE);
                // Each page start makes a new timer; the one before it is cancelled so its thread ends.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                isFinished = true;
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                findError.setVisibility(View.VISIBLE);
                T.showShort(getContext(), "加载失败，请检查网络", Toast.LENGTH_SHORT);
                L.d(description + "----------------------------by findView");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed image or script of the page leaves the page shown; only the page itself shows the error.
                if (!request.isForMainFrame()) {
                    return;
                }
                findError.setVisibility(View.VISIBLE);
                T.showShort(getContext(), "加载失败，请检查网络", Toast.LENGTH_SHORT);
                L.d(error.toString() + "----------------------------by findView");
            }

            // HTTP error responses are only logged; the error view stays hidden and the page is
            // shown as returned.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                L.d(errorResponse.toString() + "----------------------------by findView");
            }

            // Cancelling the handler refuses the load for any certificate error.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // Downloads are passed as ACTION_VIEW intents, so the system picks the app that handles
        // the file.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 下载apk
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(View.VISIBLE);
                // At 100 the bar hides even though the line above made it visible.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Page scripts reach FindWebInterface under the name jsBridge.
        mWebView.addJavascriptInterface(new FindWebInterface(), "jsBridge");
        WebViewUtils.addverifyWebInterface(mWebView,getActivity());

        // The load comes last, after every client and interface is installed, so the first page's
        // callbacks reach them.
        loadUrl(findLink);
    }

    /**
     * 加载url
     */
    private void loadUrl(String url) {
        // initData runs first so mUserId and mAppVersion are set before they go into the query.
        initData();
        try {
            if (url == null || TextUtils.isEmpty(url)) {
                return;
            } else {
                boolean is_valid_url_to_append_token = false;
                // Only URLs that begin with a prefix from Constant.VALID_MOMENT_URL_PREFIX get
                // parameters; any other URL is loaded as given, apart from the night flag.
                for (String s : Constant.VALID_MOMENT_URL_PREFIX) {
                    if (url.startsWith(s)) {
                        is_valid_url_to_append_token = true;
                        break;
                    }
                }
                if (is_valid_url_to_append_token) {
                    //默认游客身份
                    if (!(boolean) SPUtils.get(AppContext.getInstance(), "login_status", false)) {
                        mUserId = UserManager.TOURIST_ID;
                    }
                    if (-1 == url.indexOf("?")) {
                        if (mUserId != null && !TextUtils.isEmpty(mUserId)) {
                            url = url + "?ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID()
                                    + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        } else {
                            url = url + "?ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        }
                    } else {
                        if (mUserId != null && !TextUtils.isEmpty(mUserId)) {
                            url = url + "&ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID()
                                    + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        } else {
                            url = url + "&ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        }
                    }
                    //添加 js token
                    url = url + "&pptoken=" + (String) SPUtils.get(AppContext.getInstance(), "user_token","");

                }
                // Both variants are kept so onResume can switch modes without rebuilding
                // parameters.
                dayFindUrl = url;
                // Example: "x?a=1" gives "x?a=1&isNight=1"; a non-prefix "x" with no query gives
                // "x?isNight=1".
                nightFindUrl = dayFindUrl + (-1 == dayFindUrl.indexOf("?") ? "?" : "&") + "isNight=1";
                if (isNight) {
                    url = nightFindUrl;
                    nightIndex = 1;
                }else{
                    nightIndex = 0;
                }
                mWebView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //出现错误显示错误页面
            showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The setting is read again on every resume, so a mode change made on another screen is
        // picked up here.
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        updateDayAndNight();
        if (mWebView != null && getActivity() != null) {
            WebViewUtils.reSetWebView(getActivity(),mWebView);
        }
        // Four cases: if the mode matches the loaded variant, resetImgPosition runs once a page
        // has finished. Otherwise the other stored URL loads and nightIndex follows it. nightIndex
        // -1 means nothing has loaded, so no reload happens.
        if(isNight){
            if(nightIndex ==1){
                if(mWebView != null && isFinished){
                    mWebView.loadUrl("javascript:resetImgPosition()");//资讯模块重置dom节点(栏目落点定位)
                }
            }else{
                if(mWebView !=null && nightIndex != -1){
                    if(nightFindUrl!= null && !TextUtils.isEmpty(nightFindUrl)){
                        mWebView.loadUrl(nightFindUrl);
                        nightIndex = 1;
                    }
                }
            }
        }else{
            if(nightIndex == 0){
                if(mWebView != null && isFinished){
                    mWebView.loadUrl("javascript:resetImgPosition()");//资讯模块重置dom节点(栏目落点定位)
                }
            }else{
                if(mWebView !=null && nightIndex != -1){
                    if(dayFindUrl != null && !TextUtils.isEmpty(dayFindUrl)){
                        mWebView.loadUrl(dayFindUrl);
                        nightIndex = 0;
                    }
                }
            }
        }
    }

    public void updateDayAndNight() {
    }
    /**
     * Object exposed to page scripts. Its methods run on a WebView background thread, so
     * postNotification moves its work to the UI thread before it touches fields or starts
     * activities.
     */
    final class FindWebInterface {
        @JavascriptInterface
        public void postNotification(final String function, final String params) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the "openH5Link" function is handled; any other name is ignored.
                    if ("openH5Link".equals(function)) {
                        L.i(params);
                        try {
                            // params must be JSON with an h5Link key; otherwise the JSONException
                            // is logged and nothing opens.
                            JSONObject jsonObject = new JSONObject(params);
                            String h5link = jsonObject.getString("h5Link");
                            // shareFlag is read from the JSON when its text appears in params;
                            // otherwise the default "1" is used.
                            if (params.indexOf("shareFlag") > -1) {
                                mShareFlag = jsonObject.getString("shareFlag");
                            } else {
                                mShareFlag = "1";
                            }
                            mH5link = h5link;
                            // .apk links go to the system viewer; others open
                            // H5FindDetailActivity, where url and h5link carry the same link.
                            if(mH5link.endsWith(".apk")){
                                Uri uri = Uri.parse(mH5link);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(getContext(), H5FindDetailActivity.class);
                                intent.putExtra("url", h5link);
                                intent.putExtra("userid", mUserId);
                                intent.putExtra("version", mAppVersion);
                                intent.putExtra("h5link", mH5link);
                                intent.putExtra("shareFlag", mShareFlag);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        /**
         * With the annotation scripts can call toString too, and they get the fixed name
         * "FindWebInterface".
         */
        @Override
        @JavascriptInterface
        public String toString() {
            return "FindWebInterface";
        }
    }

}
