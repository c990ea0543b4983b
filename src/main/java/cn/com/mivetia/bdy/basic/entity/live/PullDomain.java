package cn.com.mivetia.bdy.basic.entity.live;

import lombok.Data;

@Data
public class PullDomain {

}
