/*
 * Generic response envelope of code, message and payload; isError is true for every code except
 * the success code.
 */
package com.abc.project.http.entities;

import lombok.Data;

@Data
public class BaseResponseData<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isError() {
        return code != ResponseCode.ResponseSuccessCode;
    }
}
