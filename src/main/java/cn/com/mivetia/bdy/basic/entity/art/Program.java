/*
 * Serializable program data held as five separate lists of strings, with accessors generated by
 * Lombok.
 */
package cn.com.mivetia.bdy.basic.entity.art;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class Program implements Serializable {
    private List<String> name;
    private List<String> time;
    private List<String> startTimeStamp;
    private List<String> endTimeStamp;
    private List<String> pullDomain;
}
