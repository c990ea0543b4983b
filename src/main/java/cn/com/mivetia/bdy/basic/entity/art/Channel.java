/*
 * Channel id and name. The id is a primitive int, so a value that is not set becomes 0.
 */
package cn.com.mivetia.bdy.basic.entity.art;

import lombok.Data;

@Data
public class Channel {
    private int id;
    private String name;
}
