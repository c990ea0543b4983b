package net.duohuo.magappx.circle.circle.model;

import lombok.Data;

/** A row of a two-column group list: a group's header (title) or one of its entries, with the id of its group. */
@Data
public class CircleListRightItem {
    String id;
    String catid;
    String title;
    boolean isDefault;
}
