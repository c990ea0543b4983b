/*
 * Picture and link pair, listed inside a PicGroup.
 */
package cn.com.mivetia.bdy.basic.entity.element;

import lombok.Data;

@Data
public class CommonItem {
    private String pic;
    private String link;
}
