/*
 * Serializable article record holding content, picture size, time and counter fields, plus the
 * current viewer's approved and collected flags. The counters and times are boxed Longs, so values
 * that are not set stay null. The two flags are primitive booleans that default to false.
 */
package cn.com.mivetia.bdy.basic.entity.art;

import java.io.Serializable;

import lombok.Data;

@Data
public class Article implements Serializable {
    private Long id;
    private String title;
    private String summary;
    private String author;
    private String source;
    private String divcol;
    private String covers;
    private String url;
    private String html;
    private Integer type;
    private Integer style;
    private Integer picWidth;
    private Integer picHeight;
    private Long pubtime;
    private Long ordertime;
    private Long timeLong;
    private Long readedNum;
    private Long approveNum;
    private Long commentNum;
    private Long collectNum;
    private boolean approved;
    private boolean collected;
}
