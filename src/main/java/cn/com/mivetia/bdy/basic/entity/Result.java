/*
 * Generic backend reply with code, msg and a data payload typed by T; WXLogin treats code 200 as
 * success.
 */
package cn.com.mivetia.bdy.basic.entity;

import lombok.Data;

@Data
public class Result<T> {
    private Integer code;
    private String msg;
    private T data;
}
