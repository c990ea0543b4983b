package cn.com.mivetia.bdy.aliplayerlibrary.utils;

/**
 * 播放器用的 dp/px 换算，同 basic 的 DensityUtil
 */
public class DensityUtil extends cn.com.mivetia.bdy.basic.common.DensityUtil {
}
