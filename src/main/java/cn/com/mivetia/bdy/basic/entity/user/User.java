/*
 * Serializable value object with Lombok-generated accessors, a no-argument constructor and an
 * all-field constructor. The all-field constructor takes its arguments in field declaration order,
 * so inserting, removing or reordering a field changes that constructor's signature for every
 * caller. Lombok also builds equals and hashCode from every field, the role list included.
 */
package cn.com.mivetia.bdy.basic.entity.user;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户，greenDAO 表 USER（见 UserDao）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class User implements Serializable {
    /**
     * Every field is a boxed or reference type, so each one can be null; unboxing status, sex,
     * age, loginError or the Boolean flags without a null check throws NullPointerException.
     */
    private String id;
    private String name;
    private String showName;
    private String mediaId;
    private Integer status;
    private Long createTime;
    private Long modifyTime;
    private Long orders;
    private Double longitude;
    private Double latitude;
    private String photo;
    private String phone;
    private String email;
    private String wechatNo;
    private Integer sex;
    private Integer age;
    private Long lastLandingTime;
    private Long loginNum;
    private Integer loginError;
    private String lastLoginAddress;
    private String lastLoginIp;
    private String area;
    private Long birthday;
    private Boolean logins;
    private Boolean isLogin;
    private Boolean isMe;
    private String home;
    private String os;
    private String depId;
    private String deptTableString;
    private String accessToken;
    private Integer loginType;
    private String regionId;
    private String walletId;
    private Integer type;
    private Integer source;
    private String saveRegionId;
    private String regionUserId;
    private String regionName;
    /**
     * The only collection field; equality and hashing compare the list element by element.
     */
    private List<String> role;
    private String autograph;
    private String distinguish;
    private String refreshToken;
}
