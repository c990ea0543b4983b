/*
 * A category as fastjson fills it: the papers come from the "item_list" key, and when that key is
 * absent the field stays an empty array.
 */
package net.duohuo.magappx.sva.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

/** A newspaper category with its papers. */
@Data
public class NewspaperLeftItem {
    String id;
    String name;
    @JSONField(name = "item_list")
    JSONArray itemLists = new JSONArray();
}
