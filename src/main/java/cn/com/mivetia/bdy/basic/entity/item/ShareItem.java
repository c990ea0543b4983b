/*
 * Share option made of an icon, a name and a type, created through the all-args constructor.
 */
package cn.com.mivetia.bdy.basic.entity.item;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ShareItem {
    private int icon;
    private String name;
    private int type;
}
