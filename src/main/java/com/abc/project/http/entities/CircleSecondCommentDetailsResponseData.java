/*
 * Response type whose payload is one page of second-level comments: the paging counters current,
 * index, size and total, together with a records list of SecondCommentLevelBean items.
 */
package com.abc.project.http.entities;

import java.util.List;

import lombok.Data;

public class CircleSecondCommentDetailsResponseData extends BaseResponseData<CircleSecondCommentDetailsResponseData.DataBean> {
    @Data
    public static class DataBean {

        private int current;
        private int index;
        private int size;
        private int total;
        private List<SecondCommentLevelBean> records;

    }
}
