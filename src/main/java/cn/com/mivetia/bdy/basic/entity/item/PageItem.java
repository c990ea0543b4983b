/*
 * Generic page wrapper that exposes only its records list.
 */
package cn.com.mivetia.bdy.basic.entity.item;

import java.util.List;

import lombok.Data;

@Data
public class PageItem<T> {
    private List<T> records;
}
