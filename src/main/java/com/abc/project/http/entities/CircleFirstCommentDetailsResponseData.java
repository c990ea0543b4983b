/*
 * Paged response of top-level comments: DataBean carries current page, page size, total count and
 * the records, each a comment record plus a reply count.
 */
package com.abc.project.http.entities;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

public class CircleFirstCommentDetailsResponseData extends BaseResponseData<CircleFirstCommentDetailsResponseData.DataBean> {
    @Data
    public static class DataBean {
        private int current;
        private int size;
        private int total;
        private List<RecordsBean> records;
    }

    /** 一级评论，childNum 为其回复数 */
    @Data
    @EqualsAndHashCode(callSuper = false)
    public static class RecordsBean extends SecondCommentLevelBean {
        /**
         * With callSuper = false, Lombok's equals and hashCode for RecordsBean compare only this
         * field, not the inherited comment fields.
         */
        private int childNum;
    }
}
