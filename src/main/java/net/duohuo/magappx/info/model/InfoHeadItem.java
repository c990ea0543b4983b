package net.duohuo.magappx.info.model;

import lombok.Data;

/** The top article of a list. */
@Data
public class InfoHeadItem {
    String title;
    String pic;
    String link;
}
