package net.duohuo.magappx.circle.show.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/** A row of a card (waterfall) list: two posts side by side. */
@Data
public class ShowItem {
    @JSONField(name = "show_item")
    List<WetherFallyItem> wetherFallyItems = new ArrayList<>();

    @Data
    public static class WetherFallyItem {
        String id;
        String content;
        String link;
        List<String> pics;
    }
}
