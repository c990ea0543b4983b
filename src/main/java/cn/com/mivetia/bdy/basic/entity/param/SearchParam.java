/*
 * Carries the title, start and size fields; Lombok's @Data generates their accessors.
 */
package cn.com.mivetia.bdy.basic.entity.param;

import lombok.Data;

@Data
public class SearchParam {
    private String title;
    private int start;
    private int size;
}
