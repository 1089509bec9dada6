/*
 * Logs one share action. The constructor takes a content id, a share type and a share mode,
 * ExecuteTask sends them with the current user id, the app version and site id 174, and getResult
 * returns the reply's flag.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ContentDetailShareLogResquest;
import cn.melrario.redcloud.app.sdk.response.ContentDetailShareLogResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * 分享日志
 */
public class MelrarioCloudShareLogRequest extends BaseMelrarioCloud {
    /**
     * These constants are sent as plain strings. The last three send values that differ from their
     * names; for example, NEWS_SHARE sends "CONTENT".
     */
    public static final String SHARE_QQ= "SHARE_QQ";
    public static final String SHARE_WXP= "SHARE_WXP";
    public static final String SHARE_WXF= "SHARE_WXF";
    public static final String SHARE_WB= "SHARE_WB";
    public static final String NEWS_SHARE= "CONTENT";
    public static final String ACTIVITY_SHARE= "ACTIVITY";
    public static final String NEWS_TOPIC= "TOPIC";

    private Integer mId;
    private String mMode;
    private String mType;
    ContentDetailShareLogResponse response;
    /**
     * Argument order is id, type, mode. shareType goes to setShareType and shareMode to
     * setShareMode.
     */
    public MelrarioCloudShareLogRequest(Integer id,String shareType,String shareMode) {
        cmdType_ = 4116;
        mId = id;
        mMode = shareMode;
        mType = shareType;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        ContentDetailShareLogResquest resquest = new ContentDetailShareLogResquest();
        resquest.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        resquest.setUserId(getUserID());
        resquest.setSiteId(174);
        resquest.setContentId(mId);
        resquest.setShareMode(mMode);
        resquest.setShareType(mType);
        response = new JsonClient().call(resquest);
        if (null != response) {
            this.finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }

    /**
     * Reads response directly, so it needs a reply stored by ExecuteTask before it is called.
     */
    public boolean getResult() {
            return response.getFlag();

    }
}
