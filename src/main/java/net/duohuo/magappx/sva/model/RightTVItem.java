package net.duohuo.magappx.sva.model;

import lombok.Data;

/** A programme of the guide, or a day header (day set). is_now "1": on air now. */
@Data
public class RightTVItem {
    String day;
    String name;
    String time;
    String link;
    String codeSource;
    String is_now;
}
