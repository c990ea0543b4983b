/*
 * Wraps a nested ItemsBean whose only field is a user_id string.
 */
package net.duohuo.magappx.common.dataview.model;

import lombok.Data;

@Data
public class RecommendUserItem {
    @Data
    public static class ItemsBean {
        String user_id;
    }
}
