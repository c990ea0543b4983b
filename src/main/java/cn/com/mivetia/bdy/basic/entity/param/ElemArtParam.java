/*
 * Holds plain int and boolean fields, with getters, setters, equals and hashCode generated by
 * Lombok's @Data.
 */
package cn.com.mivetia.bdy.basic.entity.param;

import lombok.Data;

@Data
public class ElemArtParam {
    private int channelId;
    private int size;
    private boolean needpic;
    private int orderType;
    private int type;
    private int source;
}
