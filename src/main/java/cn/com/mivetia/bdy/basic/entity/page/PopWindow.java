package cn.com.mivetia.bdy.basic.entity.page;

import lombok.Data;

@Data
public class PopWindow {

}
