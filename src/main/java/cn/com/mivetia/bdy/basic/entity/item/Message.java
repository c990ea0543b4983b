/*
 * Message made of ticker, title, text, photo and url strings.
 */
package cn.com.mivetia.bdy.basic.entity.item;

import lombok.Data;

@Data
public class Message {
    private String ticker;
    private String title;
    private String text;
    private String photo;
    private String url;
}
