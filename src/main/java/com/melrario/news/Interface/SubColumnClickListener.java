/*
 * One-method callback that hands the clicked sub-channel's ChannelInfoVo to the implementer.
 */
package com.melrario.news.Interface;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

/**
 * 子栏目点击
 */
public interface SubColumnClickListener {
    void onSubColumnClick(ChannelInfoVo channel);
}
