/*
 * Carries paging and filter values: circleId, type, cover and video flags, and the notShow id to
 * exclude.
 */
package com.abc.project.http.parm;

import lombok.Data;

/**
 * Unset fields default to page 0, 10 per page, and cover and video both 0.
 */
@Data
public class PlayParam {

    /**
     * 专辑id
     */
    private String circleId;

    /**
     * 播放类型
     */
    private String type;

    /**
     * 当前页
     */
    private int pageNum = 0;

    /**
     * 每页显示个数
     */
    private int pageSize = 10;

    /**
     * 只看有图片的 cover=1
     */
    private int cover = 0;

    /**
     * 只看有视频的 video=1
     */
    private int video = 0;

    /**
     * 不展示的id
     */
    private String notShow;

}
