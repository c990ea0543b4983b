package net.duohuo.magappx.common.dataview.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/** The title bar of a block: its title and a "more" link, each shown or not; line: a divider under it. */
@Data
@AllArgsConstructor
public class TitleMoreItem {
    String title;
    String link;
    boolean moreShow;
    boolean titleShow;
    boolean line;
}
