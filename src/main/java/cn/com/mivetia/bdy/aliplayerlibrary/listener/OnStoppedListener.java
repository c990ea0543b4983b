/*
 * Callback fired when playback is stopped, with no arguments.
 */
package cn.com.mivetia.bdy.aliplayerlibrary.listener;

public interface OnStoppedListener {
    void onStop();
}
