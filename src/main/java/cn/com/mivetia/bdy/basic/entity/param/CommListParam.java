/*
 * Holds paging fields (page, size), an ascending-order flag and a sort column, plus arid and
 * divcol, with accessors generated by Lombok's @Data.
 */
package cn.com.mivetia.bdy.basic.entity.param;

import lombok.Data;

@Data
public class CommListParam {
    private Long arid;
    private String divcol;
    private int page;
    private int size;
    private boolean asc;
    private String orderCol;
}
