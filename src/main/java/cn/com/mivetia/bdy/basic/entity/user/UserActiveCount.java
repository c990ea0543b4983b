/*
 * Lombok data holder with four nullable Long fields; UserActiveCountDao builds it through the
 * all-field constructor in the order id, readedNum, collectNum, commentNum.
 */
package cn.com.mivetia.bdy.basic.entity.user;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserActiveCount {
    private Long id;
    private Long readedNum;
    private Long collectNum;
    private Long commentNum;
}
