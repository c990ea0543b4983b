package net.duohuo.magappx.common.dataview.model;

import java.util.List;

import lombok.Data;

/** An ad of a place: its pictures and the link it opens. */
@Data
public class PicAd {
    String id;
    String title;
    String link;
    List<Pic> pics;
}
