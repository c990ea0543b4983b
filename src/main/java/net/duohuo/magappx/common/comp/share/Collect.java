package net.duohuo.magappx.common.comp.share;

import lombok.Data;

/** A page the user can keep in the collection: key identifies it. */
@Data
public class Collect {
    String title;
    String link;
    String catName;
    String key;
    String pic;
    String userId;
}
