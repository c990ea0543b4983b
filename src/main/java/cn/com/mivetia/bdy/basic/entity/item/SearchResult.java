/*
 * Search reply holding a content list of SearchItem entries.
 */
package cn.com.mivetia.bdy.basic.entity.item;

import java.util.List;
import lombok.Data;

@Data
public class SearchResult {
    private List<SearchItem> content;
}
