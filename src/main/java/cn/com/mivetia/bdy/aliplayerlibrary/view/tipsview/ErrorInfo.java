/*
 * Two kinds of playback error for the tips view: normal, or no network connection.
 */
package cn.com.mivetia.bdy.aliplayerlibrary.view.tipsview;

/**
 * 播放出错的类型
 */
public enum ErrorInfo {
    Normal, UnConnectInternet
}
