/*
 * Response for a single post; its DataBean adds nothing to the list record type it extends.
 */
package com.abc.project.http.entities;

/** 帖子详情：字段与列表中的帖子相同 */
public class CircleDetailsResponseData extends BaseResponseData<CircleDetailsResponseData.DataBean> {
    public static class DataBean extends CircleThemeResponseData.DataBean.RecordsBean {
    }
}
