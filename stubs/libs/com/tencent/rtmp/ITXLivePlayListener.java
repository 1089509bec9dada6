// Stand-in for the Tencent LiteAV player SDK: renders nothing, keeps the player state and reports its events.
package com.tencent.rtmp;

/** The live player's listener; only passed (as null) to TXVodPlayer.setPlayListener. */
public interface ITXLivePlayListener {
}
