/*
 * Response wrapper whose payload is a list of banner entries, each with id, title, picture and
 * link strings.
 */
package com.abc.project.http.entities;

import java.util.List;

import lombok.Data;

public class BannerDetailsData extends BaseResponseData<List<BannerDetailsData.DataBean>> {
    @Data
    public static class DataBean {
        private String id;
        private String title;
        private String pic;
        private String link;
    }
}
