/*
 * Lombok data holder whose type, low and high values are all kept as strings.
 */
package cn.com.mivetia.bdy.basic.entity.weather;

import lombok.Data;

@Data
public class WeatherDay {
    private String type;
    private String low;
    private String high;
}
