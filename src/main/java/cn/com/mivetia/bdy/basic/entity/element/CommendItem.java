package cn.com.mivetia.bdy.basic.entity.element;

import lombok.Data;

@Data
public class CommendItem {
    private String name;
    private String headpic;
    private String describe;
}
