/*
 * Carries a circle post or reply: circle id, text, title, images, video, cover and size data, all
 * as strings except longText.
 */
package com.abc.project.http.parm;

import lombok.Data;

/**
 * Lombok adds getters, setters, equals, hashCode and toString; unset String fields stay null.
 */
@Data
public class SendCircleParam {

    /**
     * 圈子id
     */
    private String circleId;

    /**
     * 内容
     */
    private String content;

    /**
     * type类型： theme:圈子主题；reply:圈子回复
     */
    private String divcol;

    private String equipment;

    /**
     * 回复的全部id
     */
    private String id;

    /**
     * 照片
     */
    private String img;

    /**
     * Being an int, it defaults to 0 when not set.
     */
    private int longText;

    private String title;

    /**
     * 视频
     */
    private String video;

    /**
     * 视频封面
     */
    private String videoCover;

    /**
     * 视频宽高、大小
     */
    private String videoMsg;

    /**
     * 照片尺寸
     */
    private String imgMsg;

}
