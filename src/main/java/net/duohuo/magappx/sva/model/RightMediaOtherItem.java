package net.duohuo.magappx.sva.model;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.duohuo.magappx.circle.circle.model.CircleListRightItem;

/** A media account of a group (or the group's header when it has a title); isOrder: the user subscribed to it. */
@Data
@EqualsAndHashCode(callSuper = true)
public class RightMediaOtherItem extends CircleListRightItem {
    String name;
    String remark;
    String heardPic;
    String link;
    @JSONField(name = "is_order")
    public boolean isOrder;
}
