package com.abc.project.http.entities;

import lombok.Data;

@Data
public class MusicBean {
    private String id;
    private String name;
    private String url;
    private String photo;
}
