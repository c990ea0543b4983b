package com.abc.project.http.entities;

import lombok.Data;

/** 可发帖的圈子 */
@Data
public class CircleTopBean {
    private String id;
    private String name;
    private String icon;
}
