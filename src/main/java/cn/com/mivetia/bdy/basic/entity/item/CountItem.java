package cn.com.mivetia.bdy.basic.entity.item;

import lombok.Data;

@Data
public class CountItem {

}
