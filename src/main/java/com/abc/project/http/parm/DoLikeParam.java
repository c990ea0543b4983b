/*
 * Carries the id and divcol of the item to like; both default to null.
 */
package com.abc.project.http.parm;

import lombok.Data;

@Data
public class DoLikeParam {

    /**
     * 专辑id、话题id、小说id、漫画id、圈子主题id、回复id、评论id
     */
    private String id;

    /**
     * 专辑、小音频、短音频、动态、圈子、漫画、小说、评论、回复
     */
    private String divcol;

}
