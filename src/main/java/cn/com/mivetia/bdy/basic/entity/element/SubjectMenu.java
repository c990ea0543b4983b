/*
 * Menu entry with a title, subtitle, tags string and link.
 */
package cn.com.mivetia.bdy.basic.entity.element;

import lombok.Data;

@Data
public class SubjectMenu {
    private String title;
    private String subtitle;
    private String tags;
    private String link;
}
