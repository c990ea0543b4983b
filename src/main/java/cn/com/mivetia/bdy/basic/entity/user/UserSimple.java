/*
 * Lombok data holder; fans is a boxed Integer that may be null, while follow is a primitive int
 * that defaults to 0.
 */
package cn.com.mivetia.bdy.basic.entity.user;

import lombok.Data;

@Data
public class UserSimple {
    private String id;
    private String name;
    private String photo;
    private String autograph;
    private Integer fans;
    private int follow;
}
