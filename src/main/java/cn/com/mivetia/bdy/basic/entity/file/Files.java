/*
 * File reference holding a cdn string and a local string.
 */
package cn.com.mivetia.bdy.basic.entity.file;

import lombok.Data;

@Data
public class Files {
    private String cdn;
    private String local;
}
