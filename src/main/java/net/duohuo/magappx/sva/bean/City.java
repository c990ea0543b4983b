package net.duohuo.magappx.sva.bean;

import lombok.Data;

/** A city of the city list: its initial letter groups it in the index. */
@Data
public class City {
    public String id;
    public String name;
    String initial;
}
