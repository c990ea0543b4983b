/*
 * User counters for themes, likes, follows, fans and collections, stored as ints.
 */
package cn.com.mivetia.bdy.basic.entity.item;

import lombok.Data;

@Data
public class CountItem {
    private int themeNum;
    private int likeNum;
    private int followNum;
    private int fansNum;
    private int collectNum;
}
