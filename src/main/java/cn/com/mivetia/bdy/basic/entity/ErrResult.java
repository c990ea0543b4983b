/*
 * Error reply body holding a numeric code and a message; Lombok @Data supplies the accessors.
 */
package cn.com.mivetia.bdy.basic.entity;

import lombok.Data;

@Data
public class ErrResult {
    private int code;
    private String message;
}
