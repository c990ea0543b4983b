/*
 * Named group holding a list of Domain channels.
 */
package cn.com.mivetia.bdy.basic.entity.live;

import java.util.List;
import lombok.Data;

@Data
public class LiveGroup {
    private String id;
    private String name;
    private List<Domain> domains;
}
