/*
 * Day-of-week label together with its day number.
 */
package cn.com.mivetia.bdy.basic.entity.item;

import lombok.Data;

@Data
public class DateItem {
    private String dayOfWeek;
    private int day;
}
