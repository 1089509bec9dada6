// Stand-in for the Tencent LiteAV player SDK: renders nothing, keeps the player state and reports its events.
package com.tencent.rtmp;

/**
 * SDK-wide log settings.
 */
public class TXLiveBase {
    private static boolean sConsoleEnabled;
    private static int sLogLevel;

    public static void setConsoleEnabled(boolean enabled) {
        sConsoleEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }
}
