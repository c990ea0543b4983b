package net.duohuo.magappx.sva.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

/** A group of the left column, with the entries it holds in the right one. */
@Data
public class LeftReadNewspaperItem {
    String id;
    String name;
    @JSONField(name = "account_list", alternateNames = {"circle_list"})
    JSONArray accountLists = new JSONArray();
}
