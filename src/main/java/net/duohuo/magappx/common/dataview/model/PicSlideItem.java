package net.duohuo.magappx.common.dataview.model;

import java.util.List;

import lombok.Data;

/**
 * A slide block: its slides given, or loaded from the ads of its place. style: height of the slides (1 1:1,
 * 2 3/4 of the width, 3 16:9, 4 1/4, 5 1/5, 6 sw:sh).
 */
@Data
public class PicSlideItem {
    String place;
    int style;
    String sw;
    String sh;
    Boolean titleShow = false;
    List<PicItem> picItems;
}
