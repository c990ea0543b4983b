package net.duohuo.magappx.info.model;

import lombok.Data;

/** An article of an information list. */
@Data
public class InfoItem {
    String id;
    String title;
    String des;
    String pic;
    String source;
    String link;
}
