package com.abc.project.http.parm;

import lombok.Data;

/**
 * 圈子列表主题请求参数
 */
@Data
public class CircleThemeListParam {

    /**
     * 当前页
     */
    private int pageNum = 0;

    /**
     * 每页显示个数
     */
    private int pageSize;

    /**
     * 圈子id
     */
    private String circleId;

    /**
     * 标签（id）
     */
    private String recommend;

    /**
     * 关注标签
     */
    private String follow;

    /**
     * 状态
     */
    private int status = 1;

    /**
     * 类型 person/hot/create/recommend/follow
     */
    private String type;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 是否查自己的主题 my=1
     */
    private int my = -1;

    /**
     * 只看有图片的 cover=1
     */
    private int cover = 0;

    /**
     * 只看有视频的 video=1
     */
    private int video = 0;

}
