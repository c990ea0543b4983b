/*
 * Field names use snake_case, so Lombok generates accessors such as getAccess_token and
 * setExpires_in from them as written.
 */
package cn.com.mivetia.bdy.basic.entity.wx;

import lombok.Data;

@Data
public class AccessToken {
    private String access_token;
    private Integer expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;
}
