/*
 * Icon grid with a title, line and column counts, and its list of IconItem entries.
 */
package cn.com.mivetia.bdy.basic.entity.element;

import java.util.List;
import lombok.Data;

@Data
public class Icon {
    private String title;
    private int showTitle;
    private int lineCount;
    private int columnCount;
    private List<IconItem> items;
}
