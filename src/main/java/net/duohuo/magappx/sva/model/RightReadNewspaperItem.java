package net.duohuo.magappx.sva.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.duohuo.magappx.circle.circle.model.CircleListRightItem;

/** A newspaper (or a category header when it has a title). */
@Data
@EqualsAndHashCode(callSuper = true)
public class RightReadNewspaperItem extends CircleListRightItem {
    String name;
    String remark;
    String heardPic;
    String link;
}
