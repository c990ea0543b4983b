package net.duohuo.magappx.video.model;

import java.util.List;

import lombok.Data;

/** A video with the recommended videos (list) shown under it. */
@Data
public class VideoDetailItem {
    List<ListInfo> list;

    @Data
    public static class ListInfo {
        String videoContentId;
        String videoUrl;
        String coverPicTburl;
        String title;
        int duration;
    }
}
