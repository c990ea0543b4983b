/*
 * Comment entry with the author's name, avatar, content and creation time.
 */
package cn.com.mivetia.bdy.basic.entity.art;

import lombok.Data;

@Data
public class Comment {
    private Long id;
    private String uname;
    private String headpic;
    private String content;
    private Long createtime;
}
