/*
 * Lombok data holder with int fields edit, mforce and tipsTimes, plus name, url and content
 * strings.
 */
package cn.com.mivetia.bdy.basic.entity.version;

import lombok.Data;

@Data
public class Version {
    private int edit;
    private int mforce;
    private int tipsTimes;
    private String name;
    private String url;
    private String content;
}
