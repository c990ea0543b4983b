// Stand-in for Qiniu PLDroid player (com.pili.pldroid.player): info events (701/702 buffering start/end, rendering start).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
