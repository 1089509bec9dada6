// Stand-in for the Tencent LiteAV player SDK: renders nothing, keeps the player state and reports its events.
package com.tencent.liteav.demo.play.view;

/**
 * One quality (definition) of a video.
 */
public class TCVideoQulity {
    public String name;
}
