/*
 * Icon entry ordered by position alone, so sorting a list puts lower positions first.
 */
package cn.com.mivetia.bdy.basic.entity.element;

import lombok.Data;

@Data
public class IconItem implements Comparable<IconItem> {
    private String title;
    private String icon;
    private String link;
    private int position;

    @Override
    public int compareTo(IconItem o) {
        // Integer.compare avoids the overflow that subtracting two positions could cause.
        return Integer.compare(position, o.position);
    }
}
