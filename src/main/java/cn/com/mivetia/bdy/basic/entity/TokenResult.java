/*
 * Token pair read from the access_token and refresh_token fields, with accessors from Lombok.
 */
package cn.com.mivetia.bdy.basic.entity;

import lombok.Data;

@Data
public class TokenResult {
    private String access_token;
    private String refresh_token;
}
