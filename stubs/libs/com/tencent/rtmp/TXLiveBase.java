// Stand-in for the Tencent LiteAV player SDK: renders nothing, keeps the player state and reports its events.
package com.tencent.rtmp;

/**
 * SDK-wide log settings.
 */
public class TXLiveBase {
    public static void setConsoleEnabled(boolean enabled) {
    }

    public static void setLogLevel(int level) {
    }
}
