/*
 * An article together with a trace id and trace info, the same two strings that EventUtil can
 * attach to events.
 */
package cn.com.mivetia.bdy.basic.entity.art;

import lombok.Data;

@Data
public class AliItem {
    private Article article;
    private String traceId;
    private String traceInfo;
}
