/*
 * Response type whose payload is one page of like records. DataBean holds the paging counters and
 * the records list, and each RecordsBean holds a user's id, name and photo, a themeId, a status
 * and timestamps.
 */
package com.abc.project.http.entities;

import java.util.List;

import lombok.Data;

public class DoLikeListResponseData extends BaseResponseData<DoLikeListResponseData.DataBean> {


    @Data
    public static class DataBean {

        private int current;
        private int index;
        private int size;
        private int total;
        /**
         * This field has no initializer, so it stays null until it is set.
         */
        private List<RecordsBean> records;


        @Data
        public static class RecordsBean {

            private long createTime;
            private String divcol;
            private String id;
            private long modifyTime;
            private int status;
            private String themeId;
            private String userId;
            private String userName;
            private String userPhoto;


        }
    }
}
