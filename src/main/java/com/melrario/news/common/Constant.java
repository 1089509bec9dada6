/*
 * Gathers shared constants: subscription states, H5 address prefixes, list-loading actions and
 * channel display styles. Subscription status is stored as text elsewhere, so callers compare
 * against STATUS_OK.toString(), which is "1".
 */
package com.melrario.news.common;

/**
 * 全局常量
 */
public class Constant {

    /**
     * 订阅状态: 已订阅
     */
    public static final Integer STATUS_OK = 1;
    /**
     * 订阅状态: 未订阅
     */
    public static final Integer STATUS_NO = 0;

    /**
     * 需要附加用户参数(ostype/userid/appversion/uuid/pptoken)的 H5 地址前缀
     */
    public static final String[] VALID_MOMENT_URL_PREFIX = {
            "http://moment.news.example/",
            "https://moment.news.example/"
    };

    /**
     * 列表加载的动作类型
     */
    public enum ActionType {
        ACTION_NONE,
        PULL_DOWN_TO_REFRESH,
        AUTO_PULL_DOWN_TO_REFRESH,
        PULL_UP_TO_LOAD_MORE
    }

    /**
     * 频道(子栏目)的展示样式, 与服务端 displayType 取值对应
     */
    public enum ChannelDisplayType {
        /** 带图标的子栏目 */
        CHANNEL_DISPLAY_TYPE1(1),
        /** 纯文字的子栏目 */
        CHANNEL_DISPLAY_TYPE2(2),
        /** 子栏目详情列表 */
        CHANNEL_DISPLAY_TYPE3(3),
        /** 子栏目(带二级频道) */
        CHANNEL_DISPLAY_TYPE4(4);

        /**
         * Holds the server's numeric code, which getType returns and which does not follow the
         * ordinal: CHANNEL_DISPLAY_TYPE1 has ordinal 0 but type 1.
         */
        private final int type;

        ChannelDisplayType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
