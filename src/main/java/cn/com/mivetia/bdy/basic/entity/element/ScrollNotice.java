/*
 * Notice settings: a channel id, shown and total counts, and a picture.
 */
package cn.com.mivetia.bdy.basic.entity.element;

import lombok.Data;

@Data
public class ScrollNotice {
    private Integer channel_id;
    private int show_count;
    private int total_count;
    private String pic;
}
