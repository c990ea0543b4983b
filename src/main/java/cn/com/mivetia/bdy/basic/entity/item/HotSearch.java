/*
 * A single hot search term.
 */
package cn.com.mivetia.bdy.basic.entity.item;

import lombok.Data;

@Data
public class HotSearch {
    private String name;
}
