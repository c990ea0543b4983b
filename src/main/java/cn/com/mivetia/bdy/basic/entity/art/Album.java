/*
 * Serializable album, including its list of articles, so the whole album can be put in an Intent
 * or a Bundle; Lombok generates the accessors.
 */
package cn.com.mivetia.bdy.basic.entity.art;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class Album implements Serializable {
    private Integer id;
    private String name;
    private String intro;
    private String pic;
    private Integer videoCount;
    private List<Article> arts;
}
