package net.duohuo.magappx.sva.model;

import lombok.Data;

/** A TV channel of a channel group. */
@Data
public class WatchTVItem {
    String id;
    String name;
    String link;
    String heardUrl;
    String backgroundUrl;
    String codeSource;
}
