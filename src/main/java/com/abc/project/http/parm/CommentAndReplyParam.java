/*
 * Carries a comment or reply: the target id and divcol, an optional reply comment and @ target,
 * the text, and the parent item's id and divcol.
 */
package com.abc.project.http.parm;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString; every field starts null.
 */
@Data
public class CommentAndReplyParam {

    /**
     * 专辑id、话题id、小说id、漫画id、圈子主题id、回复id
     */
    private String id;

    /**
     * 专辑、小音频、短音频、动态、圈子、漫画、小说
     */
    private String divcol;

    /**
     * 评论id
     */
    private String replyComment;

    /**
     * 回复@某人
     */
    private String replyDivcol;

    /**
     * 内容
     */
    private String content;

    /**
     * 父类divcol 专辑、小音频、短音频、动态、圈子、漫画、小说
     */
    private String parentDivcol;

    /**
     * 父id  专辑id、话题id、小说id、漫画id、圈子主题id、回复id
     */
    private String parentId;

}
