package cn.com.mivetia.bdy.basic.entity.param;

import lombok.Data;

@Data
public class ArtListParam {

}
