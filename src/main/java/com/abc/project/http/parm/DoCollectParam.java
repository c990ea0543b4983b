/*
 * Carries an item's id, its divcol and the current user's id; all three start null.
 */
package com.abc.project.http.parm;

import lombok.Data;

@Data
public class DoCollectParam {

    /**
     * 专辑id、话题id、小说id、漫画id、圈子id
     */
    private String id;

    /**
     * 专辑-album/小音频-audio/短音频-Snippet/动态-topics/圈子-circle/漫画-comic/小说-novel
     */
    private String divcol;

    /**
     * 当前登录用户id
     */
    private String userId;

}
