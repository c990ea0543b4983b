/*
 * Holds an errcode and errmsg pair; errcode is a boxed Integer, so it may be null.
 */
package cn.com.mivetia.bdy.basic.entity.wx;

import lombok.Data;

@Data
public class WXResult {
    private Integer errcode;
    private String errmsg;
}
