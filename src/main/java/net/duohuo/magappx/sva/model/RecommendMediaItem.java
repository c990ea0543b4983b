/*
 * A block of recommended media accounts parsed from JSON whose keys are snake_case: title-bar
 * fields, then the accounts as ItemsBean. Lombok's @Data skips generating methods that already
 * exist, so ItemsBean's hand-written is_order accessors are the ones used.
 */
package net.duohuo.magappx.sva.model;

import java.util.List;

import lombok.Data;

/** A block of recommended media accounts, with its title bar. */
@Data
public class RecommendMediaItem {
    String title;
    String more_link;
    boolean more_show;
    boolean title_show;
    String top_blank;
    List<ItemsBean> items;

    @Data
    public static class ItemsBean {
        String id;
        String name;
        String head;
        String remark;
        String link;
        public boolean is_order;

        public boolean isIs_order() {
            return is_order;
        }

        public void setIs_order(boolean is_order) {
            this.is_order = is_order;
        }
    }
}
