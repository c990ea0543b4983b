package cn.com.mivetia.bdy.aliplayerlibrary.widget;

/**
 * Only these two display modes exist, so callers switch between Small and Full.
 */
public enum AliyunScreenMode {
    //屏幕显示模式 small 正常模式 Fullactivity结合Activity 主题实现全屏效果
    Small, Full
}
