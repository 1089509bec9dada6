/*
 * Fetches the app's configuration for the Android client and turns parts of it into local
 * settings. ExecuteTask sends the app version, site id 174 and os type "android" and keeps the
 * reply. The get* methods then either write flags and values into SPUtils storage or return pieces
 * of that reply. Only getTopImgResult and getSuspensionConfigResult check response for null, so
 * the other methods must run only after ExecuteTask has stored a reply.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ServiceGetAppConfigInfoRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceGetAPPConfigInfoResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.SearchTypeVo;
import cn.melrario.redcloud.common.model.site.SiteAppTopImg;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

import java.util.List;
import java.util.Map;

/**
 * 获取app个性化配置信息接口
 */

public class MelrarioCloudServiceGetAppConfigInfoRequest extends BaseMelrarioCloud {
    ServiceGetAPPConfigInfoResponse response;

    public MelrarioCloudServiceGetAppConfigInfoRequest() {
        cmdType_ = 4119;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        ServiceGetAppConfigInfoRequest request = new ServiceGetAppConfigInfoRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(174);
        request.setOsType("android");
        response = new JsonClient().call(request);
        if (null != response) {
            this.finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }

    /**
     * Returns nothing. It writes the comment switch as the boolean "my_comment_state" and, when
     * present, the boot count, so one call can update two stored keys.
     */
    public void getCommentState(){

        if (response.getAppMyComment() != null) {
            // Any value other than "1" or "0" leaves the stored flag unchanged.
            if ("1".equals(response.getAppMyComment())) {
                //开启 我的 评论
                SPUtils.put(AppContext.getInstance(),"my_comment_state",true);
            } else if ("0".equals(response.getAppMyComment())) {
                //关闭 我的 评论
                SPUtils.put(AppContext.getInstance(),"my_comment_state",false);
            }
        }

        if (response.getAppBootCount() != null){
            // Saved as a String; for example, 3 is stored as "3". Readers of "AppBootCount" must
            // parse it back.
            SPUtils.put(AppContext.getInstance(), "AppBootCount", String.valueOf(response.getAppBootCount()));
        }

    }
    /**
     * Uses the same "1"/"0" mapping as getCommentState, stored under "my_comment_https". A null or
     * any other value keeps the previous setting.
     */
    public void getCommentHttps(){
        if (response.getCommentHttps()!= null){
            if ("1".equals(response.getCommentHttps())){

                SPUtils.put(AppContext.getInstance(),"my_comment_https",true);
            }else if ("0".equals(response.getCommentHttps())){

                SPUtils.put(AppContext.getInstance(),"my_comment_https",false);
            }
        }
    }
    /**
     * Uses the same "1"/"0" mapping for getNickHeadTap, stored under "nick_avatar_state".
     */
    public void getNickAndAvatarState(){

        if (response.getNickHeadTap() != null) {
            if ("1".equals(response.getNickHeadTap())) {
                //开启 昵称和头像
                SPUtils.put(AppContext.getInstance(),"nick_avatar_state",true);
            } else if ("0".equals(response.getNickHeadTap())) {
                //关闭 昵称和头像
                SPUtils.put(AppContext.getInstance(),"nick_avatar_state",false);
            }
        }
    }


    /**
     * Returns null when ExecuteTask produced no reply, and the reply's top background image
     * otherwise.
     */
    public SiteAppTopImg getTopImgResult() {
        if (response == null) return null;
        return response.getTopBgImg();
    }

    public Map<String, String> getSuspensionConfigResult() {
        if (response == null) return null;
        return response.getSuspensionConfig();
    }

    /**
     * Stores the reply's breaking-news phone under "breaking_phone" unconditionally, unlike the
     * switch methods above, which skip null values.
     */
    public void getBreakPhone(){
        SPUtils.put(AppContext.getInstance(), "breaking_phone", response.getBreakingNewsPhone());
    }

    /**
     * An empty list is turned into null, so callers see either null or at least one search type.
     */
    public List<SearchTypeVo> getSearchTypeVos() {
        if (response.getSearchTypeList() != null && response.getSearchTypeList().size() > 0) {
            return response.getSearchTypeList();
        }
        return null;
    }
}
