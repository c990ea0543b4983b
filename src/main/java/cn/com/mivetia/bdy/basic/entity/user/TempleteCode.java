package cn.com.mivetia.bdy.basic.entity.user;

import lombok.Data;

@Data
public class TempleteCode {
    private String templateCode;
}
