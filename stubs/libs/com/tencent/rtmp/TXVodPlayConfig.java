// Stand-in for the Tencent LiteAV player SDK: renders nothing, keeps the player state and reports its events.
package com.tencent.rtmp;

public class TXVodPlayConfig {
    public void setSmoothSwitchBitrate(boolean smoothSwitchBitrate) {
    }
}
