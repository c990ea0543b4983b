/*
 * Defines a plain serializable data model with no logic of its own: a page-level bean holding four
 * int counters and a list of records, where each record nests one comment bean and a list of like
 * beans. Lombok's @Data generates the accessors, equals, hashCode and toString for each nested
 * bean. The outer class only binds DataBean as the type argument of BaseResponseData.
 */
package com.abc.project.http.entities;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The outer class carries no annotation and declares no fields, so any accessors come from
 * BaseResponseData, not from Lombok.
 */
public class CircleThemeResponseData extends BaseResponseData<CircleThemeResponseData.DataBean> {
    @Data
    public static class DataBean implements Serializable {

        private int current;
        private int index;
        private int size;
        private int total;
        /**
         * Left unset, this field holds null rather than an empty list, so callers must check it
         * before iterating.
         */
        private List<RecordsBean> records;


        @Data
        public static class RecordsBean implements Serializable {

            private int automaticComment;
            private int automaticLike;
            private String circleId;
            private String circleName;
            private int click;
            private int collection;
            private int comment;
            private CommentObjBean commentObj;
            private String content;
            private long createTime;
            private String divcol;
            private String equipment;
            private int essence;
            private int follow;
            private String id;
            private String img;
            private List<String> imgBean;
            private String ip;
            private int likes;
            private int locking;
            private int longText;
            private long modifyTime;
            private int myLike;
            private String name;
            private int recommend;
            private long sortTime;
            private int status;
            private int top;
            private long topTime;
            private int type;
            private String userId;
            private String userName;
            private String userPhoto;
            private String video;
            private String videoCover;
            private List<String> videoCoverBean;
            /**
             * Unlike commentObj, which holds a single bean, this holds a list and may also be null
             * when not set.
             */
            private List<LikeObjBean> likeObj;
            private String imgMsg;
            private String videoMsg;


            /**
             * Being static, this type can be created without an enclosing RecordsBean instance.
             */
            @Data
            public static class CommentObjBean implements Serializable {

                private int childNum;
                private String content;
                private long createTime;
                private String divcol;
                private String id;
                private long modifyTime;
                private String parentDivcol;
                private String parentId;
                private String replyComment;
                private String replyUserId;
                private String replyUserName;
                private int status;
                private String themeId;
                private String userId;
                private String userName;
                private String userPhoto;

            }

            @Data
            public static class LikeObjBean implements Serializable {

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
}
