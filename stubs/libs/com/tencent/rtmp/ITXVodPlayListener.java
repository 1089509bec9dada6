// Stand-in for the Tencent LiteAV player SDK: renders nothing, keeps the player state and reports its events.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    /** An event of the player (2004 begin, 2005 progress, 2006 end, 2007 loading, 2003 first frame). */
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
