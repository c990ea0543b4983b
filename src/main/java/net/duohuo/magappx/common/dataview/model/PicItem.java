package net.duohuo.magappx.common.dataview.model;

import java.util.List;

import lombok.Data;

/** A slide: title, link, pictures and (video slides) video URLs. */
@Data
public class PicItem {
    String title;
    String link;
    List<Pic> picArr;
    List<String> videos;
}
