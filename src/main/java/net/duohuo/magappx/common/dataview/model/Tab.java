package net.duohuo.magappx.common.dataview.model;

import lombok.Data;

/** A tab: its name and the scheme link of the page it shows. */
@Data
public class Tab {
    public String name;
    public String link;
}
