// Stand-in for the com.ms.banner library (Banner): written from the callers, called members only.
package com.ms.banner;

public class BannerConfig {
    /** No indicator: the pages show their own position. */
    public static final int NOT_INDICATOR = 0;
    /** A "current/total" text at the bottom right. */
    public static final int NUM_INDICATOR = 2;

    public static final int TIME = 2000;
    public static final boolean IS_AUTO_PLAY = true;
}
