/*
 * Page element with an id, title, config, a topView int and a list of Banner data.
 */
package cn.com.mivetia.bdy.basic.entity.page;

import cn.com.mivetia.bdy.basic.entity.element.Banner;

import java.util.List;
import lombok.Data;

@Data
public class Element {
    private int elementid;
    private String title;
    private String config;
    private int topView;
    private List<Banner> data;
}
