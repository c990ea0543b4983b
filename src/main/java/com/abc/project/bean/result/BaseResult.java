package com.abc.project.bean.result;

import com.google.gson.annotations.Expose;

import lombok.Data;

@Data
public class BaseResult {
    @Expose
    private String code;
    @Expose
    private String msg;
    @Expose
    private boolean success;
}
