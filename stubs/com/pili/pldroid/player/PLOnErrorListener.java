// Stand-in for Qiniu PLDroid player (com.pili.pldroid.player): error events; returns true when handled.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
