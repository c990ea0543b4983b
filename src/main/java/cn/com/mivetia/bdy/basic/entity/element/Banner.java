/*
 * Banner title, picture and link; Element holds a list of these.
 */
package cn.com.mivetia.bdy.basic.entity.element;

import lombok.Data;

@Data
public class Banner {
    private String title;
    private String pic;
    private String link;
}
