/*
 * Media item filled by ImageReadHelper.read, which sets thumbnails to the same path as filePath
 * and duration only for videos.
 */
package com.abc.project.imgsread;

import lombok.Data;

/** 相册里的一张图片或一段视频；id 为媒体库id */
@Data
public class ImageInfoBean {
    private String id;
    private String filePath;
    private String thumbnails;
    private String bucket;
    private long modified;
    private boolean video;
    private int duration;
}
