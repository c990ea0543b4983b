/*
 * Subject with a name, intro, picture and a config string.
 */
package cn.com.mivetia.bdy.basic.entity.art;

import lombok.Data;

@Data
public class Subject {
    private Integer id;
    private String name;
    private String intro;
    private String pic;
    private String config;
}
