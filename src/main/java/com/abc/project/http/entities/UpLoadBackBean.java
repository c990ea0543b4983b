/*
 * Upload result read by IssuePresenter, which measures the local file instead when width or height
 * is not positive.
 */
package com.abc.project.http.entities;

import lombok.Data;

/** 上传结果：文件地址为 cdn + local */
@Data
public class UpLoadBackBean {
    private String cdn;
    private String local;
    private String cover;
    private int width;
    private int height;
    private String mediaType;
}
