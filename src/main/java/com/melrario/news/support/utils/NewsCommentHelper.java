/*
 * Connects the JavaScript of a comment page in a `WebView` to native `Callback` methods. The
 * constructor stores the activity, view and callback, then `init` enables JavaScript, turns off
 * caching and registers a `CommentInterface` as `jsBridge`. The page calls `postNotification(name,
 * json)`. The inner class moves that call onto the UI thread, parses the JSON and dispatches by
 * name, either to one `Callback` method or to a clipboard copy. Names it does not recognise are
 * ignored. A missing JSON key drops the notification after printing a stack trace.
 */
package com.melrario.news.support.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melrario.news.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用用于打开新闻评论H5的辅助类，
 */
public class NewsCommentHelper {

    public interface Callback {
        /**
         * 回调，对新闻做评论
         *
         * @param contentId      内容 ID
         * @param replyCommentId 被回复的评论 ID
         * @param replyUserId    被回复的评论者 ID
         * @param replyUserName  被回复的评论者用户名
         */
        void onCommentReply(String contentId, String replyCommentId, String replyUserId, String replyUserName);

        /**
         * 评论框是否隐藏
         *
         * @param isHidden  是否隐藏
         */
        void onCallReplyHidden(String isHidden);

        /**
         * 打开内容
         *
         * @param contentId   内容 ID
         * @param contentType 内容类型
         * @param specialType 特殊类型
         */
        void onCallContent(String contentId, String contentType, String specialType);

        /**
         * 回复评论
         *
         * @param contentId   内容 ID
         * @param replyId     评论 ID
         * @param replyUserId    评论者 ID
         * @param replyUserName  评论者用户名
         * @param commentText    评论的内容
         * @param commentType    评论的类型
         */
        void onCommentReplyByType(String contentId, String replyId, String replyUserId, String replyUserName, String commentText, String commentType);

        /**
         * 获取新闻内容时的数据初始化操作
         *
         * @param id        新闻 ID
         * @param displayModel  新闻类型
         */
        void onInitNews(String id, String displayModel);

    }

    private WebView mWebView;
    private Activity mActivity;
    private Callback mCallback;

    /**
     * `init()` reads all three fields, so it must run after they are assigned.
     */
    public NewsCommentHelper(Activity activity, WebView webview, Callback callback) {
        this.mActivity = activity;
        this.mWebView = webview;
        this.mCallback = callback;
        init();
    }

    /**
     * This instance is created lazily on first use and is separate from the instance registered
     * with the `WebView` in `init`.
     */
    private CommentInterface mCommentInterface;

    /**
     * Forwards to the same dispatch the page uses, so a call here behaves like a page notification
     * with the same name and JSON.
     */
    @JavascriptInterface
    public void postNotification(String name, String params) {
        if (mCommentInterface == null) {
            mCommentInterface = new CommentInterface();
        }
        mCommentInterface.postNotification(name, params);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // If either value is null, JavaScript stays off and no bridge is added, so the page can
        // never reach the callbacks.
        if (this.mActivity == null || this.mWebView == null) {
            return;
        }

        WebSettings ws = this.mWebView.getSettings();
        ws.setJavaScriptEnabled(true);// 打开JavaScript支持
        // With `LOAD_NO_CACHE` the comment page is fetched from the network on every load instead
        // of being served from the cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // `jsBridge` is the global name the page script calls, and only methods marked
        // `@JavascriptInterface` are reachable through it.
        this.mWebView.addJavascriptInterface(new CommentInterface(), "jsBridge");
    }


    /**
     * 获取H5中的js执行的数据，需要在UI线程里执行参数时间的回调
     */
    final class CommentInterface {
        public CommentInterface() {
        }

        /**
         * 在 UI 线程中分发 H5 的通知
         *
         * @param name   执行 UI 的方法名
         * @param json   json 格式的参数
         */
        @JavascriptInterface
        public void postNotification(final String name, final String json) {
            // The `WebView` invokes bridge methods on a background thread, so the work is posted
            // to the UI thread, where callbacks may safely touch views.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The constant comes first in each comparison, so a null `name` fails every
                    // check and is ignored.
                    if ("CallReply".equals(name)) {
                        // 新闻回复
                        try {
                            L.i(json);
                            JSONObject obj = new JSONObject(json);
                            // `getString` throws when a key is absent. For example,
                            // `{"contentId":"1"}` without `replyCommentId` jumps to the catch and
                            // no callback fires.
                            String contentId = obj.getString("contentId");
                            String parentId = obj.getString("replyCommentId");
                            String atUserId = obj.getString("replyUserId");
                            String atUserName = obj.getString("replyUserName");

                            // Only this branch logs a missing callback; the other branches skip it
                            // silently.
                            if (mCallback != null) {
                                mCallback.onCommentReply(contentId, parentId, atUserId, atUserName);
                            } else {
                                L.e("NewsCommentReply, null callback");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("CallReplyHidden".equals(name)) {
                        // 底部评论展开是否隐藏
                        try {
                            JSONObject obj = new JSONObject(json);
                            String hidden = obj.getString("isHidden");
                            if (mCallback != null)
                                mCallback.onCallReplyHidden(hidden);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("CallContent".equals(name)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            String contentId = obj.getString("contentId");
                            String contentType = obj.getString("contentType");
                            String specialType = obj.getString("specialType");
                            if (mCallback != null)
                                mCallback.onCallContent(contentId, contentType, specialType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("CallCopy".equals(name)) {
                        // 用于H5网页中的文本面复制
                        try {
                            JSONObject obj = new JSONObject(json);
                            String content = obj.getString("content");
                            // The clipboard comes from the application context rather than
                            // `mActivity`. The text is copied even when no callback was given.
                            ClipboardManager clipboard = (ClipboardManager) AppContext.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("CallReplyByType".equals(name)) {
                        try {
                            // This `return` leaves only `run()`, before any parsing, when there is
                            // no receiver.
                            if (mCallback == null) return;
                            JSONObject obj = new JSONObject(json);
                            String contentId = obj.getString("contentId");
                            String replyId = obj.getString("replyCommentId");
                            String replyUserId = obj.getString("replyUserId");
                            String replyUserName = obj.getString("replyUserName");
                            String commentText = obj.getString("replyCommentText");
                            String type = obj.getString("commentType");
                            mCallback.onCommentReplyByType(contentId, replyId, replyUserId, replyUserName, commentText, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("initNews".equals(name)) {
                        try {
                            if (mCallback == null) return;
                            JSONObject obj = new JSONObject(json);
                            String newsId = obj.getString("id");
                            // The page's `type` key is passed on as the `displayModel` argument of
                            // `onInitNews`.
                            String type = obj.getString("type");
                            L.i("initNews, id:" + newsId + " type:" + type);

                            mCallback.onInitNews(newsId, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        /**
         * Exposed to JavaScript, so the page gets this fixed label when it converts the bridge
         * object to a string.
         */
        @JavascriptInterface
        @Override
        public String toString() {
            return "CommentInterface";
        }
    }
}
