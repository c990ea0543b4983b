/*
 * Id and name of a media type group.
 */
package cn.com.mivetia.bdy.basic.entity.media;

import lombok.Data;

@Data
public class MediaTypeGroup {
    private String id;
    private String name;
}
