/*
 * Serializable comment record; CommentReplyPresenter sends its id and divcol when loading or
 * posting replies, and the top-level comment type extends it with a reply count.
 */
package com.abc.project.http.entities;

import java.io.Serializable;

import lombok.Data;

/** 二级评论（对评论的回复） */
@Data
public class SecondCommentLevelBean implements Serializable {
    private String id;
    private String themeId;
    private String divcol;
    private String content;
    private long createTime;
    private String parentId;
    private String parentDivcol;
    private String replyComment;
    private String replyUserId;
    private String replyUserName;
    private String userId;
    private String userName;
    private String userPhoto;
}
