/*
 * Serializable media source with a logo, a description and an int subscribe value.
 */
package cn.com.mivetia.bdy.basic.entity.media;

import java.io.Serializable;

import lombok.Data;

@Data
public class Media implements Serializable {
    private String id;
    private String name;
    private String logo;
    private String describes;
    private int subscribe;
}
