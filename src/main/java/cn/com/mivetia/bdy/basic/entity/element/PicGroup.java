/*
 * Typed group of CommonItem picture-and-link entries.
 */
package cn.com.mivetia.bdy.basic.entity.element;

import java.util.List;
import lombok.Data;

@Data
public class PicGroup {
    private String type;
    private List<CommonItem> items;
}
