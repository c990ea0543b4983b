/*
 * Callback used when the screen is locked in portrait, receiving an int mode type.
 */
package cn.com.mivetia.bdy.aliplayerlibrary.listener;

/**
 * 锁定竖屏时的回调
 */
public interface LockPortraitListener {
    void onLockScreenMode(int type);
}
