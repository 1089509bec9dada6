// Stand-in for the Tencent LiteAV player SDK: renders nothing, keeps the player state and reports its events.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
