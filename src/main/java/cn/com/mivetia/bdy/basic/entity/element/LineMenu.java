package cn.com.mivetia.bdy.basic.entity.element;

import lombok.Data;

@Data
public class LineMenu {
    private String title;
    private String icon;
    private String link;
}
