package net.duohuo.magappx.sva.model;

import lombok.Data;

/** A media account the user subscribed to. */
@Data
public class MySubscribeItem {
    String id;
    String name;
    String pic;
    String remark;
    String link;
}
