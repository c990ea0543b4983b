package net.duohuo.magappx.common.dataview.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** A video slide block; as a banner item, one video with its cover. */
@Data
@EqualsAndHashCode(callSuper = true)
public class VideoBannerItem extends PicSlideItem {
    String videoPath;
    String coverPath;
}
