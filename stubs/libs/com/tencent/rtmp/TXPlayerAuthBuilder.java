// Stand-in for the Tencent LiteAV player SDK: renders nothing, keeps the player state and reports its events.
package com.tencent.rtmp;

/**
 * Names a video on the VOD service by app id and file id.
 */
public class TXPlayerAuthBuilder {
    private int mAppId;
    private String mFileId;

    public void setAppId(int appId) {
        mAppId = appId;
    }

    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    public int getAppId() {
        return mAppId;
    }

    public String getFileId() {
        return mFileId;
    }
}
