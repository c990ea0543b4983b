/*
 * Album group record; ImageReadShortHelper.sortByModifiedGroup orders lists of it by modified,
 * newest first.
 */
package com.abc.project.imgsread;

import lombok.Data;

/** 相册分组（图库） */
@Data
public class GroupBean {
    private String title;
    private int count;
    private String firstImgPath;
    private long modified;
    private boolean all;
    private boolean isvideo;
}
