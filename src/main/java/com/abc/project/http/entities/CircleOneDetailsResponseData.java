/*
 * Response type whose data payload is a single flat record. Lombok's @Data generates its getters,
 * setters, equals, hashCode and toString, so callers reach the fields only through those
 * accessors.
 */
package com.abc.project.http.entities;

import lombok.Data;

public class CircleOneDetailsResponseData extends BaseResponseData<CircleOneDetailsResponseData.DataBean> {
    @Data
    public static class DataBean {

        private int comment;
        private String cover;
        /**
         * createTime and modifyTime are longs, so large numeric timestamps fit without int
         * overflow.
         */
        private long createTime;
        private int defaultNum;
        private String describes;
        private String detailed;
        private String icon;
        private String id;
        private int imgNum;
        private int longText;
        private long modifyTime;
        private String name;
        private int relation;
        private int reward;
        private int share;
        private int status;
        private int style;
        private int subjectReview;
        private int themeNum;


    }
}
