package cn.com.mivetia.bdy.basic.entity.weather;

import lombok.Data;

@Data
public class City {
    private String nameCn;
}
