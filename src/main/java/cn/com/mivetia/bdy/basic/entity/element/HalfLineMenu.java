/*
 * Two menu entries side by side, numbered 1 and 2, each with its own title, description, icon and
 * link.
 */
package cn.com.mivetia.bdy.basic.entity.element;

import lombok.Data;

@Data
public class HalfLineMenu {
    private String title1;
    private String describe1;
    private String icon1;
    private String link1;
    private String title2;
    private String describe2;
    private String icon2;
    private String link2;
}
