/*
 * Content block settings: channel, style, item count and display flags. All fields are primitive,
 * so anything not set becomes zero or false.
 */
package cn.com.mivetia.bdy.basic.entity.element;

import lombok.Data;

@Data
public class ContentItem {
    private String title;
    private int channelId;
    private int style;
    private int count;
    private boolean showTitle;
    private boolean showMore;
    private boolean randomGrab;
}
