package net.duohuo.magappx.sva.model;

import lombok.Data;

/** A radio station. */
@Data
public class ListenRadioItem {
    String id;
    String name;
    String remark;
    String link;
    String heardUrl;
    String backgroundUrl;
    String codeSource;
}
