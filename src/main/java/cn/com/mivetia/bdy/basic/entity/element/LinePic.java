/*
 * Picture with a link and a ratio held as a double.
 */
package cn.com.mivetia.bdy.basic.entity.element;

import lombok.Data;

@Data
public class LinePic {
    private String pic;
    private String link;
    private double ratio;
}
