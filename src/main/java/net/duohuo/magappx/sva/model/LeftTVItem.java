package net.duohuo.magappx.sva.model;

import lombok.Data;

/** A TV channel with programmes (left column of the programme guide). */
@Data
public class LeftTVItem {
    String id;
    String name;
}
