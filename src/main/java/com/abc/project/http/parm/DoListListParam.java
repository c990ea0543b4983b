/*
 * Carries an item id with paging values; pageNum and pageSize default to zero and status to one.
 */
package com.abc.project.http.parm;

import lombok.Data;

@Data
public class DoListListParam {

    /**
     * 圈子/动态（话题）/专辑/小音频/短音频/小说/漫画id
     */
    private String id;

    /**
     * 当前页
     */
    private int pageNum;

    /**
     * 每页显示条数
     */
    private int pageSize;

    /**
     * 状态
     */
    private int status = 1;

}
